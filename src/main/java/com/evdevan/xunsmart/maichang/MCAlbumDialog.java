package com.evdevan.xunsmart.maichang;

import android.content.Context;

import com.evdevan.xunsmart.view.BaseDialog;

/**
 * Keeps a reference to the album fragment and adds nothing to BaseDialog.
 */
class MCAlbumDialog
  extends BaseDialog
{
  final MCAlbumFragment fragment;
  
  MCAlbumDialog(MCAlbumFragment fragment, Context context, int theme)
  {
    super(context, theme);
    this.fragment = fragment;
  }
}
