/*
 * Lets the user pick their relation to a watch from ten rows: eight fixed labels, an other entry
 * that shows a forward arrow, and a custom entry. The watch comes from the watchEid extra, and the
 * relations family members already hold for it are gathered so the adapter can cover those rows.
 * The current label arrives as attri and is sorted into parent, relative or neither to decide
 * which radio is marked. A result returned for request code 1 is handed on to this activity's
 * caller with a timestamp id, and the screen closes.
 */
package com.evdevan.xunsmart.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evdevan.xunsmart.AppConstants;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.bean.FamilyData;
import com.evdevan.xunsmart.bean.MemberUserData;
import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.utils.LogUtil;
import com.evdevan.xunsmart.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelationSetActivity extends NormalActivity {

    private TextView titleView;
    private ListView relationList;
    private ArrayList<HashMap<String, Object>> itemData;
    private View backView;
    RelationAdapter adapter;
    /**
     * 0 when attri is a parent label, 1 when it is a relative label, 2 otherwise; only 2 changes
     * what is drawn, by marking the custom row.
     */
    int relationType = 0;
    String attri;
    ArrayList<String> memberRelations;
    WatchData watchData;

    private void loadMemberRelations(){
        memberRelations = new ArrayList<>();
        // The launching intent must carry extras with watchEid, and the eid must resolve to a
        // watch, since its family id is read next.
        watchData = AppContext.getUserData().queryWatchDataByEid(this.getIntent().getExtras().getString("watchEid"));
        ArrayList<FamilyData> familyList = AppContext.getUserData().getFamilyList();
        FamilyData familyData = new FamilyData();
        // The last family with a matching id wins; with no match the FamilyData constructed above
        // is kept.
        for (FamilyData f:familyList){
            if (f.getFamilyId().equals(watchData.getFamilyId())){
                familyData = f;
            }
        }
        ArrayList<MemberUserData> memberList = familyData.getMemberList();
        for (MemberUserData m:memberList){
            LogUtil.error("relation"+m.getCustomData().getRelation());
            // Each member adds the relation recorded for this watch's eid, giving one entry per
            // member in member order, duplicates kept.
            String relation = (String) m.getCustomData().getRelation().get(watchData.getEid());
            memberRelations.add(relation);
        }
    }

    private void initData() {
        itemData = new ArrayList<>();

        adapter = new RelationAdapter(this,
                itemData, R.layout.relationship_list_item,
                new String[] {"imgHead", "relationDetail","selected"},
                new int[] { R.id.relaiton_avatar, R.id.relaiton_name,R.id.iv_selected});
        relationList.setAdapter(adapter);

        // Rows 6 and 7 reuse the relation_4 and relation_5 images; this array and relationDetail
        // must both hold ten entries for the loop below.
        int imgHead[] = { R.drawable.relation_0,
                R.drawable.relation_1, R.drawable.relation_2,
                R.drawable.relation_3,
                R.drawable.relation_4, R.drawable.relation_5,
                R.drawable.relation_4, R.drawable.relation_5,
                R.drawable.relation_other,
                R.drawable.relation_custom};
        String relationDetail[] = {
                getText(R.string.relation_0).toString(),
                getText(R.string.relation_1).toString(),
                getText(R.string.relation_2).toString(),
                getText(R.string.relation_3).toString(),
                getText(R.string.relation_4).toString(),
                getText(R.string.relation_5).toString(),
                getText(R.string.relation_6).toString(),
                getText(R.string.relation_7).toString(),
                getText(R.string.relation_other).toString(),
                getText(R.string.relation_custom).toString()
        };
        // Every row starts with the unselected radio; getView sets the real radio per row.
        for (int i = 0; i <= 9; i++) {
            HashMap<String, Object> hashmap = new HashMap<String, Object>();
            hashmap.put("imgHead", imgHead[i]);
            hashmap.put("relationDetail", relationDetail[i]);
            hashmap.put("selected", R.drawable.radio_bt_0);
            itemData.add(hashmap);
            adapter.notifyDataSetChanged();
        }
        // memberRelations is filled after the adapter is attached; getView reads it when rows are
        // drawn at layout time, after onCreate returns, which is also why initData may run before
        // attri and relationType are set.
        loadMemberRelations();
    }

    private void bindListeners() {
        backView.setOnClickListener(new RelationSetFinishListener(this));
        relationList.setOnItemClickListener(new RelationSetItemClickListener(this));
    }
    private void findViews() {
        backView = findViewById(R.id.iv_title_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getText(R.string.group_nickname));
        relationList = (ListView) findViewById(R.id.relation_list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result data is handled; the result code itself is not checked,
        // and without data nothing happens and the screen stays open.
        if (requestCode == 1 && null != data) {
            String data_attri = data.getStringExtra("attri");
            if(null == data_attri){
                // A missing attri falls back to the localized default relation name.
                data_attri = getString(R.string.relation_default);
            }

            Intent resultData = new Intent();
            resultData.putExtra("attri",data_attri);
            // The id is the current local key from TimeUtils with the fixed suffix -00000000
            // appended.
            resultData.putExtra("timeStampId", TimeUtils.getNowLocalKey()+"-00000000");
            setResult(RESULT_OK, resultData);
            finish();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_set);
        findViews();
        initData();
        bindListeners();
        attri = getIntent().getStringExtra("attri");
        // Parent labels are checked first, so a label present in both arrays counts as a parent.
        if (Arrays.asList(AppConstants.parentLabels).contains(attri)) {
            relationType = 0;
        } else if (Arrays.asList(AppConstants.relativeLabels).contains(attri)) {
            relationType = 1;
        } else {
            relationType = 2;
        }
    }


    class RelationAdapter extends SimpleAdapter{

        public RelationAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = super.getView(position,convertView,parent);

            // Row 9 is the custom entry: its radio is marked only for relationType 2 and it is
            // never covered.
            if (position == 9){
                view.findViewById(R.id.iv_selected).setVisibility(View.VISIBLE);
                view.findViewById(R.id.iv_member_next).setVisibility(View.INVISIBLE);
                if (relationType == 2) {
                    view.findViewById(R.id.iv_selected).setBackgroundResource(R.drawable.radio_bt_1);
                } else {
                    view.findViewById(R.id.iv_selected).setBackgroundResource(R.drawable.radio_bt_0);
                }

                view.findViewById(R.id.cover).setVisibility(View.INVISIBLE);

            }else if (position == 8) {
                view.findViewById(R.id.iv_selected).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.iv_member_next).setVisibility(View.VISIBLE);

                view.findViewById(R.id.cover).setVisibility(View.INVISIBLE);


            } else {
                view.findViewById(R.id.iv_selected).setVisibility(View.VISIBLE);
                view.findViewById(R.id.iv_member_next).setVisibility(View.INVISIBLE);
                // Rows 0 to 7 index straight into parentLabels, which therefore needs at least
                // eight entries; the radio is marked when the label equals attri.
                if (AppConstants.parentLabels[position].equals(attri)) {
                    view.findViewById(R.id.iv_selected)
                            .setBackgroundResource(R.drawable.radio_bt_1);
                } else {
                    view.findViewById(R.id.iv_selected)
                            .setBackgroundResource(R.drawable.radio_bt_0);
                }
                // A label found in memberRelations is covered unless it is the current one: with
                // attri equal to parentLabels[2] and memberRelations holding parentLabels[0] and
                // parentLabels[2], row 0 is covered and row 2 stays open and selected.
                if (memberRelations.contains(AppConstants.parentLabels[position]) && !AppConstants.parentLabels[position].equals(attri)){
                    view.findViewById(R.id.cover).setVisibility(View.VISIBLE);
                }else {
                    view.findViewById(R.id.cover).setVisibility(View.INVISIBLE);
                }

            }

            return view;
        }
    }

}
