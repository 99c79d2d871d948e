/*
 * Receives asynchronously loaded share-preview bitmaps for one message row and draws each one,
 * cropped to the adapter's 256:150 ratio, only when the share image view's tag still equals the
 * string the loader reports.
 */
package com.evdevan.xunsmart.message;

import android.graphics.Bitmap;

import com.evdevan.xunsmart.utils.ImageLoader;

class McImageCallback implements ImageLoader.ImageLoadCallback {
    final NoticeMessageAdapter adapter;
    final NoticeMessageAdapter.MessageViewHolder holder;

    McImageCallback(NoticeMessageAdapter adpt, NoticeMessageAdapter.MessageViewHolder h)
    {
        adapter = adpt;
        holder = h;
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap)
    {
        if(holder.mcImageView == null || bitmap == null)
            return;
        String hlder = (String)holder.mcImageView.getTag();
        // A mismatched tag means the holder has been rebound to another row, so the bitmap is
        // discarded instead of showing on the wrong message.
        if(hlder.equals(url)){
            holder.mcImageView.setImageBitmap(adapter.cropToRatio(bitmap));
        }
    }
}
