/*
 * Hosts the main three-tab screen and drives the start-up checks for the bound watches. onCreate
 * builds the tabs, registers one receiver for six app actions and checks group membership, then
 * stops if that check finished the screen. Otherwise it syncs the focused watch, asks the net
 * service for the ad switches and battery level, and may show an update prompt. Replies come back
 * through onResponse, which writes ad settings and the family list into the shared XunSmartApp.
 * Foreground state lives in app3.enabled: onStop clears it when the app leaves the foreground, and
 * onResume uses that to report a splash ad once per return.
 */
package com.evdevan.xunsmart.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.base.BaseActivity;
import com.evdevan.xunsmart.bean.ADShowData;
import com.evdevan.xunsmart.callback.JsonResponseCallback;
import com.evdevan.xunsmart.gallery.GalleryFiles;
import com.evdevan.xunsmart.gallery.GalleryFragment;
import com.evdevan.xunsmart.message.NoticeMessageFragment;
import com.evdevan.xunsmart.utils.AdIdHelper;
import com.evdevan.xunsmart.utils.DialogHelper;
import com.evdevan.xunsmart.utils.DialogUtils;
import com.evdevan.xunsmart.utils.LogUtil;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;
import com.evdevan.xunsmart.utils.StatusBarHelper;
import com.evdevan.xunsmart.utils.SystemUpdateUtils;
import com.evdevan.xunsmart.utils.ToastUtils;
import com.evdevan.xunsmart.videocall.VideoCallFragment;

import java.util.ArrayList;
import java.util.HashMap;

