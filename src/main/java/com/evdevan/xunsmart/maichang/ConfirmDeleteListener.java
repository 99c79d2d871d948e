/*
 * On confirm, joins the opusIds of the checked works with commas in list order, so three checked
 * works give "a,b,c", and asks the fragment to delete them; with nothing checked it returns
 * without sending a request.
 */
package com.evdevan.xunsmart.maichang;

import android.view.View;

import com.evdevan.xunsmart.bean.MCAlbumBean;
import com.evdevan.xunsmart.utils.DialogUtils;

import java.util.ArrayList;

class ConfirmDeleteListener implements DialogUtils.DialogClickListener {
    final MCAlbumFragment fragment;

    ConfirmDeleteListener(MCAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ArrayList<MCAlbumBean> albums = fragment.adapter.getCheckedItems();
        String deleteIds = null;

        for (MCAlbumBean album: albums) {
            if (deleteIds == null) {
                deleteIds = album.getOpusId();
            } else {
                deleteIds += "," + album.getOpusId();
            }
        }

        if (deleteIds == null) {
            return;
        }

        fragment.deleteOpuses(deleteIds);
    }
}
