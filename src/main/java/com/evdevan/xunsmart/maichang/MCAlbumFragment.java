/*
 * Shows the focused watch's karaoke works in a paged list, with pull-to-refresh and a batch mode
 * for selecting and deleting works. The albums list is shared with AlbumAdapter, whose load-more
 * callback is an MCAlbumSelectListener, and removeAlbums trims that list by id. albumTask and
 * deleteTask are non-null while a load or a delete runs, so only one of each runs at a time. mode
 * switches the title bar: in batch mode the back button becomes a delete button that opens a
 * confirmation dialog, and the menu button becomes a cancel button that restores normal mode.
 */
package com.evdevan.xunsmart.maichang;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.activitys.DeviceSettingActivity;
import com.evdevan.xunsmart.activitys.MainActivity;
import com.evdevan.xunsmart.bean.MCAlbumBean;
import com.evdevan.xunsmart.callback.JsonResponseCallback;
import com.evdevan.xunsmart.gallery.swiplayout.SHSwipeRefreshLayout;
import com.evdevan.xunsmart.utils.DialogUtils;
import com.evdevan.xunsmart.utils.MioAsyncTask;
import com.evdevan.xunsmart.utils.NetworkUtil;
import com.evdevan.xunsmart.utils.ToastUtils;
import com.evdevan.xunsmart.view.LoadingDialog;

import java.util.ArrayList;

import net.minidev.json.JSONObject;

public class MCAlbumFragment extends Fragment implements JsonResponseCallback, View.OnClickListener {

    /**
     * The karaoke server's address is a setting (system property "xunsmart.karaoke.url"); works
     * are listed and deleted on the same host.
     */
    static final String KARAOKE_URL = System.getProperty("xunsmart.karaoke.url", "https://karaoke.service.example/karaoke/");
    /**
     * Hint view that onResume shows for three seconds under the Wi-Fi-only condition.
     */
    TextView networkType;
    /**
     * An MCAlbumHandler built in onCreate; BatchDeleteTask sends it message 2 with the deleted
     * ids.
     */
    Handler handler;
    SHSwipeRefreshLayout swipeRefreshLayout;
    LoadingDialog loadingDialog;

    RecyclerView albumList;
    AlbumAdapter adapter;

    XunSmartApp app;
    RelativeLayout noMsgLayout;

    private MainActivity mainActivity;
    private ImageButton userInfoButton;
    private ImageButton menuButton;
    private TextView deviceName;
    private View titleBar;
    private final int MODE_NORMAL = 0;
    private final int MODE_BATCH = 1;
    private final int MODE_OTHER = 2;
    private DeviceInfoReceiver receiver;

    /**
     * Passed to AlbumAdapter as the same list object, so changes here show in the list once the
     * adapter is notified.
     */
    ArrayList<MCAlbumBean> albums = new ArrayList<MCAlbumBean>();

    /**
     * Set true in onCreate only when the user administers the focused watch.
     */
    Boolean watchReady = false;

    int mode = MODE_NORMAL;

    /**
     * Non-null while a list load runs; whatever finishes the load must set it back to null, or
     * later loadAlbums calls return at once.
     */
    MioAsyncTask<String, Void, String> albumTask = null;
    /**
     * Non-null while a delete runs; BatchDeleteTask resets it at the start of onPostExecute.
     */
    MioAsyncTask<String, Void, String> deleteTask = null;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (XunSmartApp) getActivity().getApplication();
        mainActivity = (MainActivity)getActivity();


        initHandler();

        // Without user data or a focused watch, the host activity is finished and no first page is
        // requested.
        if (app.getUserData() == null || app.getUserData().getFocusWatch() == null) {

            getActivity().finish();

            return;
        }

        // The first page is requested when the fragment is created, before its view exists.
        loadAlbums("1");

