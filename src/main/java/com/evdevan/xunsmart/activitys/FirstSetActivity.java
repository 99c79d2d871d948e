/*
 * Lets the user pick their relation to a watch from ten fixed rows, saves it into the user's
 * custom data, then opens the main screen or the device list. The choice lives in selectedIndex,
 * and the adapter redraws radio marks from it while covering rows whose relation another family
 * member already uses. Pressing next writes the relation locally, uploads it with command 10051,
 * and copies it into matching member records and the relation DAO. onResponse handles cid 10052:
 * on success it enables the next button and sends a 30031 request, and on failure it posts
 * FirstSetRefreshRunnable one second later, at most twice. Back presses do nothing here, and on
 * destroy the focus watch is set to the one with this eid.
 */
package com.evdevan.xunsmart.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.bean.FamilyData;
import com.evdevan.xunsmart.bean.MemberUserData;
import com.evdevan.xunsmart.bean.MessageData;
import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.callback.JsonResponseCallback;
import com.evdevan.xunsmart.dao.UserRelationDao;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;
import com.evdevan.xunsmart.utils.TimeUtils;
import com.evdevan.xunsmart.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONObject;

public class FirstSetActivity extends NormalActivity implements View.OnClickListener,JsonResponseCallback {
    FirstSetRelationAdapter relationAdapter;
    ArrayList<HashMap<String, Object>> relationItems;
    private ListView relationList;
    private WatchData watchData;
    Button nextButton;
    BroadcastReceiver relationReceiver;
    String nickname;
    String eid;
    /**
     * -1 means nothing picked and 0 to 9 are row positions. 1000 or more marks a custom name held
     * in nickname; onClick requires that nickname to be non-empty, and the last row's radio shows
     * it as chosen.
     */
    int selectedIndex = -1;
    /**
     * Relation names other family members already use for this watch, filled by
     * loadExistingRelations. getView reads it while drawing and covers each row whose name appears
     * here.
     */
    ArrayList<String> existingRelations = new ArrayList<String>();
    /**
     * Row order matters: getView treats position 8 as a row with a next arrow instead of a radio
     * and position 9 as the custom row. onClick takes the name for positions below 9 from
     * AppContext.getRelationName.
     */
    String[] relationNames = {"爸爸","妈妈","爷爷","奶奶","外公","外婆","姥爷","姥姥","其他","自定义"};
    /**
     * Counts failed 10052 replies over the activity's lifetime; retries are scheduled only while
     * the count stays below 3.
     */
    private int retryCount = 0;
    private void unregisterRelationReceiver(){
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // so the exception is swallowed to keep teardown going.
        try{
            unregisterReceiver(relationReceiver);
        }catch(Exception e){

        }
    }

    private void loadExistingRelations(){

        // Reset on every call so repeated loads do not pile up entries. With no watch the list
        // stays empty and no row is covered.
        existingRelations = new ArrayList<String>();
        if(watchData == null){
            return;
        }
        ArrayList<FamilyData> list = AppContext.getUserData().getFamilyList();
        FamilyData familyData = new FamilyData();
        // When several families match the watch's family id, the last one wins. When none matches,
        // the FamilyData constructed just above is used.
        for(FamilyData data : list){
            if(data.getFamilyId().equals(watchData.getFamilyId())){
                familyData = data;
            }
        }
        for(MemberUserData memberUserData : familyData.getMemberList()){
            // Each member adds the value stored in its relation map under this watch's eid, cast
            // to String without any check.
            String relaton = (String) memberUserData.getCustomData().getRelation().get(watchData.getEid());
            existingRelations.add(relaton);
        }


    }
    private void registerRelationReceiver(){
        // Listens for the set-relation-end broadcast; onDestroy removes this receiver.
        relationReceiver = new FirstSetRelationReceiver(FirstSetActivity.this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evdevan.xunsmart.action.set.relation.end");
        registerReceiver(relationReceiver, intentFilter);
    }

    private void initRelationItems() {
        int imagePicture[] = {R.drawable.relation_0,R.drawable.relation_1, R.drawable.relation_2, R.drawable.relation_3, R.drawable.relation_4, R.drawable.relation_5, R.drawable.relation_4, R.drawable.relation_5, R.drawable.relation_other, R.drawable.relation_custom};
        // Builds exactly ten rows, index-aligned with relationNames and imagePicture. Each row
        // starts with the unselected radio drawable, which getView then overrides from
        // selectedIndex.
        for(int index = 0; index <=9; index++) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("imgHead", imagePicture[index]);
            hashMap.put("relationDetail", relationNames[index]);
            hashMap.put("selected", R.drawable.radio_bt_0);
            relationItems.add(hashMap);
            relationAdapter.notifyDataSetChanged();
        }
    }
    private void syncCustomData(){
        // Every member record, in every family, whose eid equals the logged-in user's eid gets a
        // copy of the user's custom data through a JSON round trip. The relation row written to
        // UserRelationDao uses the current watchData's family id, watch id and nickname, not the
        // looped family's.
        ArrayList<FamilyData> familyDatas = AppContext.getUserData().getFamilyList();
        for(FamilyData data : familyDatas){
            for(MemberUserData user: data.getMemberList()){
                if(user.getEid().equals(AppContext.getUserData().getEid())){
                    user.getCustomData().setFromJsonStr(AppContext.getUserData().getCustomData().toJsonStr());
                    UserRelationDao.getInstance(getApplicationContext()).addUserRelation(user, watchData.getFamilyId(), watchData.getWatchId(),watchData.getNickname(), user.getCustomData().toJsonStr());
                }
            }
        }
    }
    /**
     * Sends the user's whole custom data as a JSON string under "Custom" with command id 10051.
     * The local sync runs straight after, without waiting for the reply, and runs even when no
     * network service exists.
     */
    final void uploadCustomData() {

        MessageData messageData = new MessageData();
        messageData.setCallback(FirstSetActivity.this);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Custom", AppContext.getUserData().getCustomData().toJsonStr());

        JSONObject json = AppContext.buildApiParams(10051, jsonObject);
        messageData.setReqMsg(json);
        if(AppContext.getNetService()!=null) {
            AppContext.getNetService().sendRequest(messageData);
        }

        syncCustomData();
    }

