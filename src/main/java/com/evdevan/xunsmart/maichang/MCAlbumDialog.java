package com.evdevan.xunsmart.maichang;

import android.content.Context;

import android.support.v7.widget.DividerItemDecoration;

/**
 * The divider between the album rows; keeps a reference to the album fragment.
 */
class MCAlbumDialog
  extends DividerItemDecoration
{
  final MCAlbumFragment fragment;
  
  MCAlbumDialog(MCAlbumFragment fragment, Context context, int orientation)
  {
    super(context, orientation);
    this.fragment = fragment;
  }
}
