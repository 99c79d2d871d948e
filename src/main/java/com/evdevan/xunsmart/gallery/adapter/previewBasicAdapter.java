/*
 * A ViewPager adapter that builds one preview page per item of type T, showing a zoomable
 * PhotoView for photos and a VideoView with a play button for any other media type. Subclasses
 * supply how to read an item: its image and video paths, its media type, whether it already has a
 * local source, and how to fetch it otherwise through loadImage.
 */
package com.evdevan.xunsmart.gallery.adapter;

import uk.co.senab.photoview.PhotoView;

import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.squareup.picasso.Picasso;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.gallery.GalleryFiles;

import java.util.ArrayList;

public abstract class previewBasicAdapter<T> extends PagerAdapter {
    ArrayList<T> items;

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == o;//必须的重写
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.preview_item_ly, container, false);
        // PagerAdapter leaves adding the page to the container to the adapter.
        container.addView(view);
        RelativeLayout video = (RelativeLayout) view.findViewById(R.id.video);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.img);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        if (getMediaType(items.get(position)) == GalleryFiles.typePhoto) {
            video.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            // Items with a source path load straight from getImagePath. Others go through
            // loadImage, which drives the progress bar.
            if (hasSourcePath(items.get(position))) {
                Picasso.with(container.getContext()).load(getImagePath(items.get(position))).into(photoView);
            } else {
                loadImage(items.get(position), (ImageView) photoView, progressBar);
            }
        } else {
            video.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
            VideoView videoView = (VideoView) view.findViewById(R.id.video_view);
            // The image path serves as the video's still background; Drawable.createFromPath
            // returns null for an unreadable path, leaving no background.
            videoView.setBackground(Drawable.createFromPath(getImagePath(items.get(position))));
            ImageButton play = (ImageButton) view.findViewById(R.id.play);
            play.setOnClickListener(new PlayButtonListener(this,position,videoView,progressBar));
        }

        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned for this position.
        container.removeView((View) object);//滑除非当前页面时需要销毁
    }

    public abstract String getImagePath(T t);


    public abstract String getVideoPath(T t);



    public abstract int getMediaType(T t);


    /**
     * Decides whether a page shows the item directly or goes through loadImage.
     */
    public abstract boolean hasSourcePath(T t);

    /**
     * itemView is the page's PhotoView for photos or its VideoView for videos.
     */
    public abstract void loadImage(T t, View itemView, ProgressBar progressBar);
}
