/*
 * Lists the focused watch's switchable functions. onCreate takes the watch and NetService, builds
 * the list with a non-cancelable loading dialog and calls requestDeleteKeys for the key
 * functionlist, with replies arriving in onResponse. A 60052 reply closes the dialog, parses
 * functionlist into rows and refreshes the adapter. A 60032 reply shows a toast when result is 1
 * and then closes the screen. dataList is shared by the activity and its adapter, and rows are
 * read from it by position.
 */
package com.evdevan.xunsmart.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.callback.JsonResponseCallback;
import com.evdevan.xunsmart.services.NetService;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;
import com.evdevan.xunsmart.utils.ToastUtils;
import com.evdevan.xunsmart.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class FunctionControlActivity extends NormalActivity implements JsonResponseCallback {
	WatchData watchData;
	NetService netService;
	private ImageButton backButton;
	private ImageButton confirmButton;
	private ListView listView;
	private LoadingDialog progressDialog;
	/**
	 * Each map holds name, desc and onoff, and only onoff "1" means on.
	 */
	List<Map<String,Object>> dataList;
	private SimpleAdapter adapter;
	private String sampleJson = "{\"RC\":1,\"Version\":\"00040000\",\"SN\":-2124928736,\"PL\":\n" +
			"{\"functionlist\":[{\"name\":\"camera\",\"desc\":\"魔法相机\",\"onoff\":\"1\"},{\"name\":\"sport\",\"desc\":\"运动计步\",\"onoff\":\"1\"},{\"name\":\"story\",\"desc\":\"讲故事\",\"onoff\":\"0\"}]}}";

    /**
     * The SimpleAdapter binds only the name key; getView fills in the row's description text, icon
     * and click zone itself.
     */
    private void initViews(){
		TextView titleView = findViewById(R.id.tv_title);
		titleView.setText(getText(R.string.function_control_info));
		backButton = findViewById(R.id.iv_title_back);
		backButton.setOnClickListener(new FunctionControlBackListener(this));
		backButton.setBackgroundResource(R.drawable.cancel_0);
		confirmButton = findViewById(R.id.iv_title_menu);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setBackgroundResource(R.drawable.confirm_0);
		confirmButton.setOnClickListener(new FunctionControlSaveListener(this));
		listView = findViewById(R.id.app_control_view);
		String[] keyStr = new String[] {"name"};
		int[] valueId = new int[] {R.id.tv_app_name};

		adapter = new FunctionListAdapter(this,dataList,R.layout.app_manages_item,keyStr,valueId);
		listView.setAdapter(adapter);
		// The dialog cannot be cancelled, so it stays up until a 60052 reply reaches onResponse.
		progressDialog = new LoadingDialog(this, R.style.Theme_DataSheet,null);
		if(progressDialog != null && !progressDialog.isShowing()){
			progressDialog.setCancelEnabled(false);
			progressDialog.setContent(1,getString(R.string.control_date_sync));
			progressDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_function_control);
		watchData = app.getUserData().getFocusWatch();
		netService = app.getNetService();
		// dataList must exist before initViews hands it to the adapter, and rows are later
		// appended to this same list.
		dataList = new ArrayList<>();
		initViews();
		// With no NetService, no request is sent and the loading dialog stays open.
		if(app.getNetService()!=null) {
			String[] keyStr = new String[]{"functionlist"};
			app.getNetService().requestDeleteKeys(watchData.getEid(), keyStr,this);
		}
		MiStatInterface.recordCountEvent("inputpage",getString(R.string.function_control_info));
	}

	@Override
	public void onResponse(JSONObject obj,JSONObject headobj) {
		// CID in the reply header picks the branch, and result is decoded from the same header.
		int cid = (int) headobj.get("CID");
		int result = MessageJsonBuilder.getResultCode(headobj);
		switch (cid){
			case 60032:
				final JSONObject pl = (JSONObject) obj.get("PL");
				if(result == 1){
					ToastUtils.showToast(this,getString(R.string.phone_set_success));
				}
				// finish runs for any result, so a save that fails closes the screen without a
				// toast.
				finish();
				break;
			case 60052:
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				// Only a positive result is parsed; otherwise the dialog closes and the list stays
				// empty.
				if(result > 0){
					try {
						// The payload comes from headobj, and functionlist arrives as a JSON
						// string that is parsed a second time into an array.
						JSONObject payload = (JSONObject) headobj.get("PL");
						JSONArray functionlist = (JSONArray) JSONValue.parse((String) payload.get("functionlist"));

						fillListFromJson(functionlist,dataList);
						adapter.notifyDataSetChanged();
					}catch (Exception e){
						e.printStackTrace();
						ToastUtils.showToast(this,getString(R.string.check_fail));
					}

				}
				break;
			default:
				break;
		}
	}

	/**
	 * Appends one map per array element, so a second call would duplicate rows. For example,
	 * {"name":"story","desc":"..."} with no onoff becomes a row with onoff "0" and is shown as
	 * off.
	 */
	private void fillListFromJson(JSONArray jsonObj, List<Map<String,Object>> dataList) {
		for (int i=0;i<jsonObj.size();i++){
			JSONObject json = (JSONObject) jsonObj.get(i);
			Map<String,Object> temp =new HashMap<>();
			temp.put("name",json.get("name"));
			temp.put("desc",json.get("desc"));
			if(json.get("onoff") == null){
				temp.put("onoff","0");
			}else {
				temp.put("onoff",json.get("onoff"));
			}
			dataList.add(temp);
		}
	}

	void saveListToJson(List<Map<String,Object>> devList,JSONArray json){
		for(int i=0;i<devList.size();i++){
			Map<String,Object> temp = dataList.get(i);
			JSONObject jdProfiles = new JSONObject();
			jdProfiles.put("name", temp.get("name"));
			jdProfiles.put("name", temp.get("name"));
			jdProfiles.put("name", temp.get("name"));
			json.add(temp);
		}
	}

	/**
	 * Rows are read from the outer activity's dataList by position, the same list that onCreate
	 * passes to the constructor.
	 */
	class FunctionListAdapter extends SimpleAdapter{
		final FunctionControlActivity activity = FunctionControlActivity.this;

		public FunctionListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			TextView tv_control_name = view.findViewById(R.id.iv_app_name);
			ImageView iv_icon = view.findViewById(R.id.iv_app_icon);
			RelativeLayout rl_click_zone = view.findViewById(R.id.rl_click_zone);

			Map<String,Object> map = dataList.get(position);
			String name = (String) map.get("name");
			String desc = (String) map.get("desc");
			String onoff = (String) map.get("onoff");
			tv_control_name.setText(desc);
			// Only the exact string "1" shows the on icon; null or any other value shows the off
			// icon.
			if(onoff!= null && onoff.equals("1")){
				iv_icon.setBackgroundResource(R.drawable.radio_bt_1);
			}else{
				iv_icon.setBackgroundResource(R.drawable.radio_bt_0);
			}
			// A new SwitchClickListener is attached on every bind with this row's onoff, icon and
			// position, so a recycled view never keeps another row's position.
			rl_click_zone.setOnClickListener(new SwitchClickListener(this,onoff,iv_icon,position));
			return view;
		}
	}

}
