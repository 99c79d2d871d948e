/*
 * Shows and edits the settings of the watch in focus. It draws a horizontal strip of family
 * members with the admin first, on/off switches for eye protection, sleep mode, auto upgrade and
 * auto answer, and links to related screens. onCreate reads the focused watch, fills the views
 * from locally stored config, then asks the server for fresh values. The query and setting calls
 * pass this activity as the callback, so their results come back through onResponse, which
 * dispatches on the response CID. Switch taps change an in-memory bean and send it; a success
 * reply stores the sent values and redraws from storage, while a failure redraws from storage and
 * drops the unsent change.
 */
package com.evdevan.xunsmart.activitys;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorralin.VTBRNoU3dActivity;
import com.lanvirel.api.DeviceManager;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.bean.FamilyData;
import com.evdevan.xunsmart.bean.MemberUserData;
import com.evdevan.xunsmart.bean.ProtectEyeBean;
import com.evdevan.xunsmart.bean.SleepTimeBean;
import com.evdevan.xunsmart.bean.UserData;
import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.callback.JsonResponseCallback;
import com.evdevan.xunsmart.services.NetService;
import com.evdevan.xunsmart.utils.BitmapUtils;
import com.evdevan.xunsmart.utils.DeviceShareManager;
import com.evdevan.xunsmart.utils.DialogHelper;
import com.evdevan.xunsmart.utils.DialogUtils;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;
import com.evdevan.xunsmart.utils.TimeUtils;
import com.evdevan.xunsmart.utils.ToastUtils;
import com.evdevan.xunsmart.view.CustomSettingView;

import java.util.ArrayList;
import java.util.HashMap;

import net.minidev.json.JSONObject;

public class DeviceSettingActivity extends NormalActivity implements View.OnClickListener, JsonResponseCallback {
	/**
	 * Actions the receiver from registerDeviceReceiver listens for; the admin-change branch of
	 * onResponse also broadcasts ACTION_REFRESH_ALL_GROUPS itself, so this activity's own receiver
	 * gets it too.
	 */
	private static final String ACTION_REFRESH_ALL_GROUPS = "com.evdevan.xunsmart.action.refresh.allgroups";
	private static final String ACTION_RECEIVE_SETTING = "com.evdevan.xunsmart.action.receive.set.device.info";
	private static final String ACTION_RECEIVE_GETTING = "com.evdevan.xunsmart.action.receive.get.device.info";
	private static final String ACTION_UPGRADE_RESULT = "com.evdevan.xunsmart.action.upgrade.result";

	private LinearLayoutManager layoutManager;
	private RecyclerView memberListView;
	/**
	 * The same list object the adapter holds, so onResponse refreshes the strip by clearing and
	 * refilling this list and then calling notifyDataSetChanged, never by replacing it.
	 */
	ArrayList<MemberUserData> memberList;
	MemberAdapter adapter;
	ImageView headView;
	private TextView titleView;
	private ImageView editView;
	private ImageButton backButton;

	private CustomSettingView protectEyeLayout;
	private ImageView protectEyeOnoff;
	private TextView applyTimeView;
	private TextView restTimeView;
	private CustomSettingView sleepModeLayout;
	private ImageView sleepModeOnoff;
	private TextView sleepTimeView;
	private CustomSettingView parentPwdLayout;
	private CustomSettingView deviceVerView;
	private ImageView deviceVerOnoff;
	private CustomSettingView autoAnswerView;
	private ImageView autoAnswerOnoff;
	private CustomSettingView deviceInfoLayout;
	private CustomSettingView deviceScreenLayout;
	private CustomSettingView functionControlLayout;
	private Button unbindButton;
	private View protectEyeTimeView;
	private View sleepTimeLayout;
	private BroadcastReceiver receiver;
	private CustomSettingView aiVoiceLayout;
	private CustomSettingView commonFaqView;

	/**
	 * Working copies that the switch handlers change in place before sending; updateSettingsUi
	 * overwrites both from the app's stored config, which throws away any change the watch did not
	 * accept.
	 */
	private SleepTimeBean sleepTimeBean;
	private ProtectEyeBean protectEyeBean;
	/**
	 * Set once in onCreate; nearly every method keys its prefs, requests and lookups on this
	 * watch's eid and family id.
	 */
	WatchData focusWatch;
	String relation;
	FamilyData family;
	NetService netService;

	private DeviceManager.Callback deviceCallback = new DeviceSettingListener(this);
	/**
	 * Result code for the relation editor; onActivityResult also handles 100 for the sleep-mode
	 * screen and 200 for the eye-protection screen.
	 */
	private final int relationRequestCode = 4;

