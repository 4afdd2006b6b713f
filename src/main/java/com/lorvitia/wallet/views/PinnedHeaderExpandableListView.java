package com.lorvitia.wallet.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that keeps a copy of the first visible group's header pinned at its top. The
 * OnHeaderUpdateListener supplies the header view once and fills it for the group shown first
 * whenever the list scrolls. When the next group's header reaches the pinned one it pushes it up
 * and out.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    private OnHeaderUpdateListener headerUpdateListener;
    private View headerView;
    private int headerWidth;
    private int headerHeight;
    private boolean headerGroupClickable = true;
    private boolean headerTouched;

    public interface OnHeaderUpdateListener {
        /**
         * Called once, when the listener is set. The same view is reused afterwards.
         */
        View getPinnedHeader();

        /**
         * Fills the header for the group shown first. Left as is, the header keeps what it shows.
         */
        default void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        }
    }

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerUpdateListener = listener;
        if (listener == null) {
            headerView = null;
            headerWidth = headerHeight = 0;
            return;
        }
        headerView = listener.getPinnedHeader();
        if (headerView.getLayoutParams() == null) {
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
        postInvalidate();
    }

    /**
     * isHeaderGroupClickable says whether a tap on the pinned header counts as a click on its
     * group. Either way the tap does not reach the row hidden under the header.
     */
    public void setOnGroupClickListener(OnGroupClickListener onGroupClickListener, boolean isHeaderGroupClickable) {
        headerGroupClickable = isHeaderGroupClickable;
        setOnGroupClickListener(onGroupClickListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            refreshHeader();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null && firstVisibleGroup() >= 0) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    private int firstVisibleGroup() {
        if (getChildCount() == 0) {
            return -1;
        }
        return getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
    }

    /**
     * Places the header for the group shown first and lets the listener fill it in.
     */
    private void refreshHeader() {
        int firstVisibleGroupPos = firstVisibleGroup();
        if (firstVisibleGroupPos < 0) {
            return;
        }
        int top = 0;
        int nextGroup = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition() + 1));
        if (nextGroup == firstVisibleGroupPos + 1) {
            // The second row is the next group's header; once it reaches the pinned header it
            // pushes it up by the overlap.
            View next = getChildAt(1);
            if (next != null && next.getTop() <= headerHeight) {
                top = next.getTop() - headerHeight;
            }
        }
        headerView.layout(0, top, headerWidth, headerHeight + top);
        headerUpdateListener.updatePinnedHeader(headerView, firstVisibleGroupPos);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (headerView == null || firstVisibleGroup() < 0) {
            return super.dispatchTouchEvent(ev);
        }
        boolean onHeader = ev.getY() >= headerView.getTop() && ev.getY() <= headerView.getBottom();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onHeader) {
                    headerTouched = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (headerTouched) {
                    headerTouched = false;
                    if (onHeader && headerGroupClickable) {
                        int group = firstVisibleGroup();
                        int flatPosition = getFlatListPosition(getPackedPositionForGroup(group));
                        performItemClick(getChildAt(flatPosition - getFirstVisiblePosition()), flatPosition,
                                getExpandableListAdapter().getGroupId(group));
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (headerTouched) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (headerTouched) {
                    headerTouched = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (headerView != null) {
            refreshHeader();
        }
    }
}
