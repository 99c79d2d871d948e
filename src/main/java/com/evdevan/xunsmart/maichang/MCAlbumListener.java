/*
 * Holds the album fragment for a loading-dialog listener and declares no methods itself.
 */
package com.evdevan.xunsmart.maichang;

import com.evdevan.xunsmart.view.LoadingDialog;

class MCAlbumListener
  implements LoadingDialog.CustomDialogListener
{
  final MCAlbumFragment fragment;
  
  MCAlbumListener(MCAlbumFragment fragment)
  {
    this.fragment = fragment;
  }
}
