/*
 * Lets children of a RelativeLayout size themselves as fractions of the parent's size.
 * generateLayoutParams gives inflated children the percent LayoutParams, which read the two
 * fractions once. Each onMeasure then rewrites their width and height before RelativeLayout
 * measures as usual.
 */
package com.eltator.gamesdk.widget.percent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 支持按父布局百分比设置子 View 宽高的 RelativeLayout。
 * 子 View 属性 app:layout_widthPercent / app:layout_heightPercent（如 "50%"），按名字查找 attr 资源。
 */
public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Uses the size from the parent's spec whatever its mode, so a 1080 px width with a
        // fraction of 0.5 gives the child 540 px.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children added with plain RelativeLayout params are left alone.
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // A fraction of -1 means the attribute was absent, so the XML size is kept.
                if (lp.widthPercent >= 0) {
                    lp.width = Math.round(width * lp.widthPercent);
                }
                if (lp.heightPercent >= 0) {
                    lp.height = Math.round(height * lp.heightPercent);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {
        float widthPercent = -1f;
        float heightPercent = -1f;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            int w = c.getResources().getIdentifier("layout_widthPercent", "attr", c.getPackageName());
            int h = c.getResources().getIdentifier("layout_heightPercent", "attr", c.getPackageName());
            // If either attr is not defined in the app package, both fractions stay -1.
            if (w == 0 || h == 0) {
                return;
            }
            // obtainStyledAttributes needs the attr ids in ascending order, so the read indexes
            // swap to follow the sort.
            boolean wFirst = w < h;
            TypedArray a = c.obtainStyledAttributes(attrs, wFirst ? new int[]{w, h} : new int[]{h, w});
            // With base and parent base both 1, "50%" reads as 0.5.
            widthPercent = a.getFraction(wFirst ? 0 : 1, 1, 1, -1f);
            heightPercent = a.getFraction(wFirst ? 1 : 0, 1, 1, -1f);
            a.recycle();
        }
    }
}
