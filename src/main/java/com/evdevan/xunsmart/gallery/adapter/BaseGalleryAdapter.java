package com.evdevan.xunsmart.gallery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.gallery.listener.DataChangeListener;
import com.evdevan.xunsmart.gallery.model.AlbumItem;
import com.evdevan.xunsmart.gallery.model.GalleryFile;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of one gallery tab, grouped by day: day headers (type 0) each followed by their files
 * (type 1).
 */
public abstract class BaseGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    ArrayList<AlbumItem> items = new ArrayList<>();
    Context context;
    XunSmartApp app;
    OnItemLongClickListener longClickListener;
    DataChangeListener listener;

    public BaseGalleryAdapter(Context context, ArrayList<GalleryFile> files, XunSmartApp app, DataChangeListener listener) {
        this.context = context;
        this.app = app;
        this.listener = listener;
        buildAlbumItems(files);
    }

    abstract void buildAlbumItems(ArrayList<GalleryFile> files);

    public abstract void setSelectedAt(int position, boolean selected);

    public abstract void requestData();

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setFiles(ArrayList<GalleryFile> files) {
        buildAlbumItems(files);
        notifyDataSetChanged();
    }

    public ArrayList<GalleryFile> getSelectedFiles() {
        ArrayList<GalleryFile> selected = new ArrayList<>();
        for (AlbumItem item : items) {
            if (item.type == 1 && item.selected) {
                selected.add(item.file);
            }
        }
        return selected;
    }

    /**
     * Deletes the selected files from the phone and drops their rows.
     */
    public void deleteSelectedItems() {
        ArrayList<GalleryFile> remaining = new ArrayList<>();
        for (AlbumItem item : items) {
            if (item.type != 1) {
                continue;
            }
            if (item.selected) {
                if (item.file.getPreviewPath() != null) {
                    new File(item.file.getPreviewPath()).delete();
                }
            } else {
                remaining.add(item.file);
            }
        }
        setFiles(remaining);
        if (listener != null) {
            listener.onDataChanged(remaining.size());
        }
    }
}
