/*
 * Fills a wheel view with evenly spaced numbers: setRange orders the bounds, builds an inclusive
 * ascending list by step and hands it to the superclass setData.
 */
package com.eltator.gamesdk.internal.usercenter.view.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class NumberWheelView extends WheelView {

    public NumberWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NumberWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberWheelView(Context context) {
        super(context);
    }

    /**
     * Bounds may come in either order, so (10, 0, 3) gives 0, 3, 6, 9. A step of zero throws
     * ArithmeticException when the list is sized.
     */
    public void setRange(int start, int end, int step) {
        int min = Math.min(start, end);
        int max = Math.max(start, end);
        List<Integer> data = new ArrayList<>((max - min) / step);
        for (int i = min; i <= max; i += step) {
            data.add(i);
        }

        super.setData(data);
    }

    public void setRange(float start, float end, float step) {
        float min = Math.min(start, end);
        float max = Math.max(start, end);
        List<Float> data = new ArrayList<>((int) ((max - min) / step));
        // Computing min plus i times step, instead of adding step repeatedly, keeps rounding from
        // accumulating.
        for (int i = 0; min + i * step <= max; i++) {
            data.add(min + i * step);
        }

        super.setData(data);
    }

    @Deprecated
    @Override
    public void setData(List<?> data) {
        // In the layout editor the given list is ignored and items 1 to 10 are shown.
        if (!isInEditMode()) {
            throw new UnsupportedOperationException("Use setRange instead");
        }

        super.setData(getDefaultItems());
    }

    @Override
    public List<?> getDefaultItems() {
        List<Integer> items = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            items.add(i);
        }

        return items;
    }
}
