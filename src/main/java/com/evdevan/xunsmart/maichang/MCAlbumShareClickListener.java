/*
 * Handles taps on album rows. In batch mode (mode 1) a tap on a row layout toggles that row's
 * check mark. Otherwise the tapped album's share URL, name, cover name and device eid are passed
 * to MCSharePageActivity. Button views and other view types start nothing.
 */
package com.evdevan.xunsmart.maichang;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evdevan.xunsmart.activitys.MCSharePageActivity;
import com.evdevan.xunsmart.bean.MCAlbumBean;
import com.evdevan.xunsmart.callback.OnItemClickListener;

class MCAlbumShareClickListener
  implements OnItemClickListener
{
  final MCAlbumFragment fragment;
  
  MCAlbumShareClickListener(MCAlbumFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onItemClick(View view, int position)
  {
    if ((view instanceof Button))
    {
      switch (view.getId()) {}
    }
    else if ((view instanceof RelativeLayout))
    {
      // in batch mode a click toggles the selection
      if (this.fragment.mode == 1)
      {
        if (this.fragment.adapter.isChecked(position)) {
          this.fragment.adapter.setChecked(position, false);
        } else {
          this.fragment.adapter.setChecked(position, true);
        }
        this.fragment.adapter.notifyDataSetChanged();
        return;
      }
      // position indexes the fragment's albums list directly, so it must match the adapter's row
      // order.
      MCAlbumBean bean = this.fragment.albums.get(position);
      String h5Share = bean.getH5Share();
      String name = bean.getName();
      String coverName = null;
      if (bean.getCoverPath() != null) {
        // The cover name is "mc_" followed by the cover path with every slash removed: "a/b.jpg"
        // becomes "mc_ab.jpg". Without a cover path, null is sent.
        coverName = "mc_" + bean.getCoverPath().replace("/", "");
      }
      Intent intent = new Intent(this.fragment.getActivity(), MCSharePageActivity.class);
      intent.putExtra("sharePagUrl", h5Share);
      intent.putExtra("sharePagName", name);
      intent.putExtra("sharePagCoverUrl", coverName);
      intent.putExtra("shareDeviceEid", bean.getDeviceEid());
      this.fragment.startActivity(intent);
    }
  }
}