import net.minidev.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener, JsonResponseCallback {
    /**
     * viewPager and tabLayout are assigned in initTabs and are null before it runs.
     */
    ViewPager viewPager;
    TabLayout tabLayout;
    ArrayList<TabInfo> tabs;

    private MainPageAdapter pageAdapter;
    /**
     * The application object is shared by all screens and carries the user data, preferences, ad
     * state and net service this activity reads and updates.
     */
    XunSmartApp app3;

    private BroadcastReceiver quitReceiver;
    private StatusBarHelper systemBarTintManager;

    /**
     * The tab index taken from the "page" Intent extra, with 0 (the call tab) as the default.
     */
    private int initialPage = 0;
    /**
     * Set when the activity is recreated from saved state; it keeps onResume from reporting a
     * splash ad after such a restart.
     */
    private boolean restored = false;

    /**
     * Holds one tab's title, its normal and selected icon resources and the Fragment instance the
     * pager shows for it.
     */
    public class TabInfo {
        int selectedIcon;
        int icon;
        String title;
        Fragment fragment;
    }

    /**
     * Shows or checks for an update only when at most one watch is bound; two or more watches
     * return at once. The watch list is known to be non-null here because checkWatchMembership
     * finishes the screen first when it is null.
     */
    private void checkWatchList() {
        if (app3.getUserData().getWatchList().size() > 1) return;
        int res = SystemUpdateUtils.getInstance(app3).showUpdateDialog(this, true);
        // When showUpdateDialog returns 0 or less (treated as no dialog shown), an update check is
        // started instead.
        if (res <= 0) {
            SystemUpdateUtils.getInstance(app3).checkForUpdate(this);
        }
    }

    /**
     * Both null checks guard getEid, so nothing is sent when there is no user data or no focused
     * watch.
     */
    private void syncFocusWatch() {
        if (app3.getUserData() != null && app3.getUserData().getFocusWatch() != null) {
            app3.isRelationMissing(app3.getUserData().getFocusWatch().getEid());
        }
    }

    /**
     * 不在任何家庭组中
     */
    private void checkWatchMembership() {
        // Any missing piece (user data, focused watch, or a null or empty watch list) finishes the
        // screen; onCreate relies on this and returns early when isFinishing is true.
        if (app3.getUserData() == null || app3.getUserData().getFocusWatch() == null
                || app3.getUserData().getWatchList() == null || app3.getUserData().getWatchList().size() == 0) {
            finish();
        } else {
            // With watches present, the dialog appears only once app3 reports its data ready;
            // NoGroupDialogListener handles the confirm button.
            if (app3.getDataReady()) {
                DialogUtils.showDialogActivity(getApplicationContext(), "提示",
                        "您已不在任何家庭组中，请退出", null, null, new NoGroupDialogListener(this),
                        getText(R.string.confirm).toString());
            }
        }
    }

    private void fetchAdSettings() {
        // Safe to dereference only because onCreate calls this after checkWatchMembership has
        // confirmed that user data and a focused watch exist.
        String watchId = app3.getUserData().getFocusWatch().getEid();
        // The three keys requested here are the ones onResponse looks for under CID 60052.
        String attr[] = new String[] {"GLOBAL:splashOnOff:WE601",
                                      "GLOBAL:mainADOnOff:WE601",
                                      "battery_level"};
        if (app3.getNetService()!= null) {
            // Nothing is requested when the net service is not yet available, so the ad switches
            // then keep their earlier values.
            app3.getNetService().requestDeleteKeys(watchId, attr, this);
        }
    }

    private  void registerActionReceiver() {
        // A single receiver handles all six actions; onDestroy unregisters it.
        quitReceiver = new MainActivityActionReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evdevan.xunsmart.action.app.quit");
        filter.addAction("com.evdevan.xunsmart.action.unbind.resetwatch");
        filter.addAction("com.evdevan.xunsmart.action.bind.new.watch");
        filter.addAction("com.evdevan.xunsmart.action.statis.videocall.answer");
        filter.addAction("com.evdevan.xunsmart.action.statis.videocall.end");
        filter.addAction("com.evdevan.xunsmart.action.statis.videocall.screenshot");
        registerReceiver(quitReceiver, filter);
    }

    private void initTabs() {
        viewPager = (ViewPager) findViewById(R.id.main_page);
        tabLayout = (TabLayout) findViewById(R.id.main_tab);

        tabs = new ArrayList<>();
        tabs.add(0, new TabInfo());
        tabs.get(0).title = "通话";
        tabs.get(0).selectedIcon = R.drawable.tab_videocall_sel;
        tabs.get(0).icon= R.drawable.tab_videocall;
        tabs.get(0).fragment = new VideoCallFragment();

        tabs.add(1, new TabInfo());
        tabs.get(1).title = "动态";
        tabs.get(1).selectedIcon = R.drawable.tab_device_msg_sel;
        tabs.get(1).icon= R.drawable.tab_device_msg;
        tabs.get(1).fragment = new NoticeMessageFragment();

        tabs.add(2, new TabInfo());
        tabs.get(2).title = getString(R.string.photos);
        tabs.get(2).selectedIcon = R.drawable.tab_photos_sel;
        tabs.get(2).icon= R.drawable.tab_photos;
        tabs.get(2).fragment = new GalleryFragment();

        pageAdapter = new MainPageAdapter(getSupportFragmentManager(), tabs);
        viewPager.setAdapter(pageAdapter);
        // A limit of 3 is at least the tab count minus one, so the pager keeps every tab's
        // fragment alive instead of destroying pages that scroll away.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setOnTabSelectedListener(new MainTabSelectedListener(this));

        // Only tab 0 is drawn with its selected icon at first; the others get their normal icon,
        // and MainTabSelectedListener handles later changes.
        for (int i = 0; i < tabs.size(); i++) {
            if (i == 0){
                View view = pageAdapter.createTabView(i,1);
                tabLayout.getTabAt(i).setCustomView(view);
            }else{
                View view = pageAdapter.createTabView(i,0);
                tabLayout.getTabAt(i).setCustomView(view);
            }
        }
        // Moves to the tab requested by the Intent once the custom tab views are in place.
        viewPager.setCurrentItem(initialPage);
    }

    /**
     * Serves the pre-built fragments from the shared TabInfo list, so getItem returns the same
     * instance on each call rather than a new one.
     */
    public class MainPageAdapter extends FragmentPagerAdapter {

        private ArrayList<TabInfo> tabs;

        public MainPageAdapter(FragmentManager fm, ArrayList<TabInfo> mTabs) {
            super(fm);
            tabs = mTabs;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            return tabs.get(position).fragment;
        }

        /**
         * iconId 1 picks the selected icon and 0 the normal icon; any other value leaves the icon
         * without a background. The view is inflated without a parent because the TabLayout
         * attaches it.
         */
        private View createTabView(int i, int iconId) {
            LayoutInflater mInflater = (LayoutInflater) app3
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = mInflater.inflate(R.layout.main_page_item, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(tabs.get(i).title);

            ImageView imageView = (ImageView) view.findViewById(R.id.item_main_icon);
            if (iconId == 1){
                imageView.setBackgroundResource(tabs.get(i).selectedIcon);
            }else if( iconId == 0){
                imageView.setBackgroundResource(tabs.get(i).icon);
            }
            return view;
        }
    }
    private void loadInitialData() {
        // Runs MainActivityLoader on a new plain thread, so it must not touch views directly.
        Thread loader = new Thread(new MainActivityLoader(this));
        loader.start();
    }

    private void initStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep an opaque status
        // bar while the tint helper still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBarTranslucent(true);
        }
        systemBarTintManager = new StatusBarHelper(this);
        systemBarTintManager.setStatusBarTintEnabled(true);
        systemBarTintManager.setStatusBarTintColor(getResources().getColor(R.color.bg_color_orange));
        systemBarTintManager.setStatusBarDarkMode(true, this);
    }
    /**
     * Without a license more than one watch is needed, with a license one is enough. For example,
     * a single watch and an empty license give false.
     */
    public boolean hasBoundWatch(){
        if (TextUtils.isEmpty(app3.getLicense())){
            return app3.getUserData().getWatchList() != null && app3.getUserData().getWatchList().size()>1;
        }else{
            return app3.getUserData().getWatchList() != null && app3.getUserData().getWatchList().size()>=1;
        }
    }
    @Override
    public void onBackPressed() {
        // When no watch counts as bound, back sends the task to the background instead of
        // finishing, so the user cannot leave this screen for an empty one.
        if (hasBoundWatch()){
            super.onBackPressed();
        }else {
            moveTaskToBack(true);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        app3 = (XunSmartApp)MainActivity.this.getApplication();

        initialPage = getIntent().getIntExtra("page", 0);

        GalleryFiles.createRootDirs(getApplicationContext());

        // A non-null state means the system recreated the activity: app3 logs the event, and
        // enabled is set so onResume will not treat this as a return from the background.
        if (savedInstanceState != null) {
            app3.onLogoutEvent("MainActivity is fc!");
            restored  = true;
            app3.enabled = true;
        }
        initStatusBar();
        initTabs();

        registerActionReceiver();

        // Paired with setNeedsUpdate(false) in onDestroy, so the flag is on only while this screen
        // exists.
        app3.setNeedsUpdate(true);
        checkWatchMembership();
        // With no watch left the screen has just finished: nothing below applies.
        if (isFinishing()) {
            return;
        }
        // These steps dereference the focused watch and the watch list, which the membership check
        // has just confirmed.
        syncFocusWatch();
        fetchAdSettings();
        checkWatchList();
        MiStatInterface.recordCountEvent("inputpage", getString(R.string.statistics_main_page));
        Intent queryOtherIntent =new Intent();
        queryOtherIntent.setAction("com.evdevan.query_sharedevices");
        getApplicationContext().sendBroadcast(queryOtherIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Exceptions from unregistering are swallowed so that teardown still reaches
            // setNeedsUpdate(false).
            unregisterReceiver(quitReceiver);
        } catch (Exception ignored) {}
        app3.setNeedsUpdate(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("devtag", "onNewIntent");
        // A new Intent for the existing activity reloads the initial data instead of recreating
        // the screen.
        loadInitialData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MiStatInterface.recordPageStart(this, "主界面");
        String tag = app3.getPageTag();
        // A non-empty page tag, with the net service up, is reported as a logout event and then
        // cleared so it is handled only once.
        if (tag != null && tag.length() > 0 && app3.getNetService() != null) {
            app3.onLogoutEvent("pageTag:" + tag);
            app3.setPageTag(null);
        }

        // app3.enabled is false only after onStop saw the app leave the foreground, so this block
        // runs once per return, and only while splash ads are on.
        if (!app3.enabled && app3.getSplashAdOn() && !restored) {
            // Set before the ad lookup so that a second onResume before the next onStop does not
            // report again.
            app3.enabled = true;
            LogUtil.info(">>>>>>>>>>>>>>>>>>>切到前台 activity process");

            String startId = AdIdHelper.pickAdToShow(app3);
            // When pickAdToShow returns this marker value, no ad is reported.
            if (!startId.equals("#########")) {
                int index = 0;
                ADShowData data = new ADShowData();
                // Linear search for the ad id; when nothing matches, index ends equal to the list
                // size. For example, with 3 ads and a match at position 1, index is 1 and that ad
                // is reported; with no match, index is 3 and nothing is sent.
                for (index = 0; index < app3.getAdShowList().size(); index++) {
                    data = app3.getAdShowList().get(index);
                    if (data.adId.equals(startId)) {
                        break;
                    }
                }
                if (index != app3.getAdShowList().size()) {
                    reportAdShow(data.adId, String.valueOf(data.adShowTime), data.adTarUrl );
                }
            }
        }

        sendBroadcast(new Intent("com.evdevan.xunsmart.action.check.websocket.state"));
        app3.showDeferredJoinRequest();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Recomputes the flag from the whole app rather than this screen, so moving to another of
        // the app's own screens keeps it true.
        app3.enabled = app3.isAppInForeground();
        if (!app3.enabled) {
            LogUtil.info(">>>>>>>>>>>>>>>>>>>切到后台 activity process");
        }
    }

    public void openSelectItemDialog(View view){
        ArrayList<String> items = new ArrayList<String>();
        items.add(getText(R.string.userinfo_title).toString());
        items.add(getText(R.string.add_new_device).toString());
        items.add(getText(R.string.cancel).toString());
        // The three entries keep the order user info, add device, cancel;
        // MainActivityItemClickListener receives the clicked position in that order.
        DialogHelper.createSelectDialog(this, items,
                new MainActivityItemClickListener(this)).show();
    }
    /**
     * 透明状态栏
     * @param translucent true 状态栏透明; false 状态栏非透明
     */
    private void setStatusBarTranslucent(boolean translucent) {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (translucent) {
            // Sets or clears only the translucent status bit and leaves the other window flags as
            // they are.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        window.setAttributes(winParams);
    }
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResponse(JSONObject req, JSONObject resp) {
        // Dispatches on the command id in the reply; ids other than the two handled here are
        // ignored.
        int cid = (Integer) resp.get("CID");
        switch (cid) {
            case 20092: {
                int code = MessageJsonBuilder.getResultCode(resp);

                // Result code 1 means success. The family list is parsed into app3 first, so the
                // watch count checked below is the fresh one.
                if (code == 1) {
                    Log.i("devtag","respMsg=="+resp.toString());
                    app3.parseFamilyList(MessageJsonBuilder.getPayloadArray(resp));
                    app3.setDataReady(false);
                    app3.putEncryptedString("current_user_reflect_id", app3.getUserData().getUid());
                    Log.i("devtag","getWatchList.size=="+app3.getUserData().getWatchList().size());
                    // Exactly one watch keeps this screen; any other count, for example 2, opens
                    // DevicesListActivity and finishes this one.
                    if (app3.getUserData().getWatchList().size() == 1) {
                        Log.i("devtag","Mainactivity---允许分享时的操作");
                    } else {
                        Intent changeIntent = new Intent(MainActivity.this, DevicesListActivity.class);
                        startActivity(changeIntent);
                        finish();
                    }

                } else {
                    ToastUtils.showToast(this, "获取失败，请重试");
                }
                break;
            }
            case 60052: {
                int result = MessageJsonBuilder.getResultCode(resp);
                // PL holds the values for the keys requested in fetchAdSettings, keyed by the same
                // strings.
                HashMap data = (JSONObject) resp.get("PL");
                if (1 == result) {
                    if (data.containsKey("GLOBAL:splashOnOff:WE601")) {
                        Integer splashAdSetup = null;
                        // A key present with a null value makes the method return at once,
                        // skipping the remaining keys, the ad update check and the battery update.
                        if (data.get("GLOBAL:splashOnOff:WE601") != null) {
                            try {
                                // Any non-zero number turns splash ads on and stores 1, "0" turns
                                // them off and stores 0; text that fails to parse leaves the
                                // setting unchanged.
                                splashAdSetup = Integer.parseInt((String) data.get("GLOBAL:splashOnOff:WE601"));
                                if (splashAdSetup != null && splashAdSetup != 0) {
                                    app3.setSplashAdOn(true);
                                    app3.putIntPref("share_pref_ad_splash_onoff", 1);
                                } else {
                                    app3.setSplashAdOn(false);
                                    app3.putIntPref("share_pref_ad_splash_onoff", 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            return;
                        }
                    }
                    if (data.containsKey("GLOBAL:mainADOnOff:WE601")) {
                        Integer mainAdSetup = null;
                        if (data.get("GLOBAL:mainADOnOff:WE601") != null) {
                            try {
                                // Same rule as the splash switch: non-zero means on and is stored
                                // as 1, zero is stored as 0, and a parse failure changes nothing.
                                mainAdSetup = Integer.parseInt((String) data.get("GLOBAL:mainADOnOff:WE601"));
                                if (mainAdSetup != null && mainAdSetup != 0) {
                                    app3.setMainAdOn(true);
                                    app3.putIntPref("share_pref_ad_mainpage_onoff", 1);
                                } else {
                                    app3.setMainAdOn(false);
                                    app3.putIntPref("share_pref_ad_mainpage_onoff", 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            return;
                        }
                    }
                    // The ad list is refreshed only when this reply carried at least one switch
                    // and at least one kind of ad is now on.
                    if (data.containsKey("GLOBAL:mainADOnOff:WE601") || data.containsKey("GLOBAL:splashOnOff:WE601")) {
                        if (app3.getMainAdOn() || app3.getSplashAdOn()) {
                            AdIdHelper.checkAdUpdate(app3);
                        }
                    }

                    //update battery level
                    if (data.containsKey("battery_level")) {
                        String battery = (String)data.get("battery_level");
                        // The battery value is passed on as the raw string from the reply, keyed
                        // by the focused watch.
                        app3.getNetService().handleBatteryLevel(app3.getUserData().getFocusWatch().getEid(), battery);
                    }

                }

                break;
            }
        }
    }

    private void reportAdShow( String id, String time, String url) {
        // SplashAdTask receives the id, show time and target URL in that order.
        new SplashAdTask(this).execute(new String[]{id, time, url});
    }

}
