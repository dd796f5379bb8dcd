/*
 * A vertical picker that draws its items in a column and keeps the one under the center line
 * selected. The scroll state is offset, kept between 0 and (size - 1) * itemHeight. The selected
 * index is offset / itemHeight rounded to the nearest whole number, and it changes only inside
 * scrollBy. Drags move offset directly. On release, a Scroller either snaps to the nearest item or
 * flings to an item-aligned end, and computeScroll feeds its steps through scrollBy. When the
 * scroller stops and no finger is down, the listener gets the settle and finish callbacks.
 */
package com.eltator.gamesdk.internal.usercenter.view.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.eltator.ui.WheelListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直滚动，停下时吸附到最近一项，中间一项为选中项
 */
public class WheelView extends View {
    /**
     * Only sets the preferred height, five items tall; it does not limit how many items are drawn.
     */
    private static final int VISIBLE_COUNT = 5;
    private List<?> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    /**
     * Non-null only while a finger is down, because it is recycled on up or cancel; computeScroll
     * relies on this to tell that a touch is still in progress.
     */
    private VelocityTracker velocityTracker;
    private final int itemHeight;
    /** 滚动距离（像素），等于 当前位置 * itemHeight 时静止 */
    private int offset;
    private int currentPosition;
    /**
     * The position when the current gesture began; the settle and finish callbacks receive this
     * value rather than the final position.
     */
    private int startPosition;
    private float lastY;
    /**
     * True from the first touch until the scroller has stopped with no finger down; it spans
     * several touches if the user grabs the wheel again mid-scroll.
     */
    private boolean scrolling;
    private WheelListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        // Example: 16 sp at a density of 3 gives a 48 px text size, so each item is 115 px tall.
        itemHeight = (int) (paint.getTextSize() * 2.4f);
        if (isInEditMode()) {
            setData(getDefaultItems());
        }
    }

    public List<?> getDefaultItems() {
        List<String> items = new ArrayList<>();
        for (int i = 1; i <= VISIBLE_COUNT; i++) {
            items.add("item" + i);
        }
        return items;
    }

    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        scroller.forceFinished(true);
        // Clamps the old position to the new data. Empty data gives min(position, -1) = -1, then
        // max(0, -1) = 0, so the position and offset are 0 and getCurrentItem returns null.
        setDefaultPosition(currentPosition);
    }

    public void setDefaultValue(Object value) {
        // Uses equals to find the value; a value that is not in the data leaves the position
        // unchanged.
        int index = data.indexOf(value);
        if (index >= 0) {
            setDefaultPosition(index);
        }
    }

    public void setDefaultPosition(int position) {
        currentPosition = Math.max(0, Math.min(position, data.size() - 1));
        offset = currentPosition * itemHeight;
        invalidate();
    }

    public Object getCurrentItem() {
        return data.isEmpty() ? null : data.get(currentPosition);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setOnWheelChangedListener(WheelListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_COUNT, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float baseline = -(paint.ascent() + paint.descent()) / 2f;
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        for (int i = 0; i < data.size(); i++) {
            // Item i sits i item heights below the center minus the offset, so the current item is
            // centered exactly when offset = position * itemHeight.
            float y = centerY + i * itemHeight - offset;
            // Skips items more than one item height outside the view; items partly out of view are
            // still drawn.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            paint.setColor(i == currentPosition ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            canvas.drawText(String.valueOf(data.get(i)), getWidth() / 2f, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            // Returning false on ACTION_DOWN with no data means the rest of that gesture does not
            // reach this view.
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                // Only the first touch of a scroll records startPosition and calls
                // onScrollStarted; touching again during a fling does neither.
                if (!scrolling) {
                    scrolling = true;
                    startPosition = currentPosition;
                    if (listener != null) {
                        listener.onScrollStarted(this);
                    }
                }
                // Stops a scrolling parent from taking the vertical drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes lastY - y positive, which increases offset and brings
                // later items to the center.
                scrollBy((int) (lastY - event.getY()));
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int vy = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // The velocity is in pixels per second, so anything slower than one item height
                // per second counts as a release without a fling. Example: itemHeight 96 and
                // offset 130 round to item 1, so the snap runs by -34 px over 200 ms.
                if (Math.abs(vy) < itemHeight) {
                    scroller.startScroll(0, offset, 0, Math.round(offset / (float) itemHeight) * itemHeight - offset, 200);
                } else {
                    scroller.fling(0, offset, 0, -vy, 0, 0, 0, (data.size() - 1) * itemHeight);
                    // The fling's end point is rounded to a multiple of itemHeight so that it
                    // always comes to rest on an item.
                    scroller.setFinalY(Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight);
                }
                invalidate();
                break;
        }
        return true;
    }

    /** 滚动 dy 像素，限制在首尾之间，经过新的一项时回调 onValueChanged */
    private void scrollBy(int dy) {
        // Clamps to the first and last item; the position follows the rounded offset, so the
        // selection changes halfway between two items.
        offset = Math.max(0, Math.min(offset + dy, (data.size() - 1) * itemHeight));
        int position = Math.round(offset / (float) itemHeight);
        if (position != currentPosition) {
            currentPosition = position;
            if (listener != null) {
                listener.onValueChanged(this, position);
            }
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // The scroller holds an absolute offset, so only the difference is passed on, keeping
            // the clamping and change callbacks in one place.
            scrollBy(scroller.getCurrY() - offset);
        } else if (scrolling && velocityTracker == null) {
            scrolling = false;
            if (listener != null) {
                listener.onValueSettled(this, startPosition);
                listener.onScrollFinished(this, startPosition);
            }
        }
    }
}
