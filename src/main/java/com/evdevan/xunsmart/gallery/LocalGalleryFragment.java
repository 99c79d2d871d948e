package com.evdevan.xunsmart.gallery;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.gallery.adapter.LocalAlbumAdapter;
import com.evdevan.xunsmart.gallery.listener.DataChangeListener;
import com.evdevan.xunsmart.gallery.model.GalleryFile;
import com.evdevan.xunsmart.gallery.swiplayout.SHSwipeRefreshLayout;
import com.evdevan.xunsmart.utils.NetworkUtil;

import java.io.File;
import java.util.Collections;

/**
 * The local tab: the screenshots and last frames of video calls with the focused watch, kept under
 * <external storage>/xunsmart/videocall/<eid>/.
 */
public class LocalGalleryFragment extends BaseGalleryFragment implements DataChangeListener {
    XunSmartApp app;
    LocalAlbumAdapter adapter;
    ImageButton selectButton;
    View deleteBar;
    View loadingView;
    private View emptyView;
    private final Handler handler = new Handler(new ContentRefreshMessageHandler(this));
    private final BroadcastReceiver loginReceiver = new ContentLoginReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_gallery, container, false);
        app = (XunSmartApp) getActivity().getApplication();
        selectButton = (ImageButton) view.findViewById(R.id.local_select_btn);
        selectButton.setOnClickListener(new ContentSelectToggleListener(this));
        deleteBar = view.findViewById(R.id.local_delete_bar);
        view.findViewById(R.id.local_delete_btn).setOnClickListener(new DeleteClickListener(this));
        loadingView = view.findViewById(R.id.local_loading);
        emptyView = view.findViewById(R.id.local_empty);
        refreshLayout = (SHSwipeRefreshLayout) view.findViewById(R.id.local_refresh_layout);
        refreshLayout.setOnRefreshListener(new ContentRefreshListener(this));
        RecyclerView list = (RecyclerView) view.findViewById(R.id.local_gallery_list);
        adapter = new LocalAlbumAdapter(getContext(), GalleryFiles.localItems, app, this);
        list.setLayoutManager(GalleryGrid.create(getContext(), adapter));
        list.setAdapter(adapter);
        getContext().registerReceiver(loginReceiver, new IntentFilter("com.evdevan.xunsmart.action.receive.login"));
        loadLocalData("", GalleryFiles.localItems.size() == 0 ? 1 : 0);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getContext().unregisterReceiver(loginReceiver);
    }

    /**
     * Reads the focused watch's call pictures from disk into GalleryFiles.localItems.
     */
    void loadLocalData(String key, int mode) {
        if (app.getUserData() == null || app.getUserData().getFocusWatch() == null) {
            return;
        }
        String eid = app.getUserData().getFocusWatch().getEid();
        GalleryFiles.localItems.clear();
        File[] files = new File(Environment.getExternalStorageDirectory(), GalleryFiles.videoCallDir + eid + "/").listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.isFile()) {
                    continue;
                }
                GalleryFile item = new GalleryFile();
                item.setEid(eid);
                item.setName(file.getName());
                item.setTime(file.lastModified());
                item.setType(NetworkUtil.getFileType(file.getName()));
                item.setPreviewPath(file.getAbsolutePath());
                GalleryFiles.localItems.add(item);
            }
        }
        Collections.sort(GalleryFiles.localItems, new ContentItemComparator(this));
        adapter.setFiles(GalleryFiles.localItems);
        refreshLayout.finishRefresh();
        emptyView.setVisibility(GalleryFiles.localItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    void reloadItems() {
        handler.sendEmptyMessage(0);
    }

    @Override
    void toggleSelectMode() {
        selectButton.performClick();
    }

    @Override
    void refreshData() {
        reloadItems();
    }

    @Override
    void loadMoreData() {
        refreshLayout.finishLoadMore();
    }

    @Override
    public void deleteLocalSelected() {
        GalleryFiles.busyState = 2;
        loadingView.setVisibility(View.VISIBLE);
        adapter.deleteSelectedItems();
    }

    @Override
    public void onDataChanged(int count) {
        loadingView.setVisibility(View.GONE);
        deleteBar.setVisibility(View.GONE);
        selectButton.setBackgroundResource(R.drawable.btn_choose_selector);
        GalleryFiles.busyState = 0;
        reloadItems();
        if (listener != null) {
            listener.onDeleteFinished();
        }
    }
}