	/**
	 * Builds the horizontal member strip over memberList, then puts the admin first so the crown
	 * that onBindViewHolder draws at position 0 marks the admin.
	 */
	private void setupMemberList() {
		adapter = new MemberAdapter(memberList);
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		memberListView.setLayoutManager(layoutManager);
		memberListView.setAdapter(adapter);
		// Reads family's admin eid, so loadMemberList must already have set family.
		moveAdminToTop(memberList);
		adapter.notifyDataSetChanged();
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		headView.setOnClickListener(this);
		protectEyeOnoff.setOnClickListener(this);
		sleepModeOnoff.setOnClickListener(this);
		parentPwdLayout.setOnClickListener(this);
		deviceVerOnoff.setOnClickListener(this);
		deviceInfoLayout.setOnClickListener(this);
		deviceScreenLayout.setOnClickListener(this);
		functionControlLayout.setOnClickListener(this);
		autoAnswerOnoff.setOnClickListener(this);
		unbindButton.setOnClickListener(this);
		protectEyeTimeView.setOnClickListener(this);
		sleepTimeLayout.setOnClickListener(this);
		aiVoiceLayout.setOnClickListener(this);
		commonFaqView.setOnClickListener(this);
	}

	/**
	 * Listens for the four actions declared above; onDestroy unregisters this receiver, so the two
	 * calls must stay paired.
	 */
	private void registerDeviceReceiver() {
		receiver = new DeviceSettingReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_RECEIVE_GETTING);
		filter.addAction(ACTION_RECEIVE_SETTING);
		filter.addAction(ACTION_REFRESH_ALL_GROUPS);
		filter.addAction(ACTION_UPGRADE_RESULT);
		registerReceiver(receiver, filter);
	}

	/**
	 * Must run before any other setup step, because every later method reads these view fields.
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageButton) findViewById(R.id.iv_title_back);
		headView = (ImageView) findViewById(R.id.iv_head);
		editView = (ImageView) findViewById(R.id.iv_edit_deviceinfo);
		memberListView = (RecyclerView) findViewById(R.id.rv_member_list);
		protectEyeLayout = (CustomSettingView) findViewById(R.id.layout_protect_eye);
		protectEyeOnoff = (ImageView) findViewById(R.id.protect_eye_onoff);
		applyTimeView = (TextView) findViewById(R.id.tv_apply_time);
		restTimeView = (TextView) findViewById(R.id.tv_rest_time);
		sleepModeLayout = (CustomSettingView) findViewById(R.id.layout_sleep_mode);
		sleepModeOnoff = (ImageView) findViewById(R.id.sleep_mode_onoff);
		sleepTimeView = (TextView) findViewById(R.id.tv_sleep_time);
		parentPwdLayout = (CustomSettingView) findViewById(R.id.layout_parent_pwd);
		deviceVerView = (CustomSettingView) findViewById(R.id.layout_device_ver);
		deviceVerOnoff = (ImageView) findViewById(R.id.device_ver_onoff);
		deviceInfoLayout = (CustomSettingView) findViewById(R.id.layout_device_info);
		deviceScreenLayout = (CustomSettingView) findViewById(R.id.layout_device_screen);
		functionControlLayout = (CustomSettingView) findViewById(R.id.layout_function_control);
		autoAnswerView = (CustomSettingView) findViewById(R.id.layout_auto_answer);
		autoAnswerOnoff = (ImageView) findViewById(R.id.device_iv_auto_answer);
		unbindButton = (Button) findViewById(R.id.btn_unbind);
		protectEyeTimeView = findViewById(R.id.protect_eye_time);
		sleepTimeLayout = findViewById(R.id.layout_sleep_time);
		aiVoiceLayout = (CustomSettingView) findViewById(R.id.layout_ai_voice);
		commonFaqView = (CustomSettingView) findViewById(R.id.layout_common_faq);
	}

	/**
	 * Turning auto answer off goes through this confirmation, while turning it on sends at once
	 * from onClick; the dialog's two listeners carry out the choice.
	 */
	private void showAutoAnswerCloseDialog() {
		DialogUtils.createTwoButtonDialog(this,
				getString(R.string.device_auto_answer_close),
				getString(R.string.device_auto_answer_close_prompt),
				new DeviceSettingEmptyClickListener2(this),
				getString(R.string.cancel),
				new VideoAutoAnswerOffListener(this),
				getString(R.string.confirm))
				.show();
	}

	/**
	 * Offers lock, unlock and cancel in that order; LockClickListener receives the chosen entry.
	 */
	private void showScreenLockDialog() {
		ArrayList<String> items = new ArrayList<>();
		items.add(getText(R.string.device_screen_lock).toString());
		items.add(getText(R.string.device_screen_unlock).toString());
		items.add(getText(R.string.cancel).toString());
		DialogHelper.createSelectDialog(this, items, new LockClickListener(this)).show();
	}

	private void showAutoUpdateCloseDialog() {
		DialogUtils.createTwoButtonDialog(this,
				getString(R.string.close_auto_update),
				getString(R.string.close_auto_update_desc),
				new DeviceSettingEmptyClickListener(this),
				getString(R.string.cancel),
				new AutoUpdateOffClickListener(this),
				getString(R.string.confirm))
				.show();
	}

	/**
	 * Runs DeviceSettingSyncTask on a new background thread rather than the UI thread.
	 */
	final void refreshDeviceFromServer() {
		new Thread(new DeviceSettingSyncTask(this)).start();
	}

	/**
	 * Redraws the four switches from stored state, not from the server. A switch shows on when its
	 * stored flag is "1" or its pref is 1, and the detail rows for eye protection and sleep are
	 * hidden when it is off.
	 */
	private void updateSettingsUi() {
		protectEyeBean = app.getProtectEyeConfig(focusWatch.getEid());
		if (protectEyeBean.onoff.equals("1")) {
			protectEyeOnoff.setImageResource(R.drawable.switch_on);
			applyTimeView.setText(protectEyeBean.applyTime + getString(R.string.minute));
			restTimeView.setText(protectEyeBean.restTime + getString(R.string.minute));
			findViewById(R.id.protect_eye_time).setVisibility(View.VISIBLE);
		} else {
			protectEyeOnoff.setImageResource(R.drawable.switch_off);
			findViewById(R.id.protect_eye_time).setVisibility(View.GONE);
		}

		sleepTimeBean = app.getSleepConfig(focusWatch.getEid());
		if (sleepTimeBean.onoff.equals("1")) {
			sleepModeOnoff.setImageResource(R.drawable.switch_on);
			// Plain concatenation, e.g. starthour "22", startmin "00", endhour "07", endmin "00"
			// gives "22:00-07:00".
			sleepTimeView.setText(sleepTimeBean.starthour + ":" + sleepTimeBean.startmin + "-" + sleepTimeBean.endhour + ":" + sleepTimeBean.endmin);
			findViewById(R.id.layout_sleep_time).setVisibility(View.VISIBLE);
		} else {
			sleepModeOnoff.setImageResource(R.drawable.switch_off);
			findViewById(R.id.layout_sleep_time).setVisibility(View.GONE);
		}
		// The pref key is the eid with the setting name appended, e.g. eid "E1" gives
		// "E1watch_auto_upgrade"; with no stored value the default 1 shows the switch as on.
		if (app.getPrefInt(focusWatch.getEid() + "watch_auto_upgrade", 1) == 1) {
			deviceVerOnoff.setImageResource(R.drawable.switch_on);
		} else {
			deviceVerOnoff.setImageResource(R.drawable.switch_off);
		}
		if(app.getPrefInt(focusWatch.getEid() + "auto_answer", 1) ==1) {
			autoAnswerOnoff.setImageResource(R.drawable.switch_on);
		}else{
			autoAnswerOnoff.setImageResource((R.drawable.switch_off));
		}
	}

	/**
	 * Called from onResume, so the title, edit icon and avatar are redrawn each time the screen
	 * returns to the foreground, for example after DeviceDetailActivity.
	 */
	private void updateHeaderUi() {
		titleView.setText(getString(R.string.device_setting));
		if (app.isAdminOfWatch(focusWatch)) {
			editView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so the header layout does not
			// shift for non-admins.
			editView.setVisibility(View.INVISIBLE);
		}

		// Switch rows get no arrow, unlike the rows that open another screen.
		protectEyeLayout.setIvArrow(null);
		sleepModeLayout.setIvArrow(null);
		deviceVerView.setIvArrow(null);
		BitmapUtils.setMaskedImage(headView, R.drawable.head_2, app.loadAvatarDrawable(getResources(),
				focusWatch.getHeadPath(), focusWatch.getEid(), R.drawable.default_head, true));
		autoAnswerView.setIvArrow(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result of SleepModeActivity. The returned bean replaces the working copy and is sent to
		// the watch through setSleepModeOnoff with its own on/off flag.
		if (requestCode == 100) {
			if (data != null) {
				sleepTimeBean = (SleepTimeBean) data.getSerializableExtra("sleeptime");
				sleepTimeView.setText(sleepTimeBean.starthour + ":" + sleepTimeBean.startmin + "-" + sleepTimeBean.endhour + ":" + sleepTimeBean.endmin);
				setSleepModeOnoff(sleepTimeBean.onoff);
			}
		} else if (requestCode == 200) {
			// Result of ProtectEyeActivity, handled the same way as the sleep result: show the new
			// times, then send the whole bean.
			if (data != null) {
				protectEyeBean = (ProtectEyeBean) data.getSerializableExtra("protectEye");
				applyTimeView.setText(protectEyeBean.applyTime + getString(R.string.minute));
				restTimeView.setText(protectEyeBean.restTime + getString(R.string.minute));
				setProtectEyeOnoff(protectEyeBean.onoff);
			}
		}else if(requestCode==relationRequestCode){
			// Only on RESULT_OK. The new relation from the "attri" extra is written into the
			// user's data, and the user's whole custom data is then uploaded as the "Custom"
			// field.
			if(resultCode==RESULT_OK) {
				relation = app.getUserData().getRelation(focusWatch.getEid());
				app.getUserData().setRelation(focusWatch.getEid(), data.getStringExtra("attri"));
				netService.requestUpdateField(app.getUserData().getEid(), "Custom", app.getUserData().getCustomData().toJsonStr());
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every handler that changes a watch setting first checks admin rights. A non-admin gets a
		// toast, and the handler returns instead of breaking out of the switch.
		switch (v.getId()) {
		case R.id.btn_unbind:
			boolean isAdmin = app.isAdminOfWatch(focusWatch);
			// Unbinding is open to everyone; the admin flag goes to DeviceShareManager, and the
			// outcome comes back through DeviceSettingCallback.
			DeviceShareManager.disclaimOwnership(isAdmin, this, focusWatch.getMfdid(), new DeviceSettingCallback(this));
			break;
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.iv_head: {
			Intent intent = new Intent(DeviceSettingActivity.this, DeviceDetailActivity.class);
			intent.putExtra("isEdit", true);
			intent.putExtra("watch_id", focusWatch.getEid());
			startActivity(intent);
			break;
		}
		case R.id.protect_eye_onoff:
			if (!app.isAdminOfWatch(focusWatch)) {
				ToastUtils.showToast(this, getString(R.string.need_admit_edit));
				return;
			}

			// Flips the current flag: "1" sends "0" and anything else sends "1". The tap is also
			// counted as a statistics event.
			if (protectEyeBean.onoff.equals("1")) {
				MiStatInterface.recordCountEvent("ButtonClick",
						getString(R.string.statistics_usertime_limit_off));
				setProtectEyeOnoff("0");
			} else {
				MiStatInterface.recordCountEvent("ButtonClick",
						getString(R.string.statistics_usertime_limit_on));
				setProtectEyeOnoff("1");
			}
			break;
		case R.id.protect_eye_time: {
			if (!app.isAdminOfWatch(focusWatch)) {
				ToastUtils.showToast(this, getString(R.string.need_admit_edit));
				return;
			}
			Intent intent = new Intent(this, ProtectEyeActivity.class);
			intent.putExtra("protectEye", protectEyeBean);
			startActivityForResult(intent, 200);
			break;
		}

		case R.id.sleep_mode_onoff:
			if (!app.isAdminOfWatch(focusWatch)) {
				ToastUtils.showToast(this, getString(R.string.need_admit_edit));
				return;
			}

			if (sleepTimeBean.onoff.equals("1")) {
				MiStatInterface.recordCountEvent("ButtonClick",
						getString(R.string.statistics_rest_night_off));
				setSleepModeOnoff("0");
			} else {
				MiStatInterface.recordCountEvent("ButtonClick",
						getString(R.string.statistics_rest_night_on));
				setSleepModeOnoff("1");
			}
			break;
		case R.id.layout_sleep_time:
			if (!app.isAdminOfWatch(focusWatch)) {
				ToastUtils.showToast(this, getString(R.string.need_admit_edit));
				return;
			}
			Intent sleepModeIntent = new Intent(this, SleepModeActivity.class);
			sleepModeIntent.putExtra("sleeptime", sleepTimeBean);
			startActivityForResult(sleepModeIntent, 100);
			break;
		case R.id.layout_parent_pwd: {
			if (!app.isAdminOfWatch(focusWatch)) {
				ToastUtils.showToast(this, getString(R.string.need_admit_edit));
				return;
			}
			MiStatInterface.recordCountEvent("ButtonClick",
					getString(R.string.statistics_rewrite_device_pass));
			Intent intent = new Intent(this, ParentPwdActivity.class);
			intent.putExtra("watch_id", focusWatch.getEid());
			startActivity(intent);
			break;
		}

		case R.id.device_ver_onoff:
			if (!app.isAdminOfWatch(focusWatch)) {
				ToastUtils.showToast(this, getString(R.string.need_admit_edit));
				return;
			}
			// On means the pref is 1 or unset. Turning off asks for confirmation first, while
			// turning on sends 1 immediately.
			if (app.getPrefInt(focusWatch.getEid() + "watch_auto_upgrade", 1) == 1) {
				MiStatInterface.recordCountEvent("ButtonClick",
						getString(R.string.statistics_device_autoupdate_off));
				showAutoUpdateCloseDialog();
			} else {
				MiStatInterface.recordCountEvent("ButtonClick",
						getString(R.string.statistics_device_autoupdate_on));
				setAutoUpgrade(1);
			}
			break;
		case R.id.layout_device_info: {
			MiStatInterface.recordCountEvent("ButtonClick",
					getString(R.string.statistics_device_info));
			Intent intent = new Intent(this, DeviceInfoActivity.class);
			intent.putExtra("watch_id", focusWatch.getEid());
			startActivity(intent);
			break;
		}
		case R.id.layout_device_screen: {
			if (!app.isAdminOfWatch(focusWatch)) {
				ToastUtils.showToast(this, getString(R.string.need_admit_edit));
				return;
			}
			showScreenLockDialog();
			break;
		}
		case R.id.layout_function_control: {
			Intent intent = new Intent(this, FunctionControlActivity.class);
			intent.putExtra("watch_id", focusWatch.getEid());
			startActivity(intent);
			break;
		}
		case R.id.device_iv_auto_answer: {
			if (!app.isAdminOfWatch(focusWatch)) {
				ToastUtils.showToast(this, getString(R.string.need_admit_edit));
				return;
			}
			// Same pattern as auto upgrade: confirm before switching off, send 1 directly when
			// switching on.
			if(app.getPrefInt(focusWatch.getEid() + "auto_answer", 1) == 1){
				showAutoAnswerCloseDialog();
			} else {
				MiStatInterface.recordCountEvent("ButtonClick",
						"设备视频通话自动接听开启");
				setAutoAnswer(1);
			}
			break;
		}
		// Opens the voice-help web page with the device-type parameters from the app; there is no
		// admin check.
		case R.id.layout_ai_voice:
			Intent intent = new Intent(this, HelpWebActivity.class);
			intent.putExtra("web_type", 2);
			intent.putExtra("page", "https://app.voice-help.example/voiceai");
			intent.putExtra("params", app.buildDeviceTypeParams());
			startActivity(intent);
			break;
		case R.id.layout_common_faq:
			MiStatInterface.recordCountEvent("ButtonClick",
					getString(R.string.statistics_user_help));
			// The FAQ row records a statistics event and then hands off to app.startMainActivity.
			app.startMainActivity(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters. Views must exist before anything else, family must be loaded before
		// setupMemberList sorts by admin, and cached settings are drawn before the server query so
		// the screen shows something until onResponse redraws it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_setting);
		focusWatch = app.getUserData().getFocusWatch();
		netService = app.getNetService();
		initViews();
		loadMemberList();
		setupMemberList();
		bindClickListeners();
		registerDeviceReceiver();
		updateSettingsUi();
		requestDeviceSettings();
		MiStatInterface.recordCountEvent("inputpage",
				getString(R.string.statistics_device_setting));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; without this call the receiver would outlive
		// the activity.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateHeaderUi();
	}

    /**
     * One cell of the member strip. crownView is shown only on the first cell.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder {
        ImageView headerImage;
        TextView attriView;
        ImageView crownView;
        MemberViewHolder(View itemView) {
            super(itemView);
            headerImage = (ImageView) itemView.findViewById(R.id.iv_member_head);
            crownView = (ImageView)itemView.findViewById(R.id.device_crown);
            attriView = (TextView) itemView.findViewById(R.id.tv_member_attri);
        }
    }

	/**
	 * Sends "0" or "1" under the key "auto_answer". It does nothing when netService is null, and
	 * it does not touch the local pref; that is only changed when onResponse handles a successful
	 * reply carrying the key.
	 */
	final void setAutoAnswer(int onoff) {
		if (netService != null) {
			netService.sendTeidMessage(focusWatch.getEid(), focusWatch.getFamilyId(),
					"auto_answer", Integer.toString(onoff), this);
		}
	}

	/**
	 * Same as setAutoAnswer but for the "watch_auto_upgrade" key.
	 */
	final void setAutoUpgrade(int onoff) {
		if (netService != null) {
			netService.sendTeidMessage(focusWatch.getEid(), focusWatch.getFamilyId(),
					"watch_auto_upgrade", Integer.toString(onoff), this);
		}
	}

	/**
	 * Asks for the same four keys that the settings-query branch of onResponse reads back into
	 * prefs and config; the device-detail request is sent separately and is not given this
	 * activity as a callback.
	 */
	private void requestDeviceSettings() {
		String eid = focusWatch.getEid();
		String[] params = new String[] { "protect_eye", "SleepList", "watch_auto_upgrade", "auto_answer" };
		if (netService != null) {
			netService.requestDeleteKeys(eid, params, this);
		}
		app.getNetService().requestDeviceDetail(focusWatch.getEid());
	}

	/**
	 * Finds the family whose id matches the focused watch's family id. If none matches, family
	 * stays null and the member list stays empty.
	 */
	private void loadMemberList() {
		memberList = new ArrayList<>();
		for (FamilyData familyData : app.getUserData().getFamilyList()) {
			if (familyData.getFamilyId().equals(focusWatch.getFamilyId())) {
				family = familyData;
				break;
			}
		}

		if (family != null) {
			memberList.addAll(family.getMemberList());
		}
	}

    /**
     * Adapter over the shared member list plus one extra trailing cell for inviting a member.
     */
    class MemberAdapter extends RecyclerView.Adapter<DeviceSettingActivity.MemberViewHolder> {
        final DeviceSettingActivity activity = DeviceSettingActivity.this;
        ArrayList<MemberUserData> members;
		MemberAdapter(ArrayList<MemberUserData> _members){
            members = _members;
        }

        @Override
        public void onBindViewHolder(MemberViewHolder holder, final int position) {
            // Positions 0 to size-1 are members and position size is the invite cell, e.g. 3
            // members give positions 0–2 as members and 3 as the invite cell.
            if (position != members.size()) {
                BitmapUtils.setMaskedImage(holder.headerImage,R.drawable.head_2,app.loadAvatarDrawable(getResources(),
                        members.get(position).getHeadPath(), members.get(position).getEid(),
                        R.drawable.relation_custom, true));

				holder.attriView.setVisibility(View.VISIBLE);
				String r =members.get(position).getRelation(focusWatch.getEid());
				// A member without a relation to this watch, null or empty, shows the default
				// relation text.
				if(r==null || r.equals("")){
					holder.attriView.setText(getResources().getText(R.string.relation_default));
				}else{
					holder.attriView.setText(members.get(position).getRelation(focusWatch.getEid()));
				}
            } else if (position == members.size()) {
                holder.headerImage.setImageResource(R.drawable.add_member);
                holder.attriView.setText("邀请成员");
            }
            // The crown goes to position 0, which moveAdminToTop keeps as the admin.
            if(position == 0){
                holder.crownView.setVisibility(View.VISIBLE);
            }else{
                holder.crownView.setVisibility(View.INVISIBLE);
            }

            // The invite cell opens the family-add flow and the current user's own cell opens
            // MemberClickListener. Other members' cells respond only when the viewer is admin;
            // otherwise their listener is cleared so a recycled view keeps no old handler.
            if (position == members.size()) {
                holder.headerImage.setOnClickListener(new FamilyAddClickListener(this));
            } else if (members.get(position).getEid().equals(app.getUserData().getEid())) {
                holder.headerImage.setOnClickListener(new MemberClickListener(this, position));
            } else {
                if (app.isAdminOfWatch(focusWatch)) {
                    holder.headerImage.setOnClickListener(new DeviceSettingClickListener(this, position));
                } else {
                    holder.headerImage.setOnClickListener(null);
                }
            }
        }

		@Override
		public int getItemCount() {
			// One more than the member list for the invite cell, so an empty family still shows
			// that cell.
			return members.size() + 1;
		}

		@Override
		public DeviceSettingActivity.MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated with no parent, so the item's layout params from its root are not applied
			// against the RecyclerView.
			View v = View.inflate(DeviceSettingActivity.this, R.layout.item_member_head, null);
			DeviceSettingActivity.MemberViewHolder holder = new DeviceSettingActivity.MemberViewHolder(v);
			return holder;
		}
	}
	/**
	 * Mutates the working bean first, then serialises all of it to JSON and sends it under
	 * "SleepList". The stored config only changes when onResponse sees success.
	 */
	private void setSleepModeOnoff(String onoff) {
		sleepTimeBean.onoff = onoff;
		JSONObject sleepTimeObject = new JSONObject();
		SleepTimeBean.toJsonObjectFromSleepTimeBean(sleepTimeObject, sleepTimeBean);
		// The GMT key string is parsed as a long and narrowed with intValue, which keeps only its
		// low 32 bits, to serve as the message sequence number.
		int sequence = Long.valueOf(TimeUtils.getNowGmtKey()).intValue();
		if (netService != null) {
			netService.sendGroupSms(focusWatch.getEid(), focusWatch.getFamilyId(), sequence, "SleepList", sleepTimeObject.toString(), this);
		}
	}

	/**
	 * Same flow as setSleepModeOnoff, sending the serialised eye-protection bean under
	 * "protect_eye".
	 */
	private void setProtectEyeOnoff(String onoff) {
		protectEyeBean.onoff = onoff;
		JSONObject protectEyeObject = new JSONObject();
		ProtectEyeBean.toJsonFromProtectEyeBean(protectEyeObject, protectEyeBean);
		int sequence = Long.valueOf(TimeUtils.getNowGmtKey()).intValue();
		if (netService != null) {
			netService.sendGroupSms(focusWatch.getEid(), focusWatch.getFamilyId(), sequence, "protect_eye", protectEyeObject.toString(), this);
		}
	}

	/**
	 * Offers a single "edit member info" entry; DeviceSettingRelationListener handles the choice.
	 */
	void showMemberMenu(MemberUserData member) {
		ArrayList<String> items = new ArrayList<>();
		items.add(getText(R.string.edit_member_info).toString());
		DialogHelper.createSelectDialog(this, items, new DeviceSettingRelationListener(this)).show();
	}

	@Override
	public void onResponse(JSONObject request, JSONObject response) {
		Integer respValue;
		respValue = (Integer) response.get("CID");
		int value = MessageJsonBuilder.getResultCode(response);
		@SuppressWarnings("unchecked")
		HashMap<String, Object> reqPL;
		switch (respValue) {
			// admin change
			case 20032: {
				if (value == 1) {
					// The admin-change request's payload carries the new admin under "AdminEid";
					// it is applied locally, then the strip is rebuilt and re-sorted so the new
					// admin gets the crown.
					HashMap<String, Object> pl = (HashMap<String, Object>)MessageJsonBuilder.getPayloadObject(request);
					family.setAdminEId((String) pl.get("AdminEid"));
					Intent refreshIntent = new Intent(ACTION_REFRESH_ALL_GROUPS);
					sendBroadcast(refreshIntent);
					ArrayList<MemberUserData> arrayList = family.getMemberList();
					memberList.clear();
					memberList.addAll(arrayList);
					moveAdminToTop(memberList);
					adapter.notifyDataSetChanged();
				} else {
					ToastUtils.showStyledToast(this,
							getText(R.string.phone_set_error).toString(), Toast.LENGTH_SHORT);
				}
				break;
			}
			// settings query result
			case 60052: {
				// Each key present in the reply payload is stored; empty auto-upgrade or
				// auto-answer values are skipped, so the old pref remains. The screen is then
				// redrawn from storage.
				if (value > 0) {
					@SuppressWarnings("unchecked")
					HashMap<String, Object> pl = (HashMap<String, Object>) response.get("PL");
					if (pl.containsKey("protect_eye")) {
						app.getNetService().saveProtectEye(focusWatch.getEid(),
								(String) pl.get("protect_eye"));
					}
					if (pl.containsKey("SleepList")) {
						app.getNetService().saveSleepMode(focusWatch.getEid(),
								(String) pl.get("SleepList"));
					}
					if (pl.containsKey("watch_auto_upgrade")) {
						String autoUpgrade = (String) pl.get("watch_auto_upgrade");
						if(autoUpgrade != null && !TextUtils.isEmpty(autoUpgrade)) {
							app.putIntPref(focusWatch.getEid() + "watch_auto_upgrade",
									Integer.parseInt(autoUpgrade));
						}
					}
					if (pl.containsKey("auto_answer")) {
						String autoAnswer = (String) pl.get("auto_answer");
						if(autoAnswer!=null && !TextUtils.isEmpty(autoAnswer)) {
							app.putIntPref(focusWatch.getEid() + "auto_answer",
									Integer.parseInt(autoAnswer));
						}
					}
					updateSettingsUi();
				}

				break;
			}
			// settings sent to the watch
			case 60032: {
				// On success the values are taken from the request that was sent, not from the
				// reply, and stored before the redraw.
				if (value == 1) {
					reqPL = (HashMap<String, Object>) request.get("PL");
					if (reqPL.containsKey("protect_eye")) {
						app.getNetService().saveProtectEye(focusWatch.getEid(),
								(String) reqPL.get("protect_eye"));
					}
					if (reqPL.containsKey("SleepList")) {
						app.getNetService().saveSleepMode(focusWatch.getEid(),
								(String) reqPL.get("SleepList"));
					}
					if (reqPL.containsKey("watch_auto_upgrade")) {
						String autoUpgrade = (String) reqPL.get("watch_auto_upgrade");
						app.putIntPref(focusWatch.getEid() + "watch_auto_upgrade",
								Integer.parseInt(autoUpgrade));
					}
					if (reqPL.containsKey("auto_answer")) {
						String autoAnswer = (String) reqPL.get("auto_answer");
						app.putIntPref(focusWatch.getEid() + "auto_answer",
								Integer.parseInt(autoAnswer));
					}
					updateSettingsUi();
				} else {
					// -200 means timeout, -201 and -202 mean network errors, and -12 means a set
					// error; other failure codes show no toast.
					if(value == -200){
						ToastUtils.showToast(this, getString(R.string.phone_set_timeout));
					}else if(value == -201||value==-202){
						ToastUtils.showToast(this, getString(R.string.phone_network_error_prompt));
					}else if(value == -12){
						ToastUtils.showToast(this, getString(R.string.phone_set_error));
					}
					// Redrawing from storage after a failure also reloads the beans, so a switch
					// tapped before the failure shows its stored state again.
					updateSettingsUi();
				}
				break;
			}
			// device operation result
			case 30012: {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> pl = (HashMap<String, Object>) response.get(
						"PL");
				// With no payload, the result code picks the toast: -201 and -202 give the network
				// error, -160 and any other negative value give the offline hint, and -200 gives
				// the timeout.
				if (pl == null) {
					if (value == -201) {
						ToastUtils.showToast(this,
								getText(R.string.phone_network_error_prompt).toString());
					} else if (value == -202) {
						ToastUtils.showToast(this,
								getText(R.string.phone_network_error_prompt).toString());
					} else if (value == -160) {
						ToastUtils.showToast(this,
								getString(R.string.maybe_offline));
					}else if (value == -200) {
						ToastUtils.showToast(this,
								getString(R.string.phone_set_timeout));
					}else if(value < 0) {
						ToastUtils.showStyledToast(this,
								getText(R.string.maybe_offline).toString(), Toast.LENGTH_SHORT);
					}
				} else {
					// Only sub_action 121 is reported; its result "1" means success, "0" means
					// failure, and anything else shows nothing.
					int subAction = (Integer) pl.get("sub_action");
					if (121 == subAction) {
						String result = (String) pl.get("result");
						if ("1".equals(result)) {
							ToastUtils.showToast(this, getText(R.string.device_operation_success).toString());
						} else if ("0".equals(result)) {
							ToastUtils.showToast(this,
									getText(R.string.device_operation_fail).toString());
						}
					}
				}
				break;
			}
			// user data reload
			case 20092: {
				if (value == 1) {
					Log.i("DeviceSetting", "respMsg==" + response.toString());
					app.parseFamilyList(MessageJsonBuilder.getPayloadArray(response));
					// After the family list is re-parsed, data is marked not ready and the user id
					// is stored again, encrypted, under the current-user key.
					app.setDataReady(false);
					app.putEncryptedString("current_user_reflect_id",
							app.getUserData().getUid());
					Log.i("DeviceSetting", "getWatchList.size==" + app.getUserData().getWatchList().size());
					// Chooses the next screen and finishes this one. With a non-empty license it
					// goes to the device list if any watch remains, or to VTBRNoU3dActivity if
					// none do. Without a license it goes to MainActivity for exactly one watch,
					// and to the device list otherwise, including zero watches.
					if (!TextUtils.isEmpty(app.getLicense())) {
						if (app.getUserData().getWatchList().size() > 0) {
							startActivity(new Intent(DeviceSettingActivity.this, DevicesListActivity.class));
							finish();
							Log.i("DeviceSetting", "finish5");
						} else {
							startActivity(new Intent(DeviceSettingActivity.this, VTBRNoU3dActivity.class));
							finish();
							Log.i("DeviceSetting", "finish6");
						}
					} else {
						if (app.getUserData().getWatchList().size() == 1) {
							startActivity(new Intent(DeviceSettingActivity.this, MainActivity.class));
							finish();
							Log.i("DeviceSetting", "finish7");
						} else {
							startActivity(new Intent(DeviceSettingActivity.this, DevicesListActivity.class));
							finish();
							Log.i("DeviceSetting", "finish8");
						}
					}
				} else {
					ToastUtils.showToast(DeviceSettingActivity.this, "获取失败，请重试");
				}
				break;
			}
			// member removal
			case 20062: {
				// A result of -1 is handled the same as success here, and the member is removed
				// locally.
				if (value == 1 || value == -1) {
					String eid = (String) MessageJsonBuilder.getPayloadObject(request).get("EID");
					// The loop breaks right after removing, so the iterator never steps over the
					// changed list.
					for (UserData member : family.getMemberList()) {
						if (member.getEid().equals(eid)) {
							family.getMemberList().remove(member);
							break;
						}
					}
					ArrayList<MemberUserData> arrayList = family.getMemberList();
					memberList.clear();
					memberList.addAll(arrayList);
					moveAdminToTop(memberList);
					adapter.notifyDataSetChanged();
				} else {
					ToastUtils.showStyledToast(this,
							getText(R.string.phone_set_error).toString(), Toast.LENGTH_SHORT);
				}
				break;
			}
		}
	}

	/**
	 * Offers delete or cancel; the listener gets the member so it knows whom to remove.
	 */
	void showDeleteMemberMenu(MemberUserData member) {
		ArrayList<String> items = new ArrayList<>();
		items.add(getText(R.string.delete_member).toString());
		items.add(getText(R.string.cancel).toString());
		DialogHelper.createSelectDialog(this, items, new RelationMemberClickListener(this, member)).show();
	}

	/**
	 * Moves the first member whose eid equals the family's admin eid to index 0, keeping the
	 * others in order. For example, [A, B, C] with admin C becomes [C, A, B, C] after the insert,
	 * then [C, A, B] after removing index 3. Nothing changes if no member matches.
	 */
	void moveAdminToTop(ArrayList<MemberUserData> members) {
		for (int i = 0; i < members.size(); i++) {
			UserData userData = members.get(i);
			if (family.getAdminEId().equals(userData.getEid())) {
				members.add(0, members.get(i));
				members.remove(i + 1);
				break;
			}
		}
	}

}