    @Override
    public void onClick(View view) {
        if (view == nextButton) {
            // Only the next button with a selection does any work here. Any other view, or next
            // with nothing picked, falls through to the no-relation toast at the end.
            if (selectedIndex != -1) {
                // A custom choice (1000 or more) needs a non-empty nickname; otherwise a toast is
                // shown and nothing is saved.
                if (selectedIndex >= 1000 && (nickname == null || nickname.length() == 0)) {
                    ToastUtils.showStyledToast(this,getText(R.string.wrong_nickname).toString(),Toast.LENGTH_SHORT);
                    return;
                }
                // Positions 0 to 8 take their name from AppContext.getRelationName, while 9 and
                // custom values keep nickname as it stands. Example: selectedIndex 1 stores the
                // name for index 1 against this eid.
                if(selectedIndex<9){
                    nickname = AppContext.getRelationName(selectedIndex);
                }
                // The relation goes into user data before the upload so that uploadCustomData
                // sends it.
                AppContext.getUserData().setRelation(eid, nickname);
                uploadCustomData();

                // watchData is looked up again; if the watch is gone, the screen simply closes
                // after the upload.
                watchData = AppContext.getUserData().queryWatchDataByEid(eid);
                if (watchData == null) {
                    finish();
                } else {
                    // With a license set, or with a watch count other than one, the device list
                    // opens and a bind-new-watch broadcast is sent. Only with no license and
                    // exactly one watch does the main screen open instead.
                    if (!TextUtils.isEmpty(AppContext.getLicense())) {
                        Intent intent = new Intent(FirstSetActivity.this, DevicesListActivity.class);
                        startActivity(intent);
                        Intent bindDeviceIntent = new Intent("com.evdevan.xunsmart.action.bind.new.watch");
                        sendBroadcast(bindDeviceIntent);
                    } else {
                        if (AppContext.getUserData().getWatchList().size() == 1) {
                            Intent intent = new Intent(FirstSetActivity.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(FirstSetActivity.this, DevicesListActivity.class);
                            startActivity(intent);
                            Intent bindDeviceIntent = new Intent("com.evdevan.xunsmart.action.bind.new.watch");
                            sendBroadcast(bindDeviceIntent);
                        }
                    }
                    finish();
                }
                return;
            }
        }
        ToastUtils.showStyledToast(this,getText(R.string.no_relation).toString(),Toast.LENGTH_SHORT);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_set);
        findViewById(R.id.iv_title_back).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.first_set_title);
        // The launching intent must carry extras with an "EID" string, because getExtras() returns
        // null otherwise and this line throws.
        eid = this.getIntent().getExtras().getString("EID");
        watchData = AppContext.getUserData().queryWatchDataByEid(eid);
        nextButton = (Button) findViewById(R.id.btn_next_step);
        nextButton.setOnClickListener(this);

