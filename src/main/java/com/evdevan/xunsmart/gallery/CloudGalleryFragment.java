package com.evdevan.xunsmart.gallery;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.gallery.adapter.CloudAlbumAdapter;
import com.evdevan.xunsmart.gallery.db.GalleryDatabase;
import com.evdevan.xunsmart.gallery.downloadUtils.DownloadCallback2;
import com.evdevan.xunsmart.gallery.downloadUtils.ServerRequest;
import com.evdevan.xunsmart.gallery.listener.DataChangeListener;
import com.evdevan.xunsmart.gallery.model.GalleryFile;
import com.evdevan.xunsmart.gallery.swiplayout.SHSwipeRefreshLayout;
import com.evdevan.xunsmart.services.NetService;
import com.evdevan.xunsmart.utils.AesCrypto;
import com.evdevan.xunsmart.utils.Base64Util;
import com.evdevan.xunsmart.utils.NetworkUtil;
import com.evdevan.xunsmart.utils.ToastUtils;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The cloud tab: the watch's album on the files server (filelist), its previews, and deleting
 * from it (delsfile).
 */
public class CloudGalleryFragment extends BaseGalleryFragment implements DataChangeListener {
    static final int PAGE_SIZE = 60;
    XunSmartApp app;
    CloudAlbumAdapter adapter;
    private View emptyView;
    private View loadingView;
    private final BroadcastReceiver loginReceiver = new CloudLoginReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cloud_gallery, container, false);
        app = (XunSmartApp) getActivity().getApplication();
        emptyView = view.findViewById(R.id.cloud_empty);
        loadingView = view.findViewById(R.id.cloud_loading);
        refreshLayout = (SHSwipeRefreshLayout) view.findViewById(R.id.cloud_refresh_layout);
        refreshLayout.setOnRefreshListener(new RefreshProgressListener(this, (TextView) view.findViewById(R.id.cloud_load_text)));
        RecyclerView list = (RecyclerView) view.findViewById(R.id.cloud_gallery_list);
        adapter = new CloudAlbumAdapter(getContext(), GalleryFiles.cloudItems, app, this);
        list.setLayoutManager(GalleryGrid.create(getContext(), adapter));
        list.setAdapter(adapter);
        getContext().registerReceiver(loginReceiver, new IntentFilter("com.evdevan.xunsmart.action.receive.login"));
        loadCloudData("", GalleryFiles.cloudItems.size() == 0 ? 1 : 0);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getContext().unregisterReceiver(loginReceiver);
    }

    private String focusEid() {
        if (app.getUserData() == null || app.getUserData().getFocusWatch() == null) {
            return null;
        }
        return app.getUserData().getFocusWatch().getEid();
    }

    /**
     * Asks the files server for the album's files; key "" starts from the newest, otherwise the
     * page after the file named key is added to the list.
     */
    void loadCloudData(final String key, int mode) {
        final String eid = focusEid();
        NetService netService = app.getNetService();
        if (eid == null || netService == null || netService.getSessionId() == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        JSONObject params = new JSONObject();
        params.put("prefix", "EP/" + eid + "/ALBUM/PREVIEW/");
        params.put("marker", key);
        params.put("size", PAGE_SIZE);
        new ServerRequest(new DownloadCallback2() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(String result) {
                onFileList(eid, key.equals(""), result);
            }

            @Override
            public void onFailed(String error) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        }).post(GalleryFiles.fileListUrl, buildBody(params));
    }

    String buildBody(JSONObject params) {
        NetService netService = app.getNetService();
        params.put("sid", netService.getSessionId());
        String key = netService.getAesKey();
        return Base64Util.encode(AesCrypto.encryptAes(params.toJSONString(), key, key)) + netService.getSessionId();
    }

    void onFileList(String eid, boolean first, String result) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (getContext() == null || result == null || result.length() < 4) {
            return;
        }
        String json = NetworkUtil.decrypt(result, app.getNetService().getAesKey());
        if (!NetworkUtil.isJson(json)) {
            return;
        }
        JSONObject reply = (JSONObject) JSONValue.parse(json);
        if (((Number) reply.get("code")).intValue() < 0) {
            ToastUtils.showToast(getContext(), "loading failed,please try again later!");
            return;
        }
        if (first) {
            GalleryFiles.cloudItems.clear();
        }
        File previewDir = new File(getContext().getExternalFilesDir(null), GalleryFiles.previewDir + eid + "/");
        JSONArray files = (JSONArray) reply.get("files");
        for (Object entry : files) {
            JSONObject object = (JSONObject) entry;
            String fileKey = (String) object.get("key");
            String name = fileKey.substring(fileKey.lastIndexOf('/') + 1);
            GalleryFile file = new GalleryFile();
            file.setEid(eid);
            file.setName(name);
            file.setTime(Long.valueOf(NetworkUtil.getTimeFromName(name)));
            file.setType(NetworkUtil.getFileType(name));
            file.setDownloadUrl((String) object.get("url"));
            File preview = new File(previewDir, name);
            if (preview.exists()) {
                file.setPreviewPath(preview.getAbsolutePath());
            }
            GalleryFiles.cloudItems.add(file);
        }
        Collections.sort(GalleryFiles.cloudItems, new CloudItemComparator(this));
        adapter.setFiles(GalleryFiles.cloudItems);
        emptyView.setVisibility(GalleryFiles.cloudItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    void toggleSelectMode() {
        GalleryFiles.busyState = GalleryFiles.busyState == 0 ? 1 : 0;
        adapter.notifyDataSetChanged();
    }

    @Override
    void refreshData() {
        loadCloudData("", 0);
    }

    @Override
    void loadMoreData() {
        ArrayList<GalleryFile> items = GalleryFiles.cloudItems;
        // The list is oldest first, so the next page starts after its first file.
        loadCloudData(items.isEmpty() ? "" : items.get(0).getName(), 2);
    }

    /**
     * Removes the selected files from the watch's album on the server, then from the list.
     */
    @Override
    public void deleteCloudSelected() {
        final ArrayList<GalleryFile> selected = adapter.getSelectedFiles();
        String eid = focusEid();
        if (selected.isEmpty() || eid == null || app.getNetService() == null || app.getNetService().getSessionId() == null) {
            onDataChanged(GalleryFiles.cloudItems.size());
            return;
        }
        GalleryFiles.busyState = 2;
        loadingView.setVisibility(View.VISIBLE);
        JSONArray keys = new JSONArray();
        for (GalleryFile file : selected) {
            keys.add("EP/" + eid + "/ALBUM/SOURCE/" + file.getName());
        }
        JSONObject params = new JSONObject();
        params.put("keys", keys);
        new ServerRequest(new DownloadCallback2() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(String result) {
                String json = result == null ? null : NetworkUtil.decrypt(result, app.getNetService().getAesKey());
                JSONObject reply = NetworkUtil.isJson(json) ? (JSONObject) JSONValue.parse(json) : null;
                if (reply != null && ((Number) reply.get("code")).intValue() >= 0) {
                    GalleryFiles.cloudItems.removeAll(selected);
                    GalleryDatabase database = new GalleryDatabase(getContext());
                    for (GalleryFile file : selected) {
                        database.delete(file);
                    }
                    database.close();
                    adapter.deleteSelectedItems();
                } else {
                    ToastUtils.showToast(getContext(), "delete failed,please try again later!");
                    onDataChanged(GalleryFiles.cloudItems.size());
                }
            }

            @Override
            public void onFailed(String error) {
                onDataChanged(GalleryFiles.cloudItems.size());
            }
        }).post(GalleryFiles.deleteUrl, buildBody(params));
    }

    @Override
    public void onDataChanged(int count) {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        GalleryFiles.busyState = 0;
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onDeleteFinished();
        }
    }
}
