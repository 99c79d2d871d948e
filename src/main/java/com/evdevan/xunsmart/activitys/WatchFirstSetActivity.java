/*
 * Lets the user fill in a newly bound watch's nickname, sex, birthday, avatar and their own
 * relation to the wearer, then sends these to the server and moves on to the main or device-list
 * screen. The watch record loaded in onCreate is the shared state: click handlers, the birthday
 * dialog and the avatar pipeline all write into it, and onResponse saves or restores it through
 * WatchDao. The avatar path runs through camera or gallery, then the system crop activity, then
 * handleCropResult, which uploads the image; a successful upload reply triggers uploadWatchInfo.
 * Pressing complete sends the full info under a remembered sequence number, and only the reply
 * carrying that number finishes the screen. In onActivityResult, request codes 1 to 4 mean
 * gallery, camera, crop and relation picker.
 */
package com.evdevan.xunsmart.activitys;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevan.xunsmart.DeviceInfo;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.bean.FamilyData;
import com.evdevan.xunsmart.bean.MemberUserData;
import com.evdevan.xunsmart.bean.MessageData;
import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.callback.JsonResponseCallback;
import com.evdevan.xunsmart.dao.UserRelationDao;
import com.evdevan.xunsmart.dao.WatchDao;
import com.evdevan.xunsmart.utils.BitmapUtil;
import com.evdevan.xunsmart.utils.BitmapUtils;
import com.evdevan.xunsmart.utils.DialogHelper;
import com.evdevan.xunsmart.utils.FamilyNameUtils;
import com.evdevan.xunsmart.utils.LogUtil;
import com.evdevan.xunsmart.utils.Md5Utils;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;
import com.evdevan.xunsmart.utils.TimeUtils;
import com.evdevan.xunsmart.utils.ToastUtils;
import com.evdevan.xunsmart.view.CustomSettingView;
import com.evdevan.xunsmart.view.CustomerPickerView;
import com.evdevan.xunsmart.view.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.minidev.json.JSONObject;

/**
 * Acts as its own click listener and as the JsonResponseCallback for every request it sends, so
 * all server replies, whatever their cid, arrive in the one onResponse switch.
 */