        relationItems = new ArrayList<HashMap<String, Object>>();
        relationAdapter = new FirstSetRelationAdapter(this, relationItems, R.layout.relationship_list_item, new String[]{"imgHead", "relationDetail","selected"}, new int[]{R.id.relaiton_avatar, R.id.relaiton_name,R.id.iv_selected});
        relationList = (ListView) findViewById(R.id.relation_list);
        relationList.setAdapter(relationAdapter);
        relationList.setOnItemClickListener(new RelationItemClickListener(FirstSetActivity.this));
        // The adapter reads existingRelations only inside getView and does not copy it at
        // construction, so loading the list after the rows are added still affects how they are
        // drawn.
        initRelationItems();
        registerRelationReceiver();
        loadExistingRelations();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterRelationReceiver();
        // When several watches share this eid, the last one in the list becomes the focus watch.
        if (AppContext.getUserData().getWatchList() != null && AppContext.getUserData().getWatchList().size() > 0) {
            List<WatchData> watchList = AppContext.getUserData().getWatchList();
            for (WatchData watch : watchList) {
                if(eid.equals(watch.getEid())){
                    AppContext.getUserData().setFocusWatch(watch);
                }
            }
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the screen closes if the watch has since vanished from user
        // data.
        watchData = AppContext.getUserData().queryWatchDataByEid(eid);
        if (watchData == null) {
            finish();
        }
    }
    private void sendWatchRelation(String EID, String familyId){
        MessageData messageData = new MessageData();
        messageData.setCallback(FirstSetActivity.this);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sub_action", 211);
        jsonObject.put("EID", EID);
        // Command 30031 carries sub_action 211 and the user's eid and is addressed by family id.
        // The time key passes through Long to an int, which keeps only its low 32 bits.
        JSONObject json = MessageJsonBuilder.buildTargetMessage(30031, Long.valueOf(TimeUtils.getNowGmtKey()).intValue(), AppContext.getLoginToken(), null, familyId, jsonObject);
        messageData.setReqMsg(json);
        if(AppContext.getNetService()!=null) {
            AppContext.getNetService().sendRequest(messageData);
        }
    }
    @Override
    public void onResponse(JSONObject json, JSONObject json1) {
        int cid = MessageJsonBuilder.getCid(json1);
        int ret = MessageJsonBuilder.getResultCode(json1);
        // Only cid 10052 is handled; other replies, including the reply to 30031, are ignored.
        switch (cid) {
            case 10052: {
                // Codes 1 and -103 both count as success. The next button is enabled and turned
                // black, and with a non-empty nickname a 30031 request goes to the family that
                // holds this watch.
                if (ret == 1 || ret == -103) {
                    // Enable next step button
                    nextButton.setEnabled(true);
                    nextButton.setTextColor(getResources().getColor(R.color.black));
                    if(nickname!=null&&nickname.length()>0){
                        String familyId = null;
                        for(FamilyData data: AppContext.getUserData().getFamilyList()){
                            // The family is picked by any of its watches matching this eid.
                            for(Object watch : data.getWatchlist()){
                                if(((WatchData) watch).getEid().equals(eid)){
                                    familyId = data.getFamilyId();
                                }
                            }
                        }
                        // No request is sent when no family lists the watch.
                        if(familyId!=null){
                            sendWatchRelation(AppContext.getUserData().getEid(),familyId);
                        }
                    }
                } else {
                    // The counter starts at 0, so the first and second failures each post a retry
                    // and the third stops.
                    retryCount++;
                    if(retryCount<3) {
                        nextButton.postDelayed(new FirstSetRefreshRunnable(this), 1 * 1000);
                    }
                }
            }
        }

    }
    /**
     * Left empty so that the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
        //to do nothing
    }
    /**
     * Overrides the bound radio image row by row. Rows 0 to 7 show a radio driven by
     * selectedIndex, plus a cover when the relation is taken. Row 8 shows a next arrow instead of
     * a radio, and row 9 shows a radio that is on for any custom choice. Rows 8 and 9 never show
     * the cover.
     */
    class  FirstSetRelationAdapter extends SimpleAdapter {

        public FirstSetRelationAdapter(Context context,
                                List<? extends Map<String, ?>> data, int resource, String[] from,
                                int[] to) {
            super(context, data, resource, from, to);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            view = super.getView(position, convertView, parent);
            // Each branch sets every visibility explicitly because convertView may be a recycled
            // row left in another state.
            if(position==9){
                view.findViewById(R.id.iv_selected).setVisibility(View.VISIBLE);
                view.findViewById(R.id.iv_member_next).setVisibility(View.INVISIBLE);
                if(selectedIndex>=1000){
                    view.findViewById(R.id.iv_selected).setBackgroundResource(R.drawable.radio_bt_1);
                }
                else{
                    view.findViewById(R.id.iv_selected).setBackgroundResource(R.drawable.radio_bt_0);
                }
                view.findViewById(R.id.cover).setVisibility(View.INVISIBLE);
            }
            else if(position==8){
                view.findViewById(R.id.iv_selected).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.iv_member_next).setVisibility(View.VISIBLE);
                view.findViewById(R.id.cover).setVisibility(View.INVISIBLE);
            }
            else{
                view.findViewById(R.id.iv_selected).setVisibility(View.VISIBLE);
                view.findViewById(R.id.iv_member_next).setVisibility(View.INVISIBLE);
                if(selectedIndex==position){
                    view.findViewById(R.id.iv_selected).setBackgroundResource(R.drawable.radio_bt_1);
                }
                else{
                    view.findViewById(R.id.iv_selected).setBackgroundResource(R.drawable.radio_bt_0);
                }
                if(existingRelations.contains(relationNames[position])){
                    view.findViewById(R.id.cover).setVisibility(View.VISIBLE);
                }
                else{
                    view.findViewById(R.id.cover).setVisibility(View.INVISIBLE);
                }
            }

            return view;
        }
    }
}
