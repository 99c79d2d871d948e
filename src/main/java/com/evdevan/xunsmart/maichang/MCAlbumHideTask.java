package com.evdevan.xunsmart.maichang;

import android.view.View;

/**
 * Posted with a delay to hide the network type notice again.
 */
class MCAlbumHideTask
  implements Runnable
{
  final MCAlbumFragment fragment;
  
  MCAlbumHideTask(MCAlbumFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void run()
  {
    this.fragment.networkType.setVisibility(View.GONE);
  }
}