public class WatchFirstSetActivity extends NormalActivity implements View.OnClickListener, JsonResponseCallback {
    /**
     * Photo target created by openCamera; case 2 of onActivityResult only goes on if this file
     * exists, which also covers a cancelled capture that left no file behind.
     */
    private File cameraFile = null;
    /**
     * Fixed crop output file set by cropImage and read back by handleCropResult, which later
     * renames it to the image's MD5 name.
     */
    private File cropFile = null;
    private EditText nicknameInput;
    private ImageView headImageView;
    private Button maleButton, femaleButton;
    private String watchEid;
    /**
     * Sequence numbers of the pending avatar upload and of the complete-button save; onResponse
     * compares reply sequence numbers against them to single out these two replies.
     */
    private int headUploadRequestId, saveRequestId;
    ImageButton nicknameClearButton;
    CustomSettingView birthdaySetting;
    private CustomSettingView relationSetting;
    private String nickname;
    private Button completeButton;
    /**
     * Birthday as yyyyMMdd, sent as DateOfBirth on complete; initViews replaces it with the
     * watch's stored birthday when that is non-empty.
     */
    String birthday = "20101212";
    WatchData watchData = new WatchData();
    private LoadingDialog loadingDialog;
    /**
     * Latest JPEG bytes produced by handleCropResult, which passes them to uploadHeadImage.
     */
    byte[] headImageBytes = null;
    /**
     * Pieces of the birthday split out in showBirthdayPicker and used to preselect the picker
     * rows.
     */
    String birthYear;
    String birthMonth;
    String birthDay;
    /**
     * Held in a field, unlike the year and month pickers, so it stays reachable after
     * showBirthdayPicker returns.
     */
    CustomerPickerView dayPicker;
    /**
     * Relation chosen in RelationSetActivity; it stays null until a RESULT_OK reply to request 4,
     * and complete refuses to go on while it is null.
     */
    private String relation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_first_set);
        // Needs the launching intent to carry extras with the watch EID; getExtras() is
        // dereferenced directly.
        watchEid = getIntent().getExtras().getString("EID");
        // Replaces the empty WatchData the field was initialised with; every later handler reads
        // and writes this record.
        watchData = app.getUserData().queryWatchDataByEid(watchEid);
        ((TextView) findViewById(R.id.tv_title)).setText(getText(R.string.watch_info_set));
        initViews();
        app.onLogoutEvent(WatchFirstSetActivity.class.getSimpleName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_relation:
                // Passes the current relation for this watch so RelationSetActivity can start from
                // it; the chosen value comes back through onActivityResult with request code 4.
                String attri = app.getUserData().getRelation(watchEid);
                Intent intent = new Intent(this, RelationSetActivity.class);
                intent.putExtra("watchEid", watchEid);
                intent.putExtra("attri", attri);
                startActivityForResult(intent, 4);
                break;
            case R.id.sel_sex_male:
                // Sex is 1 for male and 0 for female. The change goes to the server at once as a
                // single field instead of waiting for complete, and the button styles match the
                // ones initViews picks.
                watchData.setSex(1);
                sendWatchField("Sex", watchData.getSex());
                maleButton.setBackgroundResource(R.drawable.selsex_right_focus);
                maleButton.setTextColor(getResources().getColor(R.color.white));
                femaleButton.setBackgroundResource(R.drawable.selsex_left_unfocus);
                femaleButton.setTextColor(getResources().getColor(R.color.red_color));
                break;
            case R.id.sel_sex_female:
                watchData.setSex(0);
                sendWatchField("Sex", watchData.getSex());
                maleButton.setBackgroundResource(R.drawable.selsex_right_unfocus);
                maleButton.setTextColor(getResources().getColor(R.color.red_color));
                femaleButton.setBackgroundResource(R.drawable.selsex_left_focus);
                femaleButton.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.nickname_delete_keyword:
                nicknameInput.setText("");
                nicknameClearButton.setVisibility(View.GONE);
                break;
            case R.id.layout_birthday:
                showBirthdayPicker();
                break;
            case R.id.iv_head:
                //点击事件
                ArrayList<String>mSelectList = new ArrayList<>();
                mSelectList.add(getText(R.string.head_edit_camera).toString());
                mSelectList.add(getText(R.string.head_edit_pics).toString());
                // Offers two options, camera and gallery; the listeners passed here decide what
                // runs. The camera route may first ask for permission, and that answer comes back
                // in onRequestPermissionsResult.
                DialogHelper.createSelectDialogWithTitle(
                        WatchFirstSetActivity.this,
                        getText(R.string.edit_head).toString(),
                        mSelectList,
                        new CameraPermissionListener(this),
                        -1,
                        new StringClickListener(this),
                        getText(R.string.cancel).toString()).show();
                break;
            case R.id.btn_complete:
                nickname = nicknameInput.getText().toString();
                // An empty nickname is reported before a missing relation, and neither failed
                // check sends anything.
                if (nickname.length() < 1) {
                    ToastUtils.showStyledToast(this, getText(R.string.wrong_nickname).toString(), Toast.LENGTH_SHORT);
                } else if (relation == null) {
                    ToastUtils.showStyledToast(this, getText(R.string.wrong_attri).toString(), Toast.LENGTH_SHORT);
                } else {
                    watchData.setNickname(nickname);
                    // Nickname, sex and the current birthday string go in one request whose
                    // sequence number is kept in saveRequestId; sendWatchInfo adds the EID into
                    // this same object.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("NickName", nickname);
                    jsonObject.put("Sex", watchData.getSex());
                    jsonObject.put("DateOfBirth", birthday);
                    saveRequestId = sendWatchInfo(watchData.getEid(), jsonObject);
                    // The user's own custom data, which holds the relation stored on return from
                    // request 4, is sent again alongside the watch info.
                    sendCustomData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Request code 1 is the camera permission request. Only a result with exactly one grant
        // entry is handled, so an empty result, as when the request is interrupted, is ignored.
        if(1 == requestCode &&
                grantResults.length == 1){
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                openCamera();
            }else{
                Toast.makeText(WatchFirstSetActivity.this,getString(R.string.camera_premission_tips),Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showBirthdayPicker(){
        // A missing or empty birthday falls back to 20121212, and that default is written into
        // watchData, so it stays after the dialog closes.
        if(watchData.getBirthday() == null || watchData.getBirthday().equals("")){
            watchData.setBirthday("20121212");
        }
        // Expects exactly yyyyMMdd; for example "20121212" splits into year "2012", month "12" and
        // day "12".
        birthYear = watchData.getBirthday().substring(0, 4);
        birthMonth = watchData.getBirthday().substring(4, 6);
        birthDay = watchData.getBirthday().substring(6, 8);
        Dialog dateDialog = new Dialog(this, R.style.Theme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View timePickerView = inflater.inflate(R.layout.xiaomi_dialog_sel_birth, null);
        //年
        CustomerPickerView yearPicker = (CustomerPickerView) timePickerView
                .findViewById(R.id.year_pv);
        yearPicker.setMarginAlphaValue(3.8f,"H");

        //月
        CustomerPickerView monthPicker = (CustomerPickerView) timePickerView
                .findViewById(R.id.month_pv);
        monthPicker.setMarginAlphaValue(3.8f,"H");

        //日
        dayPicker = (CustomerPickerView) timePickerView.findViewById(R.id.day_pv);
        dayPicker.setMarginAlphaValue(3.8f,"H");

        //画分割线
        View birthdayPickView = timePickerView.findViewById(R.id.birthday_picker_view);
        DeviceInfo info = DeviceInfo.getInstance(getApplicationContext());
        int screenWidth = info.getScreenWidth();
        View mView_1 = timePickerView.findViewById(R.id.line_1);
        View mView_2 = timePickerView.findViewById(R.id.line_2);

        // Divider lines sit at 40% and 70% of the screen width, offset by the picker container's
        // x; on a screen 1080 pixels wide that is 432 and 756 pixels.
        mView_1.setTranslationX(birthdayPickView.getX() + screenWidth * 4 / 10);
        mView_2.setTranslationX(birthdayPickView.getX() + screenWidth * 7 / 10);

        //年
        TextView tv_year_pv = ((TextView) timePickerView.findViewById(R.id.tv_year_pv));
        // Unit labels are placed by left padding scaled from the screen width; at 1080 pixels the
        // year label starts at 216 + 55 = 271, the month at 594 + 30 = 624 and the day at 918 + 30
        // = 948.
        tv_year_pv.setPadding(screenWidth * 2 / 10 + screenWidth * 55 / 1080, 0, 0, 0);
        tv_year_pv.setTextColor(0xffdf5600);

        //月
        TextView tv_month_pv = (TextView)timePickerView.findViewById(R.id.tv_month_pv);
        tv_month_pv.setPadding(screenWidth * 11 / 20 + screenWidth * 30 / 1080, 0, 0, 0);
        tv_month_pv.setTextColor(0xffdf5600);

        //日
        TextView tv_day_pv = (TextView)timePickerView.findViewById(R.id.tv_day_pv);
        tv_day_pv.setPadding(screenWidth * 17 / 20 + screenWidth * 30 / 1080, 0, 0, 0);
        tv_day_pv.setTextColor(0xffdf5600);

        List<String> yearList = new ArrayList<String>();
        List<String> monthList = new ArrayList<String>();
        List<String> dayList = new ArrayList<String>();
        List<String> day = new ArrayList<String>();
        Calendar time = Calendar.getInstance();
        int year = time.get(Calendar.YEAR);
        // Years run from 2000 through the current calendar year inclusive, so a row index equals
        // the year minus 2000.
        for(int i = 2000; i < year + 1; i++){
            yearList.add(i < 10 ? "0" + i : i + "");
        }
        for(int i = 1; i < 13; i++){
            monthList.add(i < 10 ? "0" + i : "" + i);
        }
        for(int i = 1; i < 32; i++){
            dayList.add(i < 10 ? "0" + i : "" + i);
        }

        yearPicker.setData(yearList);
        yearPicker.setOnSelectListener(new YearPickListener(this));
        // Selection indices come from the stored birthday: for 20121212 the year row is 12, the
        // month row 11 and the day row 11. A stored year before 2000 or after the current year
        // gives an index outside the list.
        yearPicker.setSelected(Integer.valueOf(birthYear) - 2000);
        monthPicker.setData(monthList);
        monthPicker.setOnSelectListener(new MonthPickListener(this));
        monthPicker.setSelected(Integer.valueOf(birthMonth) - 1);
        // Day rows come from the length of the stored month rather than from the 31-entry list
        // built above, so the day picker's range follows the birthday's year and month.
        int dayCount = TimeUtils.getDaysInMonth(birthYear, birthMonth);
        for(int i = 1; i < dayCount + 1; i++){
            day.add(i < 10 ? "0" + i : "" + i);
        }
        dayPicker.setData(day);
        dayPicker.setOnSelectListener(new WatchFirstPickerListener(this));
        dayPicker.setSelected(Integer.valueOf(birthDay) - 1);

        Button cancelBtn = ((Button) timePickerView.findViewById(R.id.cancel_btn));
        // Cancel and confirm both get the dialog so they can close it; each is also handed the
        // activity.
        cancelBtn.setOnClickListener(new DialogDismissListener(this, dateDialog));
        Button commitBtn = ((Button) timePickerView.findViewById(R.id.confirm_btn));
        commitBtn.setOnClickListener(new DateConfirmListener(this, dateDialog));
        // Pins the window to the bottom edge at full width with no decor padding, so the picker
        // shows as a bottom sheet. The new attributes are applied before the content is set and
        // the dialog shown.
        Window win = dateDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.x = 0;
        layoutParams.y = -1000;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dateDialog.onWindowAttributesChanged(layoutParams);
        dateDialog.setContentView(timePickerView);
        dateDialog.show();
    }
    /**
     * Fills every widget from watchData. It runs in onCreate and again after a failed save or
     * upload to redraw the restored record, attaching listeners and creating the loading dialog
     * each time it runs.
     */
    private void initViews() {
        findViewById(R.id.iv_title_back).setVisibility(View.GONE);
        nicknameInput = (EditText) findViewById(R.id.edit_nickname);
        headImageView = (ImageView) findViewById(R.id.iv_head);
        maleButton = (Button) findViewById(R.id.sel_sex_male);
        maleButton.setOnClickListener(this);
        femaleButton = (Button) findViewById(R.id.sel_sex_female);
        femaleButton.setOnClickListener(this);
        // Any sex value above 0 highlights male, while 0 or a negative value highlights female,
        // matching the 1/0 values the sex buttons write.
        if(watchData.getSex() > 0){
            maleButton.setBackgroundResource(R.drawable.selsex_right_focus);
            maleButton.setTextColor(getResources().getColor(R.color.white));
            femaleButton.setBackgroundResource(R.drawable.selsex_left_unfocus);
            femaleButton.setTextColor(getResources().getColor(R.color.red_color));
        }else{
            maleButton.setBackgroundResource(R.drawable.selsex_right_unfocus);
            maleButton.setTextColor(getResources().getColor(R.color.red_color));
            femaleButton.setBackgroundResource(R.drawable.selsex_left_focus);
            femaleButton.setTextColor(getResources().getColor(R.color.white));
        }
        if(!(watchData.getNickname() == null) && !watchData.getNickname().equals("")) {
            nicknameInput.setText(watchData.getNickname());
        }
        completeButton = (Button) findViewById(R.id.btn_complete);
        completeButton.setOnClickListener(this);
        // Loads the avatar from the watch's head path and EID, falls back to the default head, and
        // shows it through the mask drawable.
        BitmapUtils.setMaskedImage(headImageView,R.drawable.mask,app.loadAvatarDrawable(getResources(), watchData.getHeadPath(), watchData.getEid(), R.drawable.default_head, true));
        headImageView.setOnClickListener(this);
        nicknameClearButton = (ImageButton)findViewById(R.id.nickname_delete_keyword);
        nicknameClearButton.setOnClickListener(this);
        if(!(watchData.getBirthday() == null) && !watchData.getBirthday().equals("")) {
            birthday = watchData.getBirthday();
        }
        birthdaySetting = (CustomSettingView) findViewById(R.id.layout_birthday);
        relationSetting = (CustomSettingView) findViewById(R.id.layout_relation);
        // Shows the birthday as yyyy-MM-dd, so 20101212 becomes 2010-12-12; the string needs at
        // least eight characters.
        birthdaySetting.setState(birthday.substring(0, 4) + "-" + birthday.substring(4, 6) + "-" + birthday.substring(6, 8));
        birthdaySetting.setOnClickListener(this);
        relationSetting.setOnClickListener(this);
        // Moves the cursor to the end of any prefilled nickname before the text watcher is
        // attached, so the watcher does not see the prefill.
        nicknameInput.setSelection(nicknameInput.getText().length());
        nicknameInput.addTextChangedListener(new WatchFirstSetTextWatcher(this));
        loadingDialog = new LoadingDialog(this, R.style.Theme_DataSheet, null);
    }
    /**
     * Sends the logged-in user's custom data as cid 10051 through buildApiParams. The 10052 branch
     * of onResponse copies the user's details into member records. With no network service,
     * nothing is sent and no error is raised.
     */
    private void sendCustomData() {
        MessageData sendMessage = new MessageData();
        sendMessage.setCallback(this);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Custom", app.getUserData().getCustomData().toJsonStr());
        sendMessage.setReqMsg(app.buildApiParams(10051, jsonObject));
        if (app.getNetService() != null) {
            app.getNetService().sendRequest(sendMessage);
        }
    }
    /**
     * Each capture goes to a new file named by the current time in milliseconds under the icon
     * directory; the result comes back with request code 2.
     */
    final void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraFile = new File(XunSmartApp.getIconDir(), System.currentTimeMillis() + ".jpg");
        if (cameraFile.exists()) {
            cameraFile.delete();
        }
        if(Build.VERSION.SDK_INT > 23){
            Uri mPhotoUri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", cameraFile);

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
            cameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else {
            Uri mPhotoUri = Uri.fromFile(cameraFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
        }
        startActivityForResult(cameraIntent, 2);
    }

    /**
     * A gallery pick returns with request code 1, and the chosen image's URI goes straight into
     * cropImage.
     */
    final void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        // Only case 4 checks resultCode. The gallery, camera and crop cases rely on data being
        // non-null, the photo file existing, or the crop file being readable.
        switch (requestCode) {
            case 1:
                if (null == data) {
                    break;
                }
                try {
                    Uri uri = data.getData();
                    cropImage(uri);
                } catch (Exception e) {
                    LogUtil.errorWithThrowable("从相册获取图片失败:",e);
                }
                break;
            case 2:
                if (cameraFile != null && cameraFile.exists()) {
                    try {
                        // Registers the captured file in MediaStore so cropImage gets a content
                        // URI for it rather than a path; failures here are only printed.
                        ContentValues content = new ContentValues(4);
                        content.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "headimage");
                        content.put(MediaStore.Images.ImageColumns.DESCRIPTION, "this is headimage");
                        content.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                        content.put(MediaStore.Images.ImageColumns.DATA, cameraFile.getAbsolutePath());
                        ContentResolver resolver = getContentResolver();
                        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,content);
                        cropImage(uri);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                break;

            case 3:
                if (data != null) {
                    // Logs whether the crop activity returned an intent; handleCropResult works
                    // from cropFile on disk.
                    app.onLogoutEvent("startPhotoZoom crop data ==" + data);
                } else {
                    app.onLogoutEvent("startPhotoZoom crop data == null");
                }
                handleCropResult(data);
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    // Stores the chosen relation on screen, in the field that complete checks, and
                    // in user data, then sends the custom data again; the case then falls through
                    // into default, which only breaks.
                    relation = data.getStringExtra("attri");
                    relationSetting.setState(relation);
                    app.getUserData().setRelation(watchEid,this.relation);
                    sendCustomData();
                }
            default:
                break;
        }
        // Super is called last, after every request code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the system crop activity for a square 160 by 160 JPEG written to tempcrop.jpg in the
     * icon directory. With return-data false, the image is read from that file in handleCropResult
     * rather than from the result intent. Any earlier temp file is deleted first.
     */
    public void cropImage(Uri uri) {
        File dir = XunSmartApp.getIconDir();
        File file = new File(dir, "tempcrop.jpg");
        if(file.exists()){
            file.delete();
        }
        cropFile = file;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("return-data", false);
        startActivityForResult(intent, 3);
    }

    private void handleCropResult(Intent data) {
        Bitmap bitmap = null;
        try {
            // A crop wider or taller than 160 is decoded again, downsampled toward 160 by 160. The
            // bitmap is then encoded as JPEG at quality 70 over the same file. Any failure is
            // logged and ends the whole avatar update.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(cropFile));
            if (bitmap.getWidth() > 160 || bitmap.getHeight() > 160) {
                bitmap = BitmapUtil.decodeSampledFile(cropFile.getPath(), 160, 160);
            }
            FileOutputStream fileOutputStream = new FileOutputStream(cropFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            app.onLogoutEvent("startPhotoZoom crop data FileNotFoundException");
            return;
        } catch (IOException e) {
            app.onLogoutEvent("startPhotoZoom crop data IOException");
            e.printStackTrace();
            return;
        } catch (Exception e) {
            app.onLogoutEvent("startPhotoZoom crop data get other Exception:" + e.getMessage());
            return;
        }
        Resources resources = getApplicationContext().getResources();
        BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);

        try {
            // The saved file's MD5 becomes both the new file name and the watch's head path, so
            // identical images get the same name; the bytes are then written again into the
            // renamed file.
            byte[] bytes = FamilyNameUtils.readFileBytes(cropFile);
            String headPath = Md5Utils.md5Bytes(bytes);
            headImageBytes = bytes;
            File file = new File(XunSmartApp.getIconDir(), headPath + ".jpg");
            cropFile.renameTo(file);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
            fileOutputStream.close();
            watchData.setHeadPath(headPath);
            if (headImageBytes != null) {
                // Remembers the upload's sequence number so its 40112 reply can be matched; the
                // masked preview and the loading dialog appear before the server answers.
                headUploadRequestId = uploadHeadImage(watchData.getEid(), headImageBytes);
            }
            BitmapUtils.setMaskedImage(headImageView,R.drawable.mask,drawable);
            if(!loadingDialog.isShowing()){
                loadingDialog.setContent(1,"正在上传头像");
                loadingDialog.show();
            }
        } catch (FileNotFoundException e) {
            LogUtil.errorWithThrowable("保存裁剪之后的图片数据失败：", e);
            app.onLogoutEvent("startPhotoZoom crop data save FileNotFoundException");
        } catch (Exception e) {
            app.onLogoutEvent("startPhotoZoom crop data save other Exception:" + e.getMessage());
        }
    }

    /**
     * Sends the image Base64-encoded without line breaks, under a key built from the EID, as a
     * versioned 40111 message. The sequence number is the current GMT key parsed as a long and
     * narrowed to int, keeping its low 32 bits. The same int is returned for reply matching.
     */
    private int uploadHeadImage(String eid, byte[] headImageData) {
        MessageData sendMessage = new MessageData();
        sendMessage.setCallback(this);
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("head_image_date", Base64.encodeToString(headImageData, Base64.NO_WRAP));
        jsonObject.put("GP/" + eid + "/HEAD/", data);
        int subId = Long.valueOf(TimeUtils.getNowGmtKey()).intValue();

        sendMessage.setReqMsg(MessageJsonBuilder.buildVersionedMessage(40111, subId, app.getLoginToken(), (Object) jsonObject));

        if (app.getNetService() != null) {
            app.getNetService().sendRequest(sendMessage);
        }

        return subId;
    }

    @Override
    public void onResponse(JSONObject senMsgJsnObj, JSONObject recMsgJsnObj) {
        // A result code of 1 means success throughout; -201 and -202 get the network-error prompt,
        // and any other code gets a generic failure toast.
        int ret = MessageJsonBuilder.getResultCode(recMsgJsnObj);
        int cid = MessageJsonBuilder.getCid(recMsgJsnObj);
        LogUtil.info("callBack:" + senMsgJsnObj + ":" + recMsgJsnObj);
        switch (cid) {
            default:
                break;

            case 10252:
                // Every 10252 reply dismisses the loading dialog. Every successful one saves
                // watchData locally, but only the one whose sequence number equals saveRequestId
                // goes on to leave the screen.
                loadingDialog.dismiss();
                if (1 == ret) {
                    // When the family is found by the watch's family id, its display name is
                    // recomputed and written back before the watch is saved.
                    FamilyData familyData = app.getUserData().queryFamilyByGid(watchData.getFamilyId());
                    if (familyData != null) {
                        String familyDisplayName = FamilyNameUtils.getFamilyDisplayName(familyData, getApplicationContext());
                        familyData.setFamilyName(familyDisplayName);
                    }
                    WatchDao.getInstance(getApplicationContext()).saveWatch(watchData);
                    if (MessageJsonBuilder.getSeqNumber(recMsgJsnObj) == saveRequestId) {
                        // Re-reads the focus watch from user data by EID instead of using this
                        // activity's copy.
                        app.getUserData().setFocusWatch(app.getUserData().queryWatchDataByEid(watchData.getEid()));
                        sendBroadcast(new Intent("com.evdevan.xunsmart.action.set.relation.end"));
                        // A non-empty license sends the user to the device list. Without one, a
                        // sole watch opens the main screen and several watches open the device
                        // list. Both device-list paths also broadcast the new-watch-bound action.
                        if (!TextUtils.isEmpty(app.getLicense())) {
                            startActivity(new Intent(this,DevicesListActivity.class));
                            sendBroadcast(new Intent("com.evdevan.xunsmart.action.bind.new.watch"));
                        } else {
                            if(app.getUserData().getWatchList().size() == 1){
                                startActivity(new Intent(this,MainActivity.class));
                            }else {
                                startActivity(new Intent(this,DevicesListActivity.class));
                                sendBroadcast(new Intent("com.evdevan.xunsmart.action.bind.new.watch"));
                            }
                        }
                        sendBroadcast(new Intent("com.evdevan.xunsmart.action.receive.set.device.info.change"));
                        // Requests settings for the newly focused watch before finishing; that
                        // reply lands in the default branch of this switch.
                        sendWatchSettingRequest(app.getUserData().getFocusWatch().getEid(), app.getUserData().getFocusWatch().getFamilyId());
                        finish();
                    }
                } else if (-201 == ret || -202 == ret) {
                    ToastUtils.showStyledToast(this, getString(R.string.phone_network_error_prompt), Toast.LENGTH_SHORT);
                    // On a network failure, restoreWatch is called with this record and initViews
                    // redraws the form.
                    WatchDao.getInstance(getApplicationContext()).restoreWatch(watchData);
                    initViews();
                } else {
                    ToastUtils.showStyledToast(this, "设置失败", Toast.LENGTH_SHORT);
                }
                break;
            case 40112:
                if (1 == ret) {
                    // A successful avatar upload is followed by uploadWatchInfo, which sends this
                    // watch's custom data.
                    if (MessageJsonBuilder.getSeqNumber(recMsgJsnObj) == headUploadRequestId) {
                        uploadWatchInfo(watchData);
                    }
                } else {
                    if (MessageJsonBuilder.getSeqNumber(recMsgJsnObj) == headUploadRequestId) {
                        if (-201 == ret || -202 == ret) {
                            ToastUtils.showStyledToast(this, getString(R.string.phone_network_error_prompt), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.showStyledToast(this, "设置失败", Toast.LENGTH_SHORT);
                        }
                        loadingDialog.dismiss();
                        // A failed upload clears the new head path, then restores the record and
                        // redraws the form.
                        watchData.setHeadPath(null);
                        WatchDao.getInstance(getApplicationContext()).restoreWatch(watchData);
                        initViews();
                    }
                }
                break;
            case 10052:
                // Walks every family and updates each member entry whose EID is the logged-in
                // user's. It copies the user's nickname, head path and relation for that family's
                // first watch, then saves the entry with UserRelationDao. Each matching family
                // must hold at least one watch.
                for (FamilyData familyData : app.getUserData().getFamilyList()) {
                    for (MemberUserData memberUserData : familyData.getMemberList()) {
                        if (memberUserData.getEid().equals(app.getUserData().getEid())) {
                            WatchData currentWatch = familyData.getWatchlist().get(0);
                            memberUserData.setNickname(app.getUserData().getNickname());
                            memberUserData.setRelation(currentWatch.getEid(), app.getUserData().getRelation(currentWatch.getEid()));
                            memberUserData.setHeadPath(app.getUserData().getHeadPath());
                            UserRelationDao.getInstance(getApplicationContext()).addUserRelation(memberUserData, currentWatch.getFamilyId(), currentWatch.getWatchId(), currentWatch.getNickname(), memberUserData.getCustomData().toJsonStr());
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sends a 30031 message aimed at the family, with sub_action 210 and the watch EID; its
     * sequence number is not stored.
     */
    private void sendWatchSettingRequest(String eid, String familyId) {
        MessageData message = new MessageData();
        message.setCallback(this);
        JSONObject msgTypeBody = new JSONObject();
        msgTypeBody.put("sub_action", 210);
        msgTypeBody.put("EID", eid);
        message.setReqMsg(MessageJsonBuilder.buildTargetMessage(30031, Long.valueOf(TimeUtils.getNowGmtKey()).intValue(), app.getLoginToken(), null, familyId, msgTypeBody));
        if (app.getNetService() != null) {
            app.getNetService().sendRequest(message);
        }
    }

    /**
     * Sends only the EID and the watch's custom data JSON as cid 10251 through buildApiParams; the
     * full nickname, sex and birthday set goes through sendWatchInfo instead.
     */
    private void uploadWatchInfo(WatchData watchData) {
        final MessageData registerMessage = new MessageData();
        registerMessage.setCallback(this);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("EID", watchData.getEid());
        jsonObject.put("Custom",watchData.getCustomData().toJsonStr());
        registerMessage.setReqMsg(app.buildApiParams(10251, jsonObject));

        if (app.getNetService() != null) {
            app.getNetService().sendRequest(registerMessage);
        }
    }
    /**
     * Sends one field plus the EID as cid 10251; the sex buttons use it so each toggle reaches the
     * server at once.
     */
    private void sendWatchField(String field, Object content) {
        MessageData sendMessage = new MessageData();
        sendMessage.setCallback(this);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(field, content);
        jsonObject.put("EID",watchData.getEid());
        sendMessage.setReqMsg(app.buildApiParams(10251, jsonObject));
        if (app.getNetService() != null) {
            app.getNetService().sendRequest(sendMessage);
        }
    }

    /**
     * Adds the EID into the caller's JSON object, changing it in place, and sends it as a
     * versioned 10251 message. The sequence number is built the same way as in uploadHeadImage and
     * is returned so the caller can match the 10252 reply.
     */
    public int sendWatchInfo(String watchEid, JSONObject data) {
        MessageData sendMessage = new MessageData();
        sendMessage.setCallback(this);

        data.put("EID", watchEid);

        int subId = Long.valueOf(TimeUtils.getNowGmtKey()).intValue();

        sendMessage.setReqMsg(MessageJsonBuilder.buildVersionedMessage(10251, subId, app.getLoginToken(), (Object) data));

        // With no network service the message is dropped silently, yet the sequence number is
        // still returned and stored.
        if (app.getNetService() != null) {
            app.getNetService().sendRequest(sendMessage);
        }

        return subId;
    }
}
