/*
 * A horizontal AdapterView that creates one child per adapter item, lays them out left to right,
 * and scrolls by drag or fling. It never reuses children: each data change removes every child and
 * builds the views again from the adapter. Measuring adds up the child widths, and layout computes
 * maxScrollX, the furthest scroll allowed. Drag, fling, programmatic selection and layout all
 * clamp the scroll to the range 0 to maxScrollX. Touches go to the children first and then to a
 * GestureDetector, which turns them into scrolling, flinging and item clicks.
 */
package com.eltator.gamesdk.internal.usercenter.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表：子项从左到右排列，可拖动/惯性滑动，点击回调 OnItemClickListener（菜单项少，不做复用）
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Set in onLayout and zero until the first layout, so scrolling before then stays at 0.
     */
    private int maxScrollX;
    private final Scroller scroller;
    private final GestureDetector detector;
    /**
     * Any change or invalidation of the adapter data rebuilds every child through reset.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling so the drag starts from where the content is
                // now.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The distance is the previous x minus the current x, so adding it to scrollX
                // makes the content follow the finger.
                scrollToClamped(getScrollX() + (int) dx);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // The velocity is negated because a finger moving right should reduce scrollX; the
                // fling is bounded to 0 to maxScrollX, and computeScroll then steps it forward.
                scroller.fling(getScrollX(), 0, (int) -vx, 0, 0, maxScrollX, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Rect rect = new Rect();
                // Child hit rects stay in unscrolled content coordinates, so the scroll offset is
                // added to the tap x; y needs no change because scrollY is always 0.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains(x, (int) e.getY())) {
                        // Children are added in adapter order, so child index i is also the
                        // adapter position.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // The old adapter is unregistered first so its data changes no longer rebuild this
            // view.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reset();
    }

    private void reset() {
        removeAllViewsInLayout();
        // A rebuild always returns to the start of the list.
        scrollTo(0, 0);
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // convertView is always null, so the adapter creates a fresh view for every item.
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                // Children without layout params get wrap-content width and match-parent height.
                // The final true skips the layout request for each child, which is why
                // requestLayout is called once afterwards.
                addViewInLayout(child, -1, lp != null ? lp : new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        // There is no selection state; setSelection only scrolls.
        return null;
    }

    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // Scrolls so the child's left edge lines up with the view's left edge, or as far as
            // maxScrollX allows.
            scrollToClamped(getChildAt(position).getLeft());
        }
    }

    private void scrollToClamped(int x) {
        scrollTo(Math.max(0, Math.min(x, maxScrollX)), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalWidth = 0;
        int maxHeight = 0;
        int vPadding = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Only a positive fixed width is passed on exactly; match-parent and wrap-content are
            // both measured unbounded, so a child takes its natural width.
            int ws = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(ws, getChildMeasureSpec(heightMeasureSpec, vPadding, lp.height));
            totalWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // The preferred width is the sum of the child widths plus padding, and the height is the
        // tallest child plus padding; resolveSize fits both to the parent's constraints.
        setMeasuredDimension(resolveSize(totalWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(maxHeight + vPadding, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Example: three 100 px children with no padding in a 250 px view end at x = 300, so
        // maxScrollX = 300 - 250 = 50. When the content is narrower than the view, the value is 0.
        maxScrollX = Math.max(0, x + getPaddingRight() - (right - left));
        // Clamps the current scroll again in case the new size made the old offset too large.
        scrollToClamped(getScrollX());
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollToClamped(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The non-short-circuit | makes the detector see every event, even ones a child already
        // handled, so a drag that starts on a child still scrolls.
        return detector.onTouchEvent(ev) | handled;
    }
}
