/*
 * Connects the fragment's swipe layout to message loading. Pulling down reloads the newest
 * messages through loadLatestMessages, and reaching the end loads older ones through
 * loadMoreMessages. Pull progress states 1 to 3 each set their own refresh label text.
 */
package com.evdevan.xunsmart.message;

import com.evdevan.xunsmart.gallery.swiplayout.SHSwipeRefreshLayout;

class PullRefreshListener implements SHSwipeRefreshLayout.SwipeRefreshListener {
    final NoticeMessageFragment fragment;

    PullRefreshListener(NoticeMessageFragment fmt)
    {
        fragment = fmt;
    }

    @Override
    public void onLoadMore()
    {
        fragment.loadMoreMessages();
    }

    @Override
    public void onPullRefreshProgress(float f, int i)
    {
        // States other than 1, 2 and 3 leave the label unchanged, and load progress is ignored.
        switch(i)
        {
            default:
                return;

            case 1:
                fragment.swipeRefreshLayout.setRefreshViewText("\u4E0B\u62C9\u5237\u65B0");
                return;

            case 2:
                fragment.swipeRefreshLayout.setRefreshViewText("\u677E\u5F00\u5237\u65B0");
                return;

            case 3:
                fragment.swipeRefreshLayout.setRefreshViewText("\u6B63\u5728\u5237\u65B0");
                break;
        }
    }

    @Override
    public void onPullLoadProgress(float f, int i)
    {
    }

    @Override
    public void onRefresh()
    {
        fragment.loadLatestMessages();
    }
}
