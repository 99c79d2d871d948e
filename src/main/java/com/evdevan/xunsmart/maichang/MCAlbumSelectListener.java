/*
 * Forwards a selected page number to the fragment's loadAlbums as its decimal string, for example
 * 3 becomes "3".
 */
package com.evdevan.xunsmart.maichang;

import com.evdevan.xunsmart.callback.IntCallback;

class MCAlbumSelectListener
  implements IntCallback
{
  final MCAlbumFragment fragment;
  
  MCAlbumSelectListener(MCAlbumFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onSelected(int value)
  {
    this.fragment.loadAlbums(String.valueOf(value));
  }
}