        if (app.isAdminOfWatch(app.getUserData().getFocusWatch()))
            watchReady = true;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mc_album, container, false);

        titleBar = v.findViewById(R.id.title);
        userInfoButton = (ImageButton) v.findViewById(R.id.iv_title_userinfo);
        // The back button appears only when a watch is bound; the menu branch of onClick applies
        // the same rule again when batch mode ends.
        if(mainActivity.hasBoundWatch()){
            userInfoButton.setVisibility(View.VISIBLE);
            userInfoButton.setBackgroundResource(R.drawable.btn_title_back_selector);
        }else{
            userInfoButton.setVisibility(View.GONE);
        }
        userInfoButton.setOnClickListener(this);

        menuButton = (ImageButton) v.findViewById(R.id.iv_title_menu);
        menuButton.setOnClickListener(this);
        deviceName = (TextView)v.findViewById(R.id.device_name);
        deviceName.setText(app.getUserData().getFocusWatch().getNickname());

        albumList = (RecyclerView) v.findViewById(R.id.mc_album_list);
        noMsgLayout = (RelativeLayout) v.findViewById(R.id.no_msg_layout);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        albumList.setLayoutManager(linearLayoutManager);
        // The adapter starts at page 1 over the shared albums list; later pages are requested by
        // its last-row bind.
        adapter = new AlbumAdapter(getContext(), albums,1);
        albumList.setAdapter(adapter);
        albumList.addItemDecoration(new MCAlbumDialog(this,getActivity(), LinearLayoutManager.VERTICAL));


        adapter.setLoadMoreListener(new MCAlbumSelectListener(this));
        networkType = (TextView)v.findViewById(R.id.networkType);
        adapter.setItemLongClickListener(new MCAlbumItemClickListener(this));


        adapter.setItemClickListener(new MCAlbumShareClickListener(this));

        loadingDialog = new LoadingDialog(getActivity(),R.style.Theme_DataSheet,new MCAlbumListener(this));
        swipeRefreshLayout = (SHSwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new MCAlbumRefreshListener(this));

        // Registered here and unregistered in onDestroy; the two calls must stay paired, because
        // unregistering a receiver that is not registered throws.
        receiver = new DeviceInfoReceiver();
        receiver.register(getActivity());

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A dialog still showing when the activity is destroyed would leak its window.
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }

        receiver.unregister(getActivity());
    }

    @Override
    public void onResponse(JSONObject requestMessage, JSONObject responseMessage) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Network type 1 together with the Wi-Fi-only download setting shows the hint;
        // MCAlbumHideTask runs after 3000 ms on a handler for the current thread.
        int networkType1 = NetworkUtil.getNetworkType(getActivity());
        // show the network type hint for three seconds
        if (app.isDownloadWifiOnly() && networkType1 == 1) {
            networkType.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new MCAlbumHideTask(this),3000);

        }
    }

    @Override
    public void onClick(View v) {

        // The back button has three roles: delete in batch mode, opening the select-item dialog
        // under the title bar when no watch is bound, and finishing the activity otherwise.
        if(v==userInfoButton){

            // batch delete mode
            if(mode == MODE_BATCH){

                // With nothing checked only a toast appears, so the confirm dialog never opens for
                // zero works.
                if(adapter.getCheckedItems().size() == 0){
                    ToastUtils.showToast(getActivity(),"请选择作品删除...");
                    return;
                }

                // The message includes the checked count; confirming runs ConfirmDeleteListener
                // and cancelling runs CancelDeleteListener.
                Dialog deleteDialog = DialogUtils.createTwoButtonDialog(getActivity(), "批量删除",
                        "儿童电脑将删除所选择的" + adapter.getCheckedItems().size() + "个作品",
                        new CancelDeleteListener(this),
                        getText(R.string.cancel).toString(),
                        new ConfirmDeleteListener(this),
                        getText(R.string.confirm).toString());

                deleteDialog.show();

                return;
            }

            if(!mainActivity.hasBoundWatch()){
                ((MainActivity)getActivity()).openSelectItemDialog(titleBar);
            }else {
                getActivity().finish();
            }
        }
        else if(v==menuButton){
            // Normal mode opens device settings for the focused watch's eid; any other mode
            // returns to normal instead.
            if(mode == MODE_NORMAL){
                Intent intent = new Intent(getActivity(), DeviceSettingActivity.class);
                intent.putExtra("watch_id", app.getUserData().getFocusWatch().getEid());
                startActivity(intent);
            }else{
                mode = MODE_NORMAL;
                deviceName.setText(app.getUserData().getFocusWatch().getNickname());
                menuButton.setBackgroundResource(R.drawable.btn_setting_selector);
                if(mainActivity.hasBoundWatch()){
                    userInfoButton.setVisibility(View.VISIBLE);
                    userInfoButton.setBackgroundResource(R.drawable.btn_title_back_selector);
                }else{
                    userInfoButton.setVisibility(View.GONE);
                }

                // refresh list
                adapter.setSelectMode(AlbumAdapter.SELECT_MODE_NONE);
                // Every position is unchecked, so batch mode starts again with nothing checked,
                // and the full notify rebinds rows to hide their checkboxes.
                adapter.setAllChecked(false);
                adapter.notifyDataSetChanged();
            }
        }

    }

    private void initHandler(){
        this.handler = new MCAlbumHandler(this);

    }

    /**
     * offset receives the page number as given and count is 20, matching the adapter's page size;
     * page 3 yields offset 3, count 20.
     */
    String buildListParams(int page) {
        JSONObject message = new JSONObject();
        message.put("EID", app.getUserData().getFocusWatch().getEid());
        message.put("offset", page);
        message.put("count", 20);
        message.put("type", 1);
        message.put("vercode", "0001");

        return message.toJSONString();
    }

    /**
     * Uses the key eId where the list request uses EID; each request keeps its own spelling.
     */
    final String buildDeleteParams(String opusIds) {
        JSONObject message = new JSONObject();
        message.put("eId", app.getUserData().getFocusWatch().getEid());
        message.put("opusIds", opusIds);
        message.put("vercode", "0001");

        return message.toJSONString();
    }

    /**
     * Compares by opusId only, scanning the whole list.
     */
    boolean containsAlbum(MCAlbumBean album) {
        for (int i = 0; i < albums.size(); i++) {
            MCAlbumBean cur = albums.get(i);
            if (cur.getOpusId().equals(album.getOpusId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * For each id, removes the first work whose opusId matches, so an id removes at most one entry
     * each time it appears in opusIds.
     */
    final void removeAlbums(String opusIds) {
        String[] ids = opusIds.split(",");

        for (String id: ids) {
            int count = albums.size();

            for (int i = 0; i < count; i++) {
                MCAlbumBean cur = albums.get(i);
                if (cur.getOpusId().equals(id)) {
                    // The break is needed: count was read before the removal, so continuing the
                    // loop would index past the shortened list.
                    albums.remove(cur);

                    break;
                }
            }
        }
    }

    // enter batch delete mode
    final void enterBatchMode() {
        // The menu branch of onClick undoes each change here; the back button is shown even when
        // no watch is bound, and the full notify rebinds every row with a checkbox.
        mode = MODE_BATCH;
        deviceName.setText("批量操作");
        menuButton.setBackgroundResource(R.drawable.btn_cancel_selector);

        // back button becomes the delete button
        userInfoButton.setBackgroundResource(R.drawable.btn_delete_selector);
        userInfoButton.setVisibility(View.VISIBLE);
        adapter.setSelectMode(AlbumAdapter.SELECT_MODE_MULTI);
        adapter.notifyDataSetChanged();
    }

    /**
     * The addon string goes both to the task's constructor and to execute; a call made while a
     * load runs is dropped, not queued.
     */
    public void loadAlbums(String addon) {
        // already loading albums
        if (albumTask != null) return;

        albumTask = new MCAlbumLoadTask(this, addon);

        albumTask.execute(addon);
    }

    /**
     * A second delete while one runs is dropped without any error to the caller.
     */
    public void deleteOpuses(String opusIds) {
        if (deleteTask != null) return;

        deleteTask = new BatchDeleteTask(this, opusIds);
        deleteTask.execute(opusIds);
    }

    /**
     * Resets the title to the focused watch's nickname when either device-info broadcast arrives.
     */
    class DeviceInfoReceiver extends BroadcastReceiver {

        public void register(Context context) {
            IntentFilter filter = new IntentFilter();

            filter.addAction("com.evdevan.xunsmart.action.receive.get.device.info");
            filter.addAction("com.evdevan.xunsmart.action.receive.set.device.info.change");
            context.registerReceiver(this, filter);
        }

        public void unregister(Context context) {
            context.unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("com.evdevan.xunsmart.action.receive.get.device.info") || action.equals("com.evdevan.xunsmart.action.receive.set.device.info.change")) {
                deviceName.setText(app.getUserData().getFocusWatch().getNickname());

            }

        }

    }

}
