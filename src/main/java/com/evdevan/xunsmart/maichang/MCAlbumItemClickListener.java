/*
 * Handles a long press on an album row. When the user is an admin of the focused watch and the
 * fragment is in mode 0, it enters batch mode and toggles the pressed row's check mark.
 */
package com.evdevan.xunsmart.maichang;

import android.view.View;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.callback.OnItemLongClickListener;

class MCAlbumItemClickListener
  implements OnItemLongClickListener
{
  final MCAlbumFragment fragment;
  
  MCAlbumItemClickListener(MCAlbumFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onItemLongClick(View view, int position)
  {
    if (view.getId() == R.id.layout_track_item)
    {
      XunSmartApp app = this.fragment.app;
      // watchReady is recomputed on every press, so it follows the watch in focus at that moment.
      if (app.isAdminOfWatch(app.getUserData().getFocusWatch())) {
        this.fragment.watchReady = true;
      } else {
        this.fragment.watchReady = false;
      }
      // Mode 0 is required, so a long press while batch mode is already active changes nothing.
      if ((this.fragment.watchReady) && (this.fragment.mode == 0))
      {
        this.fragment.enterBatchMode();
        if (this.fragment.adapter.isChecked(position)) {
          this.fragment.adapter.setChecked(position, false);
        } else {
          this.fragment.adapter.setChecked(position, true);
        }
        this.fragment.adapter.notifyDataSetChanged();
      }
    }
  }
}
