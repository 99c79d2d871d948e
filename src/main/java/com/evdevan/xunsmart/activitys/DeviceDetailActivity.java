/*
 * Lets the user view and edit a watch's nickname, sex, birthday and head image, plus their own
 * relation to the watch, then sends the changes through NetService. onCreate picks the watch,
 * copies its values into fields through fillDefaults and loadFields, and asks the server for fresh
 * device and member details. The fields hold unsaved edits, and saveChanges sends them only when
 * they differ from the watch. A new head image goes from the camera or album through the system
 * crop activity to saveHeadImage, which shrinks, stores and uploads it.
 */
package com.evdevan.xunsmart.activitys;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.DeviceInfo;
import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.services.NetService;
import com.evdevan.xunsmart.utils.BitmapUtil;
import com.evdevan.xunsmart.utils.BitmapUtils;
import com.evdevan.xunsmart.utils.DialogHelper;
import com.evdevan.xunsmart.utils.FamilyNameUtils;
import com.evdevan.xunsmart.utils.LogUtil;
import com.evdevan.xunsmart.utils.Md5Utils;
import com.evdevan.xunsmart.utils.TimeUtils;
import com.evdevan.xunsmart.utils.ToastUtils;
import com.evdevan.xunsmart.view.CustomSettingView;
import com.evdevan.xunsmart.view.CustomerPickerView;
import com.evdevan.xunsmart.view.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.minidev.json.JSONObject;

public class DeviceDetailActivity extends NormalActivity implements View.OnClickListener {
  private TextView titleView;
  private ImageButton backButton;
  private ImageView headView;
  private Button completeButton;
  private EditText nicknameEdit;
  private TextView nicknameView;
  private ImageView girlButton;
  private ImageView boyButton;
  private TextView girlText;
  private TextView boyText;
  CustomSettingView birthdayView;
  private CustomSettingView relationView;

  private BroadcastReceiver refreshReceiver;
  private NetService netService;
  WatchData watch;
  String birthYear;
  String birthMonth;
  String birthDay;

  String nickname;
  int sex;
  String birthday;
  String headPath;
  private String relation;
  String originalRelation;
  boolean isEdit;

  /**
   * Set by onActivityResult so that the onResume after a returning child activity skips
   * refreshViews. Otherwise refreshViews would reset the nickname box to the nickname field, which
   * changes only on save, and typed text would be lost.
   */
  private boolean resultPending;
  /**
   * Request codes for startActivityForResult. onClick and onActivityResult use the literals 4, 1,
   * 2 and 3 with the same meanings.
   */
  private final int requestRelation = 4;
  private final int requestPick = 1;
  private final int requestCamera = 2;
  private final int requestCrop = 3;
  private File cameraFile = null;
  private File cropFile = null;
  LoadingDialog uploadDialog;
  /**
   * Set to 1 when a head image upload starts and to 2 when a settings save is sent, recording
   * which kind of request is outstanding.
   */
  int uploadType;
  /**
   * Day picker of the latest birthday dialog. Unlike the year and month pickers, it stays
   * reachable after showBirthdayDialog returns.
   */
  CustomerPickerView dayPicker;

