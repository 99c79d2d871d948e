package com.evdevan.xunsmart.maichang;

/**
 * Posted with a delay to hide the network type notice again (8 is GONE).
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
    this.fragment.networkType.setVisibility(8);
  }
}
