package com.evdevan.xunsmart.gallery.swiplayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Pull-down refresh (the support SwipeRefreshLayout) plus pull-up load more: a drag upwards that
 * ends while the list cannot scroll further down asks the listener for more.
 * Pull states passed to the listener: 1 pulling, 2 release to start, 3 working.
 */
public class SHSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface SwipeRefreshListener {
        void onRefresh();

        void onPullRefreshProgress(float progress, int status);

        void onLoadMore();

        void onPullLoadProgress(float progress, int status);
    }

    private SwipeRefreshListener listener;
    private final int touchSlop;
    private float downY;
    private boolean loadingMore;

    public SHSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SHSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(final SwipeRefreshListener listener) {
        this.listener = listener;
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onPullRefreshProgress(1f, 3);
                listener.onRefresh();
            }
        });
    }

    public void setRefreshViewText(String text) {
        setContentDescription(text);
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (listener != null && !loadingMore && downY - event.getY() > touchSlop && atBottom()) {
                    listener.onPullLoadProgress((downY - event.getY()) / getHeight(), downY - event.getY() > touchSlop * 4 ? 2 : 1);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null && !loadingMore && downY - event.getY() > touchSlop * 4 && atBottom()) {
                    loadingMore = true;
                    listener.onPullLoadProgress(1f, 3);
                    listener.onLoadMore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean atBottom() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ImageView)) {
                return !child.canScrollVertically(1);
            }
        }
        return true;
    }
}
