/*
 * Shows sixteen relative labels for a watch, marks the one equal to the attri extra and covers
 * labels that family members already hold for that watch. The watch is looked up from the EID
 * extra and falls back to the focused watch. onCreate gathers member relations before building the
 * list, and binds listeners last because the list view is only assigned inside initData.
 */
package com.evdevan.xunsmart.activitys;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelationSetOtherActivity extends NormalActivity {

    private OtherRelationAdapter adapter;
    private ArrayList<HashMap<String, Object>> itemData;
    private ListView relationList;
    private View backView;
    String attri;
    ArrayList<String> memberRelations;
    private WatchData watchData;

    /**
     * The family is found through watchData's family id. Relation entries are looked up by
     * watchData's eid.
     */
    private void loadMemberRelations(){
        // The last matching family wins, and each member adds one entry, duplicates included, in
        // member order.
        memberRelations = new ArrayList<>();
        ArrayList<FamilyData> familyList = AppContext.getUserData().getFamilyList();
        FamilyData familyData = new FamilyData();
        for (FamilyData f:familyList){
            if (f.getFamilyId().equals(watchData.getFamilyId())){
                familyData = f;
            }
        }
        ArrayList<MemberUserData> memberList = familyData.getMemberList();
        for (MemberUserData m:memberList){
            String relation = (String) m.getCustomData().getRelation().get(watchData.getEid());
            memberRelations.add(relation);
        }
    }

    private void initData() {
        itemData = new ArrayList<>();

        adapter = new OtherRelationAdapter(this,
                itemData, R.layout.relationship_list_item,
                new String[] {"imgHead", "relationDetail","selected"},
                new int[] { R.id.relaiton_avatar, R.id.relaiton_name,R.id.iv_selected});
        // relationList is assigned here rather than in findViews, so bindListeners must run after
        // initData.
        relationList = (ListView)findViewById(R.id.relation_list);
        relationList.setAdapter(adapter);

        // The first twelve rows alternate the relation_6 and relation_7 images, the last four
        // relation_8 and relation_9; this array and relativeLabels must both reach index 15.
        int imgHead[] = { R.drawable.relation_6, R.drawable.relation_7,
                R.drawable.relation_6, R.drawable.relation_7,
                R.drawable.relation_6, R.drawable.relation_7,
                R.drawable.relation_6, R.drawable.relation_7,
                R.drawable.relation_6, R.drawable.relation_7,
                R.drawable.relation_6, R.drawable.relation_7,
                R.drawable.relation_8, R.drawable.relation_9,
                R.drawable.relation_8, R.drawable.relation_9
        };

        for (int i = 0; i <= 15; i++) {
            HashMap<String, Object> hashmap = new HashMap<String, Object>();
            hashmap.put("imgHead", imgHead[i]);
            hashmap.put("relationDetail", AppConstants.relativeLabels[i]);
            hashmap.put("selected", R.drawable.radio_bt_0);
            itemData.add(hashmap);
            adapter.notifyDataSetChanged();
        }
    }

    private void bindListeners() {
        backView.setOnClickListener(new RelationOtherFinishListener(this));
        relationList.setOnItemClickListener(new RelationOtherItemClickListener(this));
    }
    private void findViews() {
        backView = findViewById(R.id.iv_title_back);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.first_set_title);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_set);
        String watchEid = getIntent().getStringExtra("EID");
        watchData = AppContext.getUserData().queryWatchDataByEid(watchEid);
        // When no watch matches the EID extra the focused watch is used instead;
        // loadMemberRelations then reads its family id and eid.
        if (watchData == null) {
            watchData = AppContext.getUserData().getFocusWatch();
        }
        attri = getIntent().getStringExtra("attri");
        findViews();
        // Member relations are gathered before initData attaches the adapter, so getView finds
        // memberRelations already set.
        loadMemberRelations();
        initData();
        bindListeners();
    }


    private class OtherRelationAdapter extends SimpleAdapter {

        OtherRelationAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = super.getView(position,convertView,parent);

            // Every row here has a radio, marked when its label equals attri.
            if (AppConstants.relativeLabels[position].equals(attri)) {
                view.findViewById(R.id.iv_selected)
                        .setBackgroundResource(R.drawable.radio_bt_1);
            } else {
                view.findViewById(R.id.iv_selected)
                        .setBackgroundResource(R.drawable.radio_bt_0);
            }
            // A label found in memberRelations is covered unless it is the current one: with attri
            // equal to relativeLabels[3] and members holding relativeLabels[3] and
            // relativeLabels[5], row 5 is covered and row 3 stays open and selected.
            if (memberRelations.contains(AppConstants.relativeLabels[position]) && !AppConstants.relativeLabels[position].equals(attri)){
                view.findViewById(R.id.cover).setVisibility(View.VISIBLE);
            }else {
                view.findViewById(R.id.cover).setVisibility(View.INVISIBLE);
            }

            return view;
        }
    }

}