  /**
   * A non-empty "watch_id" extra makes that watch the focus watch; without one the current focus
   * watch is used, so one must already exist. fillDefaults must run before loadFields so that
   * nickname and birthday are non-null when refreshViews reads their length and substrings.
   */
  @Override
  public void onCreate(Bundle sis) {
    super.onCreate(sis);
    setContentView(R.layout.activity_device_detail);
    netService = AppContext.getNetService();
    Bundle b = getIntent().getExtras();
    String watchEid = null;
    if(b!=null) {
      watchEid =  b.getString("watch_id");
    }
    isEdit = getIntent().getBooleanExtra("isEdit",false);
    if(watchEid != null && watchEid.length()>0) {
      AppContext.getUserData().setFocusWatch(AppContext.getUserData().queryWatchDataByEid(watchEid));
    }else{
      watchEid = AppContext.getUserData().getFocusWatch().getEid();
    }
    watch = AppContext.getUserData().getFocusWatch();
    findViews();
    fillDefaults();
    loadFields();
    setClickListeners();
    registerRefreshReceiver();
    // Skipped entirely when the application has no NetService; saveChanges likewise does nothing
    // in that case.
    if (netService != null) {
      netService.requestDeviceDetail(watchEid);
      netService.requestMemberInfo(AppContext.getUserData().getEid());
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (refreshReceiver != null) {
      unregisterReceiver(refreshReceiver);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (resultPending) {
      resultPending = false;
      return;
    }
    // Runs on first display and on every return that did not pass through onActivityResult.
    refreshViews();
    refreshEditVisibility();
  }


  /**
   * Edit mode (isEdit) shows the back button and hides the relation row. Admins keep the editable
   * nickname box and lose the read-only label. Other users get the label, and tapping it only
   * shows a toast.
   */
  private void refreshEditVisibility(){
    backButton.setVisibility(isEdit?View.VISIBLE:View.GONE);
    relationView.setVisibility(isEdit?View.GONE:View.VISIBLE);
    if(AppContext.isAdminOfWatch(watch)){
      nicknameView.setVisibility(View.GONE);
    }else{
      nicknameEdit.setVisibility(View.GONE);
      nicknameView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 设置按钮的点击事件
   *
   */
  private void setClickListeners() {
    backButton.setOnClickListener(this);
    headView.setOnClickListener(this);
    nicknameView.setOnClickListener(this);
    girlButton.setOnClickListener(this);
    boyButton.setOnClickListener(this);
    birthdayView.setOnClickListener(this);
    relationView.setOnClickListener(this);
    completeButton.setOnClickListener(this);
  }

  /**
   * Head, sex and birthday changes are allowed only for admins of the watch; everyone else gets
   * the need_admit_edit toast. The relation row is open to all users.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_title_back:
        this.finish();
        break;
      case R.id.btn_complete:
        saveChanges();
        break;
      case R.id.iv_head:
        if(AppContext.isAdminOfWatch(watch)){
          showHeadDialog();
        }else{
          ToastUtils.showToast(this, getString(R.string.need_admit_edit));
        }
        break;
      case R.id.tv_nickname:
          ToastUtils.showToast(this, getString(R.string.need_admit_edit));
        break;
      case R.id.iv_sex_girl:
        if(AppContext.isAdminOfWatch(watch)){
          // Sex 0 means girl and 1 means boy. Only the field and the highlight change here; the
          // server hears of it in saveChanges.
          sex = 0;
          girlButton.setBackground(getResources().getDrawable(R.drawable.select_either_left));
          girlText.setTextColor(getResources().getColor(R.color.txt_white));
          boyButton.setBackground(null);
          boyText.setTextColor(getResources().getColor(R.color.txt_black));
        }else{
          ToastUtils.showToast(this, getString(R.string.need_admit_edit));
        }

        break;
      case R.id.iv_sex_boy:
        if(AppContext.isAdminOfWatch(watch)){
          sex = 1;
          girlButton.setBackground(null);
          girlText.setTextColor(getResources().getColor(R.color.txt_black));
          boyButton.setBackground(getResources().getDrawable(R.drawable.select_either_right));
          boyText.setTextColor(getResources().getColor(R.color.txt_white));
        }else{
          ToastUtils.showToast(this, getString(R.string.need_admit_edit));
        }
        break;
      case R.id.layout_birthday:
        if(AppContext.isAdminOfWatch(watch)){
          showBirthdayDialog();
        }else{
          ToastUtils.showToast(this, getString(R.string.need_admit_edit));
        }
        break;
      case R.id.layout_relation:
        {
          // The user's current relation is passed as "attri", and the chosen one comes back under
          // the same key in onActivityResult case 4.
          String focusEid = AppContext.getUserData().getRelation(watch.getEid());
          Intent i = new Intent(DeviceDetailActivity.this, RelationSetActivity.class);
          i.putExtra("watchEid", watch.getEid());
          i.putExtra("attri", focusEid);
          startActivityForResult(i,4);
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Every result, cancelled or not, sets resultPending, so the next onResume skips refreshViews.
    resultPending = true;
    switch (requestCode) {
      case 1:
        if (data != null) {
          try {
            // An album pick returns the image Uri in the intent data, and it goes straight to the
            // crop step.
            cropImage(data.getData());
          } catch (Exception e) {
            LogUtil.errorWithThrowable(getString(R.string.get_image_from_album_failed), e);
            e.printStackTrace();
          }
        }
        break;
      case 2:
        // The camera writes to cameraFile and returns no data. The file is inserted into
        // MediaStore to get a content Uri for the crop activity, and the existence check skips the
        // crop when nothing was written.
        if (cameraFile != null && cameraFile.exists()) {
          try {
            ContentValues values = new ContentValues(4);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "headimage");
            values.put(MediaStore.Images.Media.DESCRIPTION, "this is headimage");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATA, cameraFile.getAbsolutePath());
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            cropImage(uri);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        break;
      case 3:
        if (data != null) {
          AppContext.onLogoutEvent("startPhotoZoom crop data ==" + data);
        } else {
          AppContext.onLogoutEvent("startPhotoZoom crop data == null");
        }

        // After the crop the image is expected in cropFile. SaveHeadImageTask is posted 100 ms
        // later on a new Handler rather than run inline.
        new Handler().postDelayed(new SaveHeadImageTask(this), 100);

        break;
      case 4:
        // Only an OK result changes the relation, and only in the field and row. It reaches user
        // data when saveChanges runs.
        if(resultCode == RESULT_OK){
          String readOnly = data.getStringExtra("attri");
          relation = readOnly;
          relationView.setState(relation);
        }
      default:
        break;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * 更新信息的广播
   *
   */
  private void registerRefreshReceiver() {
    // DeviceDetailSettingReceiver is given this activity and listens for the four actions below.
    // It is unregistered in onDestroy.
    refreshReceiver = new DeviceDetailSettingReceiver(this);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.evdevan.xunsmart.action.refresh.allgroups");
    intentFilter.addAction("com.evdevan.xunsmart.action.receive.get.device.info");
    intentFilter.addAction("com.evdevan.xunsmart.action.receive.set.device.info");
    intentFilter.addAction("com.evdevan.xunsmart.action.receive.send.image.data");
    registerReceiver(refreshReceiver, intentFilter);
  }

  /**
   * 加载参数
   *
   */
  final void loadFields() {
    // Copies the watch's values into the edit fields and keeps the relation in originalRelation.
    // Edits then touch only these fields, and hasChanges compares them against the watch.
    nickname = watch.getNickname();
    sex = watch.getSex();
    birthday = watch.getBirthday();
    headPath = watch.getHeadPath();
    relation = AppContext.getUserData().getRelation(watch.getEid());
    originalRelation = relation;
  }

  private void findViews() {
    titleView = (TextView) findViewById(R.id.tv_title);
    backButton = (ImageButton) findViewById(R.id.iv_title_back);
    headView = (ImageView) findViewById(R.id.iv_head);
    completeButton = (Button) findViewById(R.id.btn_complete);
    nicknameEdit = (EditText) findViewById(R.id.et_nickname);
    nicknameView = (TextView) findViewById(R.id.tv_nickname);
    girlButton = (ImageView) findViewById(R.id.iv_sex_girl);
    boyButton = (ImageView) findViewById(R.id.iv_sex_boy);
    girlText = (TextView) findViewById(R.id.tv_sex_girl);
    boyText = (TextView) findViewById(R.id.tv_sex_boy);
    birthdayView = (CustomSettingView) findViewById(R.id.layout_birthday);
    relationView = (CustomSettingView) findViewById(R.id.layout_relation);
    uploadDialog = new LoadingDialog(this, R.style.Theme_DataSheet, new DeviceDetailDialogListener(this));
    uploadDialog.initView();
  }

  /**
   * Writes a default nickname and the birthday "20121212" into the watch itself when they are
   * missing. Birthdays are yyyyMMdd strings, which refreshViews and showBirthdayDialog cut by
   * position.
   */
  private void fillDefaults() {
    if (watch.getNickname() == null) {
      watch.setNickname(getString(R.string.default_device_nickname));
    }
    if (watch.getBirthday() == null) {
      watch.setBirthday("20121212");
    }
  }

  /**
   * 选择出生年月日
   *
   */
  private void showBirthdayDialog() {
    if (watch.getBirthday() == null) {
      watch.setBirthday("20121212");
    }
    // Splits yyyyMMdd by position: "20121212" gives year "2012", month "12" and day "12".
    birthYear = watch.getBirthday().substring(0, 4);
    birthMonth = watch.getBirthday().substring(4, 6);
    birthDay = watch.getBirthday().substring(6, 8);

    final Dialog dialog = new Dialog(this, R.style.Theme_DataSheet);
    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.xiaomi_dialog_sel_birth, null);

    CustomerPickerView yearView = (CustomerPickerView) view.findViewById(R.id.year_pv);
    yearView.setMarginAlphaValue(3.8f,"H");
    CustomerPickerView monthView = (CustomerPickerView) view.findViewById(R.id.month_pv);
    monthView.setMarginAlphaValue(3.8f,"H");
    dayPicker = (CustomerPickerView) view.findViewById(R.id.day_pv);
    dayPicker.setMarginAlphaValue(3.8f,"H");

    View pickView = view.findViewById(R.id.birthday_picker_view);

    int pickerW = DeviceInfo.getInstance(getApplicationContext()).getScreenWidth();

    View line1 =  view.findViewById(R.id.line_1);
    View line2 =  view.findViewById(R.id.line_2);

    // Divider lines sit at 40% and 70% of the screen width from the picker's left edge; on a 1080
    // px screen that is 432 and 756 px.
    int drawTimes = 4;
    int pickWidth = pickerW  * drawTimes / 10;
    line1.setTranslationX(pickView.getX() + pickWidth);
    drawTimes = 7;
    line2.setTranslationX(pickView.getX() +pickerW  * drawTimes / 10);

    TextView tvYr = (TextView) view.findViewById(R.id.tv_year_pv);
    // Labels are padded to sit beside each column, scaled from a 1080 px layout. There the year
    // label starts at 216 + 55 = 271 px, the month label at 594 + 30 = 624 px and the day label at
    // 918 + 30 = 948 px.
    int pixValue=pickerW * 2 / 10 + 55 * pickerW / 1080;
    tvYr.setPadding(pixValue, 0, 0, 0);
    tvYr.setTextColor(0xffdf5600);
    TextView tvMon = (TextView) view.findViewById(R.id.tv_month_pv);
    pixValue =  pickerW  * 11 / 20 + 30 * pickerW / 1080;
    tvMon.setPadding(pixValue, 0, 0, 0);
    tvMon.setTextColor(0xffdf5600);
    TextView tvDay = (TextView) view.findViewById(R.id.tv_day_pv);
    pixValue = pickerW  * 17 / 20 + 30 * pickerW / 1080;
    tvDay.setPadding(pixValue, 0, 0, 0);
    tvDay.setTextColor(0xffdf5600);


    List<String> yearData = new ArrayList<String>();
    List<String> monthData = new ArrayList<String>();
    List<String> dayData = new ArrayList<String>();
    int currentYear = Calendar.getInstance().get(Calendar.YEAR);

    // Years run from 2000 through the current year, so a year's list index is year minus 2000,
    // which setSelected below relies on.
    for (int i = 2000; i < currentYear + 1; i++) {
      yearData.add(i < 10 ? "0" + i : "" + i);
    }
    for (int i = 1; i < 13; i++) {
      monthData.add(i < 10 ? "0" + i : "" + i);
    }
    for (int i = 1; i < 32; i++) {
      dayData.add(i < 10 ? "0" + i : "" + i);
    }

    yearView.setData(yearData);
    yearView.setOnSelectListener(new YearPickerListener(this));
    // Positions come from the birthday parts: "2012", "12", "12" selects year index 12, month
    // index 11 and day index 11.
    yearView.setSelected(Integer.valueOf(birthYear) - 2000);
    monthView.setData(monthData);
    monthView.setOnSelectListener(new MonthPickerListener(this));
    monthView.setSelected(Integer.valueOf(birthMonth) - 1);
    // The day picker lists only as many days as TimeUtils.getDaysInMonth returns for the birth
    // year and month.
    int dayCount = TimeUtils.getDaysInMonth(birthYear, birthMonth);
    List<String> daysData = new ArrayList<String>();
    for (int i = 1; i < dayCount + 1; i++) {
      daysData.add(i < 10 ? "0" + i : "" + i);
    }
    dayPicker.setData(daysData);
    dayPicker.setOnSelectListener(new DeviceDetailPickerListener(this));
    dayPicker.setSelected(Integer.valueOf(birthDay) - 1);

    Button cancel= (Button) view.findViewById(R.id.cancel_btn);
    cancel.setOnClickListener(new DismissDialogListener(this, dialog));
    Button confirm = (Button) view.findViewById(R.id.confirm_btn);
    confirm.setOnClickListener(new DateConfirmListener2(this, dialog));

    // The dialog window is anchored to the bottom, spans the full width and has no decor padding.
    final Window win = dialog.getWindow();
    win.getDecorView().setPadding(0, 0, 0, 0);
    android.view.WindowManager.LayoutParams lp = win.getAttributes();
    lp.x = 0;
    // 设置x坐标
    lp.y = -1000;
    // 设置y坐标
    lp.gravity = Gravity.BOTTOM;

    lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;

    dialog.onWindowAttributesChanged(lp);
    // 设置Xml
    dialog.setContentView(view);
    dialog.show();
  }

  /**
   * 显示选择头像对话框
   *
   */
  private void showHeadDialog() {
    ArrayList<String> dialogItems = new ArrayList<String>();
    dialogItems.add(getText(R.string.head_edit_camera).toString());
    dialogItems.add(getText(R.string.head_edit_pics).toString());
    Dialog dialog = DialogHelper.createSelectDialogWithTitle(this, getText(R.string.edit_head).toString(),
        dialogItems, new DeviceDetailItemClickListener(this), -1,
        new DeviceDetailTextListener(this), getText(R.string.cancel).toString());
    dialog.show();
  }

  /**
   * Fills every view from the edit fields, except the head image, which comes from the watch's
   * head path. nickname and birthday must be non-null, and birthday must have at least 8
   * characters, or setSelection and substring throw.
   */
  final void refreshViews() {
    titleView.setText(getString(R.string.device_info));
    nicknameEdit.setText(nickname);
    nicknameEdit.setSelection(nickname.length());
    nicknameView.setText(nickname);
    // With sex 1 the girl side is plain and the boy side highlighted with white text; with 0 it is
    // the reverse.
    girlButton.setBackground(sex > 0 ? null : getResources().getDrawable(R.drawable.select_either_left));
    girlText.setTextColor(sex > 0 ? getResources().getColor(R.color.txt_black) : getResources().getColor(R.color.txt_white));
    boyButton.setBackground(sex == 0 ? null : getResources().getDrawable(R.drawable.select_either_right));
    boyText.setTextColor(sex > 0 ? getResources().getColor(R.color.txt_white) : getResources().getColor(R.color.txt_black));
    String birthStr = birthday;
    birthdayView.setState(birthStr.substring(0, 4) + "-" + birthStr.substring(4, 6) + "-" 
        + birthStr.substring(6, 8));
    relationView.setState(relation);
    BitmapUtils.setMaskedImage(headView, R.drawable.head_2, AppContext.loadAvatarDrawable(getResources(), watch.getHeadPath(), watch.getEid(),
        R.drawable.default_head, true));
  }

  /**
   * 保存修改信息
   *
   */
  private void saveChanges() {
    // Without a NetService nothing is saved, not even the relation.
    if (netService  == null) {
      return;
    }
    nickname = nicknameEdit.getText().toString();
    // The stored relation is read before the new one is written, so hasChanges compares the chosen
    // relation with the previous one. The new relation is written to user data whether or not
    // anything is sent.
    originalRelation = AppContext.getUserData().getRelation(watch.getEid());
    AppContext.getUserData().setRelation(watch.getEid(), relation);
    // hasChanges returns true when nothing differs. In that case the screen just closes, and
    // MainActivity opens when not in edit mode.
    if(hasChanges()){
      finish();
      if (!isEdit) {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
      }
      return;
    }
    // An empty nickname is refused with a toast, and nothing is sent.
    if (nickname.length() < 1) {
      ToastUtils.showToast(this, getText(R.string.wrong_nickname).toString());
    } else {
      // Admins send nickname, sex and birthday for the device and also update the user's Custom
      // field. Other users only update the Custom field.
      if (AppContext.isAdminOfWatch(watch)) {
        JSONObject json = new JSONObject();
        json.put("NickName", nickname);
        json.put("Sex", sex);
        json.put("DateOfBirth", birthday);
        if (netService  != null) {
          netService.requestSetDevice(watch.getEid(), json);
          netService.requestUpdateField(AppContext.getUserData().getEid(), "Custom", AppContext.getUserData().getCustomData().toJsonStr());
          uploadType = 2;
        }
      } else {
        if (netService  != null) {
          netService.requestUpdateField(AppContext.getUserData().getEid(), "Custom", AppContext.getUserData().getCustomData().toJsonStr());
          uploadType = 2;
        }
      }
    }
  }

  /**
   * 比较信息是否被修改过
   *
   */

  private boolean hasChanges() {
    // True only when nickname, sex, birthday and relation all equal their stored counterparts; any
    // difference gives false. nickname and relation must be non-null.
    if (!nickname.equals(watch.getNickname())
        || sex != watch.getSex()
        || !birthday.equals(watch.getBirthday())
        || !relation.equals(originalRelation)) {
      return false;
    }
    return true;
  }

  /**
   * Reads the cropped image from cropFile, shrinks and recompresses it, saves it under its MD5
   * name, shows it and uploads the bytes. A failure while reading or compressing returns before
   * the watch is touched.
   */
  final void saveHeadImage() {
    Bitmap bm = null;
    try {
      bm = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(cropFile));
      // Images wider or taller than 720 px are decoded again with BitmapUtil.decodeSampledFile,
      // limited to 720×720.
      if (bm.getWidth() > 720 || bm.getHeight() > 720) {
        bm = BitmapUtil.decodeSampledFile(cropFile.getPath(), 720, 720);
      }
      FileOutputStream fs = new FileOutputStream(cropFile);
      bm.compress(Bitmap.CompressFormat.JPEG, 70, fs);
      fs.close();
      // Recompresses in steps toward 45 KB (46,080 bytes): quality 70, then 50 if still larger,
      // then 10. For example, 60 KB at 70 is redone at 50, and if that gives 50 KB it is redone at
      // 10. No size check follows the last step.
      if (cropFile.length() > 45 * 1024) {
        fs = new FileOutputStream(cropFile);
        bm.compress(Bitmap.CompressFormat.JPEG, 50, fs);
        fs.close();
      }
      if (cropFile.length() > 45 * 1024) {
        fs = new FileOutputStream(cropFile);
        bm.compress(Bitmap.CompressFormat.JPEG, 10, fs);
        fs.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }
    Resources res = getApplicationContext().getResources();
    BitmapDrawable cropBmp = new BitmapDrawable(res, bm);
    try {
      byte[] buff = FamilyNameUtils.readFileBytes(cropFile);
      String md5 = Md5Utils.md5Bytes(buff);
      // The file name is the MD5 of the bytes, so identical images map to the same file. Writing
      // buff afterwards leaves toSave holding the image whether or not renameTo succeeded.
      File toSave = new File(XunSmartApp.getIconDir(), md5 + ".jpg");
      cropFile.renameTo(toSave);
      FileOutputStream dos = new FileOutputStream(toSave);
      dos.write(buff);
      dos.flush();
      dos.close();
      // headPath keeps the previous path while the watch gets the new MD5 name, which refreshViews
      // uses to load the avatar.
      headPath = watch.getHeadPath();
      watch.setHeadPath(md5);
      BitmapUtils.setMaskedImage(headView, R.drawable.head_2, cropBmp);

      if(netService != null){
        netService.uploadHeadImage(1, watch.getEid(), buff);
      }
      // The loading dialog is shown only if it is not already showing.
      uploadType = 1;
      if (!uploadDialog.isShowing()) {
        uploadDialog.setContent(1, getString(R.string.is_upload_image));
        uploadDialog.show();
      }
    } catch (Exception e) {
      LogUtil.errorWithThrowable(getString(R.string.save_image_data_failed), e);
    }
  }

  /**
   * Each capture gets a new timestamp-named file in the icon directory, kept in cameraFile for
   * onActivityResult case 2.
   */
  final void openCamera() {
    Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
    File f = new File(XunSmartApp.getIconDir(), System.currentTimeMillis() + ".jpg");
    if (f.exists()) {
      f.delete();
    }
    cameraFile = f;
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
      Uri uri = FileProvider.getUriForFile(AppContext,
              AppContext.getPackageName()+".fileprovider",
              cameraFile);
      intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
      intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|
              Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }else {
      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
    }
    startActivityForResult(intent, requestCamera);
  }

  /**
   * The result arrives as request code 1, with the picked image Uri in the intent data.
   */
  final void openAlbum() {
    Intent getAlbum = new Intent(Intent.ACTION_PICK, null);    
      getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    
    startActivityForResult(getAlbum, requestPick);
  }

  /**
   * Starts the system crop activity for a square 720×720 JPEG written to the fixed file
   * tempcrop.jpg, which is deleted first so no earlier crop remains. With return-data false the
   * result comes back through the file, which saveHeadImage reads, instead of inside the intent.
   */
  private void cropImage(Uri uri) {
    File f = new File(XunSmartApp.getIconDir(), "tempcrop.jpg");
    if (f.exists()) {
      f.delete();
    }
    cropFile = f;
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", 720);
    intent.putExtra("outputY", 720);
    intent.putExtra("noFaceDetection", true);
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    intent.putExtra("noFaceDetection", true);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
    intent.putExtra("return-data", false); 
    startActivityForResult(intent, requestCrop);
  }

  /**
   * Handles request code 1 only when exactly one result is reported: a grant opens the camera and
   * a denial shows a toast.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if(1 == requestCode && grantResults.length == 1){
      if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
        openCamera();
      }else{
        Toast.makeText(this, this.getString(R.string.camera_premission_tips), Toast.LENGTH_SHORT).show();
      }
    }
  }
}
