package com.evdevan.xunsmart.gallery.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.gallery.GalleryFiles;
import com.evdevan.xunsmart.gallery.GalleryListManager;
import com.evdevan.xunsmart.gallery.PreviewActivity;
import com.evdevan.xunsmart.gallery.VideoPlayActivity;
import com.evdevan.xunsmart.gallery.listener.DataChangeListener;
import com.evdevan.xunsmart.gallery.model.AlbumItem;
import com.evdevan.xunsmart.gallery.model.GalleryFile;
import com.evdevan.xunsmart.utils.TimeUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;

/**
 * The watch's cloud album by day. Thumbnails come from the cached preview or the preview address
 * the files server gave; a tap opens the photo or video screen, which fetches the original.
 */
public class CloudAlbumAdapter extends BaseGalleryAdapter {

    public CloudAlbumAdapter(Context context, ArrayList<GalleryFile> files, XunSmartApp app, DataChangeListener listener) {
        super(context, files, app, listener);
    }

    @Override
    void buildAlbumItems(ArrayList<GalleryFile> files) {
        items = new ArrayList<>();
        for (GalleryListManager.DateGroup group : new GalleryListManager().group(files)) {
            items.add(new AlbumItem(0, group.dayStart, null));
            for (GalleryFile file : group.files) {
                items.add(new AlbumItem(1, file.getName(), file));
            }
        }
    }

    @Override
    public void setSelectedAt(int position, boolean selected) {
        items.get(position).selected = selected;
    }

    @Override
    public void requestData() {
    }

    /** Cloud files are removed on the server by the fragment; only the rows go here. */
    @Override
    public void deleteSelectedItems() {
        ArrayList<GalleryFile> remaining = new ArrayList<>();
        for (AlbumItem item : items) {
            if (item.type == 1 && !item.selected) {
                remaining.add(item.file);
            }
        }
        setFiles(remaining);
        if (listener != null) {
            listener.onDataChanged(remaining.size());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.gallery_title_ly : R.layout.img_item_ly;
        return new CloudViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CloudViewHolder viewHolder = (CloudViewHolder) holder;
        AlbumItem item = items.get(position);
        if (item.type == 0) {
            viewHolder.titleView.setText(TimeUtils.formatDate(context, Long.valueOf(item.key)));
            return;
        }
        GalleryFile file = item.file;
        viewHolder.videoSign.setVisibility(file.getType() == GalleryFiles.typeVideo ? View.VISIBLE : View.INVISIBLE);
        File preview = file.getPreviewPath() == null ? null : new File(file.getPreviewPath());
        RequestCreator request = null;
        if (preview != null && preview.exists()) {
            request = Picasso.with(context).load(preview);
        } else if (file.getDownloadUrl() != null) {
            request = Picasso.with(context).load(file.getDownloadUrl());
        }
        if (request != null) {
            request.resizeDimen(R.dimen.imageview_width, R.dimen.imageview_height).centerCrop()
                    .placeholder(R.drawable.mc_album_default).into(viewHolder.imageView);
        } else {
            viewHolder.imageView.setImageResource(R.drawable.mc_album_default);
        }
        viewHolder.checkBox.setVisibility(GalleryFiles.busyState == 1 ? View.VISIBLE : View.INVISIBLE);
        viewHolder.checkBox.setChecked(item.selected);
    }

    class CloudViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView titleView;
        ImageView imageView;
        CheckBox checkBox;
        ImageView videoSign;

        CloudViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 0) {
                titleView = (TextView) itemView.findViewById(R.id.title);
                return;
            }
            imageView = (ImageView) itemView.findViewById(R.id.img_item);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            checkBox.setClickable(false);
            videoSign = (ImageView) itemView.findViewById(R.id.video_sign);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (GalleryFiles.busyState == 1) {
                setSelectedAt(position, !items.get(position).selected);
                notifyItemChanged(position);
            } else if (GalleryFiles.busyState == 0) {
                GalleryFile file = items.get(position).file;
                Class<?> screen = file.getType() == GalleryFiles.typeVideo ? VideoPlayActivity.class : PreviewActivity.class;
                context.startActivity(new Intent(context, screen).putExtra("name", file.getName()));
            }
        }

        @Override
        public boolean onLongClick(View view) {
            return longClickListener != null && longClickListener.onItemLongClick(view, getAdapterPosition());
        }
    }
}
