/*
 * Receives a downloaded album cover for one row. It shows the bitmap in the holder's cover view
 * and hands it to GalleryFiles.saveBitmap with the same directory and file name that AlbumAdapter
 * checks before downloading, so later binds load from disk. Before the load starts and when it
 * fails, it sets the default album image as the view's background rather than as its image.
 */
package com.evdevan.xunsmart.maichang;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.gallery.GalleryFiles;

class CoverLoadTarget implements Target {

    final String directory;
    final String fileName;
    final AlbumAdapter adapter;
    final AlbumAdapter.AlbumViewHolder holder;

    CoverLoadTarget(AlbumAdapter adapter, AlbumAdapter.AlbumViewHolder holder, String directory, String fileName) {
        this.adapter = adapter;
        this.holder = holder;
        this.directory = directory;
        this.fileName = fileName;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        Log.e("xxxx", "onBitmapLoaded");
        holder.cover.setImageBitmap(bitmap);
        GalleryFiles.saveBitmap(bitmap, directory, fileName);

    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        holder.cover.setBackgroundResource(R.drawable.mc_album_default);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        holder.cover.setBackgroundResource(R.drawable.mc_album_default);
    }
}
