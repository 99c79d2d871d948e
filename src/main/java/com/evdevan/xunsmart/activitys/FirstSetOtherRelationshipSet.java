/*
 * Offers a second page of sixteen further relations, saves the chosen one into the user's custom
 * data, uploads it, then opens the main screen or the device list. Positions are stored with an
 * offset of 8: selectedPosition and disabledPositions hold list position plus 8, so row 0 is 8 and
 * row 15 is 23. The adapter adds the same offset before comparing. Rows whose relation a family
 * member already uses for this watch are covered, except the one held in disabledPosition. The
 * 10051 upload, the local sync and the 10052 reply handling, with at most two retries a second
 * apart, mirror FirstSetActivity.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.bean.FamilyData;
import com.evdevan.xunsmart.bean.MemberUserData;
import com.evdevan.xunsmart.bean.MessageData;
import com.evdevan.xunsmart.bean.PhoneNumber;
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

public class FirstSetOtherRelationshipSet extends NormalActivity implements View.OnClickListener, JsonResponseCallback {
    private View backView;
    private Button nextButton;
    private TextView titleView;
    private ListView relationList;
    BroadcastReceiver relationReceiver;
    ArrayList<HashMap<String, Object>> relationItems;
    OtherRelationAdapter relationAdapter;
    /**
     * Holds list position plus 8, or -1 for none. relationNames[selectedPosition - 8] recovers the
     * name: row 2 is stored as 10 and maps back to index 2.
     */
    int selectedPosition = -1;
    /**
     * A position on the same plus-8 scale whose cover is suppressed even when it appears in
     * disabledPositions; -1 matches no row.
     */
    int disabledPosition = -1;
    /**
     * Icons index-aligned with relationNames; both have sixteen entries, matching the rows built
     * in initViews.
     */
    int[] relationIcons = {R.drawable.relation_6, R.drawable.relation_7, R.drawable.relation_6, R.drawable.relation_7, R.drawable.relation_6, R.drawable.relation_7, R.drawable.relation_6, R.drawable.relation_7, R.drawable.relation_6, R.drawable.relation_7, R.drawable.relation_6, R.drawable.relation_7, R.drawable.relation_8, R.drawable.relation_9, R.drawable.relation_8, R.drawable.relation_9};
    String[] relationNames = {"伯伯", "伯母", "叔叔", "婶婶", "姑父", "姑妈", "姨夫", "姨妈", "舅舅", "舅妈", "干爸", "干妈", "哥哥", "姐姐", "弟弟", "妹妹"};
    private ArrayList<PhoneNumber> phoneNumbers = new ArrayList<PhoneNumber>();
    /**
     * Plus-8 positions of relations that family members already use for this watch.
     */
    ArrayList<Integer> disabledPositions = new ArrayList<Integer>();
    private String selectedRelation;
    private XunSmartApp app;
    private WatchData watchData;
    private String eid;
    private int retryCount = 0;

    @Override
    public void onClick(View v) {

        if (backView == v) {
            finish();
        } else if (nextButton == v) {
            // -1 means no row was picked; any other value becomes a name again by removing the
            // offset of 8.
            if(selectedPosition!=-1){
                selectedRelation = relationNames[selectedPosition-8];
                // Written into user data before uploadCustomData so the upload includes it.
                app.getUserData().setRelation(eid, selectedRelation);
                uploadCustomData();
                watchData = app.getUserData().queryWatchDataByEid(eid);
                if (watchData == null) {
                    finish();
                } else {
                    // With a license set, or a watch count other than one, the device list opens
                    // and a bind-new-watch broadcast is sent. Otherwise, with exactly one watch,
                    // the main screen opens.
                    if (!TextUtils.isEmpty(app.getLicense())) {
                        Intent intent = new Intent(FirstSetOtherRelationshipSet.this, DevicesListActivity.class);
                        startActivity(intent);
                        Intent bindDeviceIntent = new Intent("com.evdevan.xunsmart.action.bind.new.watch");
                        sendBroadcast(bindDeviceIntent);
                    } else {
                        if (app.getUserData().getWatchList().size() == 1) {
                            Intent intent = new Intent(FirstSetOtherRelationshipSet.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(FirstSetOtherRelationshipSet.this, DevicesListActivity.class);
                            startActivity(intent);
                            Intent bindDeviceIntent = new Intent("com.evdevan.xunsmart.action.bind.new.watch");
                            sendBroadcast(bindDeviceIntent);
                        }
                    }
                    finish();
                }
            }
            else{
                ToastUtils.showStyledToast(this,getText(R.string.no_relation).toString(),Toast.LENGTH_SHORT);
            }

        }
    }

    /**
     * Requires a non-null watchData, since its family id and eid are read directly. The last
     * family whose id matches is used.
     */
    private void loadDisabledPositions(){
        disabledPositions = new ArrayList<Integer>();
        ArrayList<FamilyData> list = app.getUserData().getFamilyList();
        FamilyData familyData = new FamilyData();
        for(FamilyData data : list){
            if(data.getFamilyId().equals(watchData.getFamilyId())){
                familyData = data;
            }
        }
        for(MemberUserData memberUserData : familyData.getMemberList()){
            String relaton = (String) memberUserData.getCustomData().getRelation().get(watchData.getEid());
            // A relation missing from relationNames yields -1 and is stored as 7, which lies below
            // the first row's 8 and covers nothing. A match at index 3 is stored as 11 and covers
            // row 3.
            int index = indexOfRelation(relaton);
            disabledPositions.add(index+8);
        }


    }
    private void registerRelationReceiver(){
        // Listens for the set-relation-end broadcast; onDestroy unregisters it.
        relationReceiver = new FirstSetRelationReceiver(FirstSetOtherRelationshipSet.this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evdevan.xunsmart.action.set.relation.end");
        registerReceiver(relationReceiver, intentFilter);
    }

    private void initViews() {
        backView = (ImageButton) findViewById(R.id.iv_title_back);
        backView.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.next_step);
        nextButton.setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.tv_title);
        titleView.setText(R.string.first_set_title);
        // Builds exactly sixteen rows, one per relationNames entry, each starting unselected.
        for(int index =0; index<=15;index++){
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("imgHead", relationIcons[index]);
            hashMap.put("relationDetail", relationNames[index]);
            hashMap.put("selected", R.drawable.radio_bt_0);
            relationItems.add(hashMap);
            relationAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Copies the user's custom data into every member record carrying the user's eid, and stores
     * the relation in UserRelationDao under the current watchData's family id, watch id and
     * nickname.
     */
    private void syncCustomData(){
        ArrayList<FamilyData> familyDatas = app.getUserData().getFamilyList();
        for(FamilyData data : familyDatas){
            for(MemberUserData user: data.getMemberList()){
                if(user.getEid().equals(app.getUserData().getEid())){
                    user.getCustomData().setFromJsonStr(app.getUserData().getCustomData().toJsonStr());
                    UserRelationDao.getInstance(getApplicationContext()).addUserRelation(user, watchData.getFamilyId(), watchData.getWatchId(),watchData.getNickname(), user.getCustomData().toJsonStr());
                }
            }
        }
    }
    /**
     * Uploads the whole custom data under "Custom" with command id 10051. The local sync then runs
     * at once, without waiting for the reply and even without a network service.
     */
    final void uploadCustomData() {

        MessageData messageData = new MessageData();
        messageData.setCallback(FirstSetOtherRelationshipSet.this);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Custom", app.getUserData().getCustomData().toJsonStr());
        JSONObject json = app.buildApiParams(10051, jsonObject);
        messageData.setReqMsg(json);
        if(app.getNetService()!=null) {
            app.getNetService().sendRequest(messageData);
        }

        syncCustomData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_set_other_relationship_set);
        app = (XunSmartApp) getApplication();
        eid = this.getIntent().getExtras().getString("EID");
        disabledPositions = new ArrayList<Integer>();
        // watchData is resolved here because loadDisabledPositions, called last, reads it.
        watchData = app.getUserData().queryWatchDataByEid(eid);
        selectedPosition = -1;
        disabledPosition = -1;
        relationItems = new ArrayList<HashMap<String, Object>>();
        relationAdapter = new OtherRelationAdapter(this, relationItems, R.layout.relationship_list_item, new String[]{"imgHead", "relationDetail","selected"}, new int[]{R.id.relaiton_avatar, R.id.relaiton_name,R.id.iv_selected});
        relationList = (ListView) findViewById(R.id.relation_list);
        relationList.setAdapter(relationAdapter);
        relationList.setOnItemClickListener(new RelationshipItemClickListener(FirstSetOtherRelationshipSet.this));
        initViews();
        registerRelationReceiver();
        loadDisabledPositions();
    }
    /**
     * Linear search that returns -1 for an unknown name, and for null as well, since equals on a
     * non-null entry is false for both.
     */
    private int indexOfRelation(String relationStr){
        for(int index=0;index<relationNames.length;index++){
            if(relationNames[index].equals(relationStr)){
                return index;
            }
        }
        return -1;
    }
    private void sendWatchRelation(String EID, String familyId){
        MessageData messageData = new MessageData();
        messageData.setCallback(FirstSetOtherRelationshipSet.this);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sub_action", 211);
        jsonObject.put("EID", EID);
        // Command 30031 with sub_action 211 and the user's eid, addressed by family id. The time
        // key is narrowed through Long to an int, keeping its low 32 bits.
        JSONObject json = MessageJsonBuilder.buildTargetMessage(30031, Long.valueOf(TimeUtils.getNowGmtKey()).intValue(), app.getLoginToken(), null, familyId, jsonObject);
        messageData.setReqMsg(json);
        if(app.getNetService()!=null) {
            app.getNetService().sendRequest(messageData);
        }
    }
    class  OtherRelationAdapter extends SimpleAdapter {

        public OtherRelationAdapter(Context context,
                                    List<? extends Map<String, ?>> data, int resource, String[] from,
                                    int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = null;
            view = super.getView(position, convertView, parent);
            // The adapter's position is the raw row index, so 8 is added before comparing with the
            // stored positions.
            if(selectedPosition==position+8){
                view.findViewById(R.id.iv_selected).setBackgroundResource(R.drawable.radio_bt_1);
            }
            else{
                view.findViewById(R.id.iv_selected).setBackgroundResource(R.drawable.radio_bt_0);
            }
            // A row is covered when its relation is taken, unless it is the exempt
            // disabledPosition.
            if(disabledPositions.contains(position+8) && ((position+8)!=disabledPosition)){
                view.findViewById(R.id.cover).setVisibility(View.VISIBLE);
            }
            else{
                view.findViewById(R.id.cover).setVisibility(View.INVISIBLE);
            }
            return view;
        }
    }

    @Override
    public void onResponse(JSONObject json, JSONObject json1) {
        int cid = MessageJsonBuilder.getCid(json1);
        int ret = MessageJsonBuilder.getResultCode(json1);
        switch (cid) {
            case 10052: {
                // Codes 1 and -103 count as success. With a chosen relation, a 30031 request goes
                // to the family whose watch list holds this eid, and none is sent if no family
                // does.
                if (ret == 1 || ret == -103) {
                    if(selectedRelation!=null&&selectedRelation.length()>0){
                        String familyId = null;
                        for(FamilyData data: app.getUserData().getFamilyList()){
                            for(Object watch : data.getWatchlist()){
                                if(((WatchData) watch).getEid().equals(eid)){
                                    familyId = data.getFamilyId();
                                }
                            }
                        }
                        if(familyId!=null){
                            sendWatchRelation(app.getUserData().getEid(),familyId);
                        }
                    }
                } else {
                    // The counter starts at 0, so the first two failures each post
                    // FirstSetRelationshipRunnable one second later and the third stops.
                    retryCount++;
                    if(retryCount<3) {
                        nextButton.postDelayed(new FirstSetRelationshipRunnable(this), 1 * 1000);
                    }
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate.
        unregisterReceiver(relationReceiver);
    }
}
