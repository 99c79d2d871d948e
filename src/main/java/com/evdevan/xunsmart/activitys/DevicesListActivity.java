/*
 * Shows the user's watches in a vertical list and sends each tap to a screen for the chosen watch.
 * onCreate loads the list from the application's user data before building views, registers a
 * broadcast receiver and checks for updates. onResume reloads the list into a new adapter, may
 * launch a splash ad, and may jump to MainActivity or VTBRNoU3dActivity based on the license and
 * list size. The application's enabled flag is shared state: onStop sets it from
 * isAppInForeground, and onResume reads false as a return to the foreground.
 */
package com.evdevan.xunsmart.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorralin.VTBRNoU3dActivity;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.base.BaseActivity;
import com.evdevan.xunsmart.bean.ADShowData;
import com.evdevan.xunsmart.bean.FamilyData;
import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.gallery.GalleryFiles;
import com.evdevan.xunsmart.utils.AdIdHelper;
import com.evdevan.xunsmart.utils.BitmapUtils;
import com.evdevan.xunsmart.utils.LogUtil;
import com.evdevan.xunsmart.utils.StatusBarHelper;
import com.evdevan.xunsmart.utils.SystemUpdateUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class DevicesListActivity extends BaseActivity {
    XunSmartApp app2;
    ArrayList<WatchData> watchList;
    RecyclerView deviceList;
    DeviceListAdapter adapter;
    private StatusBarHelper statusBarHelper;
    private ImageButton userinfobtn,menubtn;
    private RelativeLayout dorralin_layout;
    /**
     * Set only when onCreate receives saved state; while it is true, onResume never shows the
     * splash ad for this instance.
     */
    private boolean isLaunchAcReconstruct = false;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver deviceReceiver;

    /**
     * Shows any pending update dialog first. Only when showUpdateDialog returns zero or less does
     * it go on to checkForUpdate, so a positive result skips the check.
     */
    private void initUpdateCheck(){
        int havupd = SystemUpdateUtils.getInstance(app2).showUpdateDialog(this,true);
        if(havupd <= 0){
            SystemUpdateUtils.getInstance(app2).checkForUpdate(this);
        }
    }
    /**
     * Sends the five actions below to one DevicesListReceiver, which stays registered until
     * onDestroy.
     */
    private void registerQuitReceiver() {
        deviceReceiver = new DevicesListReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evdevan.xunsmart.action.app.quit");
        filter.addAction("com.evdevan.xunsmart.action.unbind.resetwatch");
        filter.addAction("com.evdevan.xunsmart.action.refresh.allgroups");
        filter.addAction("com.evdevan.xunsmart.action.receive.get.device.info");
        filter.addAction("com.evdevan.xunsmart.action.receive.set.device.info.change");
        registerReceiver(deviceReceiver,filter);
    }


    /**
     * Needs watchList to be set first, because the adapter built here wraps that list; onCreate
     * keeps that order.
     */
    private void initViews() {
        TextView nickname = (TextView) findViewById(R.id.device_name);
        dorralin_layout = (RelativeLayout) findViewById(R.id.layout_dorralin);
        nickname.setText(getString(R.string.my_baby_str));
        userinfobtn = (ImageButton)findViewById(R.id.iv_title_userinfo);
        userinfobtn.setOnClickListener(new DevicesListClickListener(this));
        menubtn = (ImageButton)findViewById(R.id.iv_title_menu);
        menubtn.setOnClickListener(new DevicesListAddClickListener(this));
        // The dorralin area opens VTBRNoU3dActivity; onResume makes it visible only when a license
        // is present.
        dorralin_layout.setOnClickListener( v -> startActivity(new Intent(DevicesListActivity.this,VTBRNoU3dActivity.class)));

        deviceList = (RecyclerView) findViewById(R.id.list);
        adapter = new DeviceListAdapter(watchList);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        deviceList.setLayoutManager(manager);
        deviceList.setAdapter(adapter);
        // Adds the thickline drawable as a divider under each row.
        deviceList.addItemDecoration(new DividerDecoration(this, R.drawable.thickline, LinearLayoutManager.VERTICAL));
        LogUtil.error("devlist:"+"  initView");
    }


    /**
     * The translucent status flag is applied only on API 19 or newer; older versions get only the
     * StatusBarHelper tint and dark mode.
     */
    private void initStatusBar(){
        if (Build.VERSION.SDK_INT >= 19)
            setTranslucentStatus(true);
        statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.setStatusBarTintEnabled(true);
        statusBarHelper.setStatusBarTintColor(getResources().getColor(R.color.bg_color_orange));
        statusBarHelper.setStatusBarDarkMode(true, this);
    }

    @Override
    public void onBackPressed(){
        // Sends the task to the background instead of finishing, so this activity and its list
        // stay alive after a back press.
        moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app2 = (XunSmartApp) getApplicationContext();

        // Saved state means the system recreated this activity. Marking it as reconstructed and
        // setting enabled to true keeps onResume from treating this resume as a return from the
        // background.
        if (savedInstanceState != null) {
            app2.onLogoutEvent("MainActivity is fc!");
            isLaunchAcReconstruct = true;
            app2.enabled = true;
        }
        setContentView(R.layout.activity_devices_list);
        initStatusBar();
        // Must run before initViews, which wraps this list in the adapter.
        watchList = app2.getUserData().getWatchList();
        initViews();
        registerQuitReceiver();

        initUpdateCheck();

        app2.onLogoutEvent(DevicesListActivity.class.getSimpleName());
        app2.checkAdminWatches();
        LogUtil.error("devicesList:"+DevicesListActivity.class.getSimpleName());
        // Broadcasts the query_sharedevices action each time the activity is created.
        Intent intent = new Intent();
        intent.setAction("com.evdevan.query_sharedevices");
        getApplicationContext().sendBroadcast(intent);
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. This block swallows that and any other failure so onDestroy still completes.
        try {
            unregisterReceiver(deviceReceiver);
        }catch (Exception e){

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        String pageTag = app2.getPageTag();

        // A non-empty page tag is reported and cleared only when the network service exists;
        // otherwise it stays for a later resume.
        if (pageTag != null && pageTag.length() > 0) {
            if(app2.getNetService()!= null) {
                app2.onLogoutEvent("pageTag:" + pageTag);
                app2.setPageTag(null);
            }
        }

        // Reloads the list and replaces the adapter on every resume, so changes made to the user's
        // watches while this screen was hidden show up here.
        watchList = app2.getUserData().getWatchList();
        adapter = new DeviceListAdapter(watchList);
        deviceList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The splash ad path runs only when onStop found the app in the background (enabled
        // false), splash ads are on, and this instance was not recreated. enabled is set true at
        // once so the next resume skips it.
        if(!app2.enabled && app2.getSplashAdOn() && !isLaunchAcReconstruct){
            app2.enabled = true;
            LogUtil.debug(">>>>>>>>>>>>>>>>>>>切到前台 activity process");
            String isAdShow = AdIdHelper.pickAdToShow(app2);
            if (!isAdShow.equals("#########")){//判断adid是不是真实存在
                // Linear search for the picked id; with no match, i ends equal to the list size.
                // Example: three entries with a match at index 1 stop at i = 1 with that entry in
                // showData, while no match ends at i = 3 and shows no ad; an empty list gives i =
                // 0 = size.
                int i;
                ADShowData showData = new ADShowData();
                for (i = 0; i< app2.getAdShowList().size(); i++){
                    showData = app2.getAdShowList().get(i);
                    if(showData.adId.equals(isAdShow)){
                        break;
                    }
                }
                if(i != app2.getAdShowList().size()){//判断广告ID列表里有这个ID
                    showSplashAd(showData.adId,String.valueOf(showData.adShowTime),showData.adTarUrl);
                }
            }
        }
        // Broadcasts a request to check the websocket state on every resume.
        sendBroadcast(new Intent("com.evdevan.xunsmart.action.check.websocket.state"));
        app2.showDeferredJoinRequest();
        String licence = app2.getLicense();
        LogUtil.error("onResume devlist:"+watchList.size());
        if (TextUtils.isEmpty(licence)) {//非绘本模式
            dorralin_layout.setVisibility(View.GONE);
            // With no license and exactly one watch the list is skipped: MainActivity opens and
            // this activity finishes.
            if (watchList.size() == 1){
                Intent intent = new Intent(DevicesListActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            dorralin_layout.setVisibility(View.VISIBLE);
            // With a license and no watches (null or empty), VTBRNoU3dActivity opens instead and
            // this activity finishes.
            if (watchList == null || watchList.size() == 0) {
                Intent intent = new Intent(DevicesListActivity.this, VTBRNoU3dActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Recomputes the shared enabled flag; a false value here is what lets the next onResume
        // consider a splash ad.
        app2.enabled = app2.isAppInForeground();
        if(!app2.enabled){
            LogUtil.debug(">>>>>>>>>>>>>>>>>>>切到后台 activity process");
        }
    }

    /**
     * Sets or clears only the translucent status bit, leaving the other window flags as they were.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * The three values become params[0], params[1] and params[2] of AdSplashTask, where the second
     * must parse as an integer.
     */
    private void showSplashAd(String isAdShow, String idInterval, String targerUrl) {
        new AdSplashTask(this).execute(isAdShow, idInterval, targerUrl);
    }

    /**
     * Returns true when there is no focus watch or its eid differs from that of w. In that case it
     * also clears the GalleryFiles lists, and callers then make w the focus watch.
     */
    private boolean isDeviceChanged(WatchData w) {
        WatchData focus = app2.getUserData().getFocusWatch();
        if(focus == null || !focus.getEid().equals(w.getEid())){
            GalleryFiles.clearLists();
            LogUtil.error("isDevChanged");
            return true;
        }
        return false;

    }

    /**
     * Reserves a gap the height of the drawable below every row and paints the divider into that
     * gap.
     */
    class DividerDecoration extends RecyclerView.ItemDecoration {
        private Drawable divider;
        private int orientation = LinearLayoutManager.VERTICAL;

        public DividerDecoration(Context context, int resId, int orientation) {
            this.orientation = orientation;
            divider = context.getResources().getDrawable(resId);
        }

        /**
         * Spans the parent's width inside its padding. Each divider starts at the child's bottom
         * plus its bottom margin plus its translation, so dividers follow rows as they animate.
         * Example: bottom 200, margin 4, translation 0 and drawable height 2 give a top of 204 and
         * a bottom of 206.
         */
        private void drawVertical(Canvas c, RecyclerView parent) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                final int top = child.getBottom() + params.bottomMargin
                        + (int) ViewCompat.getTranslationY(child);
                final int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {// 设置listItem的Bounds
            // Only the bottom offset is set, which matches drawVertical painting below each child.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            drawVertical(c, parent);
        }
    }


    /**
     * Adapts the list it is given. DeviceViewHolder reads its watches field at click time, so
     * positions resolve against this adapter's list.
     */
    class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<WatchData> watches;

        public DeviceListAdapter(ArrayList<WatchData> watches){
            this.watches = watches;
        }

        /**
         * Loads the avatar and clips it with the small head mask; when masking yields null, the
         * plain head background is used instead.
         */
        private Bitmap getHeadImg(int position) {
            String headpath = watches.get(position).getHeadPath();
            String eid = watches.get(position).getEid();
            BitmapDrawable photo = (BitmapDrawable) app2.loadAvatarDrawable(getResources(), headpath, eid, R.drawable.smallheadbg, false);
            Bitmap mask = BitmapFactory.decodeResource(getResources(),R.drawable.smallheadmask);
            Bitmap head = BitmapUtils.maskWithDrawable(mask, photo);

            if (head == null) {
                head = BitmapFactory.decodeResource(getResources(),
                        R.drawable.smallheadbg);
            }
            return head;
        }

        @Override
        public int getItemCount() {
            return watches.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LogUtil.error("onBindViewHolder:"+DeviceListAdapter.class.getSimpleName()+":"+watches.toString()+":"+watches.size());
                // Fills one row with the masked avatar, nickname and age text, a boy icon for sex
                // 1 and a girl icon otherwise, and the admin setting icon only for watches the
                // user administers. INVISIBLE keeps that icon's space in the layout.
                Bitmap photo = getHeadImg(position);
                ((DeviceViewHolder) holder).headImg.setImageBitmap(photo);
                String nickname = watches.get(position).getNickname();
                ((DeviceViewHolder) holder).nameTxt.setText(nickname);

                String age = watches.get(position).getBirthday();
                ((DeviceViewHolder) holder).ageTxt.setText(formatAge(age));

                if (watches.get(position).getSex() == 1) {
                    ((DeviceViewHolder) holder).sexImg.setImageResource(R.drawable.boy);
                } else {
                    ((DeviceViewHolder) holder).sexImg.setImageResource(R.drawable.girl);
                }
                if (isFamilyAdmin(watches.get(position))) {
                    ((DeviceViewHolder) holder).adminSetting.setVisibility(View.VISIBLE);
                } else {
                    ((DeviceViewHolder) holder).adminSetting.setVisibility(View.INVISIBLE);
                }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the RecyclerView is not used to resolve the item
            // root's layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.devices_list_item_ly, null, false);

        RecyclerView.ViewHolder holder = new DeviceViewHolder(view,this );

            return holder;
        }

        /**
         * True when some family has this watch's family id and names the current user's eid as its
         * admin; an empty family list gives false.
         */
        private boolean isFamilyAdmin(WatchData watchData) {
            ArrayList<FamilyData> familyList = app2.getUserData().getFamilyList();
            for (FamilyData family : familyList) {
                if (family.getFamilyId().equals(watchData.getFamilyId())
                        && app2.getUserData().getEid().equals(family.getAdminEId())) {
                    return true;
                }
            }
            return false;
        }

        private String formatAge(String sbir) {
            // A watch gets its birthday (yyyyMMdd) only once its details are saved.
            if (sbir == null || sbir.length() < 8) {
                return "";
            }
            int age, month;
            Calendar calendar = Calendar.getInstance();
            int nYear = calendar.get(Calendar.YEAR);
            int nMonth = calendar.get(Calendar.MONTH) + 1;
            int nDay = calendar.get(Calendar.DAY_OF_MONTH);
            // Characters other than digits in the first eight would make Integer.valueOf throw
            // NumberFormatException here.
            int sYear = Integer.valueOf(sbir.substring(0, 4));
            int sMonth = Integer.valueOf(sbir.substring(4, 6));
            int sDay = Integer.valueOf(sbir.substring(6, 8));

            // Counts whole years and leftover months from yyyyMMdd against today. Example: born
            // 20151020 and today is 2020-03-10, so age starts at 5. March comes before October, so
            // month becomes 15 - 10 = 5 and age drops to 4. Day 10 comes before 20, so month drops
            // to 4, giving 4 years 4 months.
            age = nYear - sYear;
            if (nMonth < sMonth) {
                nMonth += 12;
                age -= 1;
                month = nMonth - sMonth;
            } else if (nMonth == sMonth) {
                // Same month with the birthday not yet reached: the last year is not complete, so
                // month starts at 12 and the day check below brings it to 11.
                if (nDay < sDay) {
                    age -= 1;
                    month = 12;
                } else {
                    month = 0;
                }
            } else {
                month = nMonth - sMonth;
            }
            if (nDay < sDay) {
                month -= 1;
            }
            // A zero month count shows years only; born 20150310 on 2020-03-10 gives 5 followed by
            // the year string.
            if (month == 0) {
                return String.valueOf(age) +
                        getResources().getString(R.string.age_year_str);
            } else {
                return String.valueOf(age) +
                        getResources().getString(R.string.age_year_str)
                        + String.valueOf(month) +
                        getResources().getString(R.string.age_month_str);
            }
        }

    }

    /**
     * Holds one row's views; the adapter passed in supplies the watch for the row's current
     * position when a click happens.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView headImg;
        TextView nameTxt;
        ImageView sexImg;
        TextView ageTxt;
        ImageView adminSetting,videocall,callrecord,dynamic,photo;
        DeviceListAdapter adapter;

        public DeviceViewHolder(final View itemView,final DeviceListAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // NO_POSITION means the row is not bound to an item right now, for example
                    // while it is being removed, so the tap is ignored.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Only a different watch becomes the focus. Switching also empties the local
                    // gallery items so later screens do not show the previous watch's files.
                    if (isDeviceChanged(adapter.watches.get(pos))) {
                        app2.getUserData().setFocusWatch(adapter.watches.get(pos));

                        if (GalleryFiles.localItems != null) {
                            GalleryFiles.localItems.clear();
                        }
                    }

                    // A row tap opens MainActivity on page 0, the same as the video call icon.
                    Intent intent = new Intent(DevicesListActivity.this, MainActivity.class);
                    intent.putExtra("page", 0);
                    DevicesListActivity.this.startActivity(intent);
                }
            });
            nameTxt = (TextView) itemView.findViewById(R.id.nametxt);
            headImg = (ImageView) itemView.findViewById(R.id.headimg);
            sexImg = (ImageView) itemView.findViewById(R.id.seximg);
            ageTxt = (TextView) itemView.findViewById(R.id.agetxt);
            adminSetting = (ImageView) itemView.findViewById(R.id.adminsetting);
            adminSetting.setOnClickListener(this);
            videocall = (ImageView) itemView.findViewById(R.id.videocall);
            videocall.setOnClickListener(this);
            dynamic = (ImageView) itemView.findViewById(R.id.dynamic);
            dynamic.setOnClickListener(this);
            callrecord = (ImageView) itemView.findViewById(R.id.record);
            callrecord.setOnClickListener(this);
            photo = (ImageView) itemView.findViewById(R.id.photo);
            photo.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Icon clicks follow the row rule: ignore when unbound, otherwise make the row's watch
            // the focus before opening the target.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            switch (v.getId()){
                case R.id.adminsetting:
                    if (isDeviceChanged(adapter.watches.get(getAdapterPosition()))) {
                        app2.getUserData().setFocusWatch(adapter.watches.get(getAdapterPosition()));
                    }

                    // The admin setting icon opens DeviceSettingActivity; onBindViewHolder makes
                    // it visible only for watches the user administers.
                    Intent in = new Intent(DevicesListActivity.this, DeviceSettingActivity.class);
                    DevicesListActivity.this.startActivity(in);
                    break;

                case R.id.videocall:
                    if (isDeviceChanged(adapter.watches.get(getAdapterPosition()))) {
                        app2.getUserData().setFocusWatch(adapter.watches.get(getAdapterPosition()));
                    }

                    Intent intent = new Intent(DevicesListActivity.this, MainActivity.class);
                    intent.putExtra("page", 0);
                    DevicesListActivity.this.startActivity(intent);
                    break;

                // The record and photo icons both open MainActivity on page 2; the dynamic icon
                // opens page 1.
                case R.id.record:
                case R.id.photo:
                    if (isDeviceChanged(adapter.watches.get(getAdapterPosition()))) {
                        app2.getUserData().setFocusWatch(adapter.watches.get(getAdapterPosition()));
                    }

                    Intent intent2 = new Intent(DevicesListActivity.this, MainActivity.class);
                    intent2.putExtra("page", 2);
                    DevicesListActivity.this.startActivity(intent2);
                    break;

                case R.id.dynamic:
                    if (isDeviceChanged(adapter.watches.get(getAdapterPosition()))) {
                        app2.getUserData().setFocusWatch(adapter.watches.get(getAdapterPosition()));
                    }

                    Intent intent3 = new Intent(DevicesListActivity.this, MainActivity.class);
                    intent3.putExtra("page", 1);
                    DevicesListActivity.this.startActivity(intent3);
                    break;

            }
        }
    }

}
