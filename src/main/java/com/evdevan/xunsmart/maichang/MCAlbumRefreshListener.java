/*
 * Connects the swipe layout to the album fragment. Pulling down updates the header label by state,
 * and a finished pull reloads page "1". Load-more is ended at once, so this listener fetches no
 * further pages.
 */
package com.evdevan.xunsmart.maichang;

import com.evdevan.xunsmart.gallery.swiplayout.SHSwipeRefreshLayout;

class MCAlbumRefreshListener
  implements SHSwipeRefreshLayout.SwipeRefreshListener
{
  final MCAlbumFragment fragment;
  
  MCAlbumRefreshListener(MCAlbumFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onPullLoadProgress(float distance, int state) {}
  
  @Override
  public void onPullRefreshProgress(float distance, int state)
  {
    // States 1, 2 and 3 set the pull-to-refresh, release-to-refresh and refreshing labels; any
    // other state keeps the current text.
    switch (state)
    {
    case 1: 
      this.fragment.swipeRefreshLayout.setRefreshViewText("下拉刷新");
      break;
    case 2: 
      this.fragment.swipeRefreshLayout.setRefreshViewText("松开刷新");
      break;
    case 3: 
      this.fragment.swipeRefreshLayout.setRefreshViewText("正在刷新");
      break;
    }
  }
  
  @Override
  public void onRefresh()
  {
    this.fragment.loadAlbums("1");
  }
  
  @Override
  public void onLoadMore()
  {
    this.fragment.swipeRefreshLayout.finishLoadMore();
  }
}
