/*
 * Connects SHSwipeRefreshLayout callbacks to a gallery fragment: a finished pull-down calls
 * refreshData(), a finished pull-up calls loadMoreData(), and progress callbacks update hint
 * texts. Statuses 1, 2 and 3 pick the pull, release and in-progress prompts; any other status
 * leaves the text unchanged.
 */
package com.evdevan.xunsmart.gallery;

import android.widget.TextView;

import com.evdevan.xunsmart.gallery.swiplayout.SHSwipeRefreshLayout;

class RefreshProgressListener implements SHSwipeRefreshLayout.SwipeRefreshListener {
    final BaseGalleryFragment fragment;
    /**
     * Footer label for pull-up loading; the pull-down text is set through the fragment's
     * refreshLayout instead.
     */
    final TextView loadText;

    RefreshProgressListener(BaseGalleryFragment fragment, TextView loadText) {
        this.fragment = fragment;
        this.loadText = loadText;
    }

    @Override
    public void onRefresh() {
        this.fragment.refreshData();
    }

    @Override
    public void onPullRefreshProgress(float progress, int status) {
        switch(status) {
            case 1:
                this.fragment.refreshLayout.setRefreshViewText("下拉刷新");
                break;
            case 2:
                this.fragment.refreshLayout.setRefreshViewText("松开刷新");
                break;
            case 3:
                this.fragment.refreshLayout.setRefreshViewText("正在刷新");
        }

    }

    @Override
    public void onLoadMore() {
        this.fragment.loadMoreData();
    }

    @Override
    public void onPullLoadProgress(float progress, int status) {
        switch(status) {
            case 1:
                this.loadText.setText("上拉加载");
                break;
            case 2:
                this.loadText.setText("松开加载");
                break;
            case 3:
                this.loadText.setText("正在加载...");
        }

    }
}
