/*
 * Shows the signed-in user's avatar and nickname and lets the user replace the avatar with a
 * camera shot or a gallery picture. onCreate finds the views, takes the NetService and UserData
 * from the app object, and registers a receiver for four broadcast actions; onResume re-reads the
 * cached fields and redraws. A picked or captured image goes through onActivityResult into
 * cropImage. The crop result reaches saveCroppedImage 100 ms later, which reads cropFile, shrinks
 * it, renames it by its MD5 and uploads it while the loading dialog shows. The receiver registered
 * in onCreate is removed in onDestroy.
 */
package com.evdevan.xunsmart.activitys;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.bean.UserData;
import com.evdevan.xunsmart.services.NetService;
import com.evdevan.xunsmart.utils.BitmapUtil;
import com.evdevan.xunsmart.utils.BitmapUtils;
import com.evdevan.xunsmart.utils.DialogHelper;
import com.evdevan.xunsmart.utils.DialogUtils;
import com.evdevan.xunsmart.utils.FamilyNameUtils;
import com.evdevan.xunsmart.utils.LogUtil;
import com.evdevan.xunsmart.utils.Md5Utils;
import com.evdevan.xunsmart.view.CustomSettingView;
import com.evdevan.xunsmart.view.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class AccountManagerActivity
        extends NormalActivity
        implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);

        // Views are found first because bindListeners and refreshView dereference these fields.
        initViews();
        loadUserData();
        bindListeners();
        // The receiver is built with this activity, so it can act on the views and data loaded
        // just above.
        registerActionReceiver();
    }

    private void loadUserData() {
        netService = app.getNetService();
        userData = app.getUserData();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        // Only the back button and head row get this activity as click listener, and the nickname
        // row is set non-clickable.
        nicknameSetting.setClickable(false);
    }

    private void registerActionReceiver() {
        receiver = new AccountReceiver(this);
        IntentFilter filter = new IntentFilter();
        // The first three actions are image sending and setting or getting device info; the last
        // signals that a head image download has finished.
        filter.addAction("com.evdevan.xunsmart.action.receive.send.image.data");
        filter.addAction("com.evdevan.xunsmart.action.receive.set.device.info");
        filter.addAction("com.evdevan.xunsmart.action.receive.get.device.info");
        filter.addAction("action.downlaod.headimg.ok");
        // Stays registered for the whole activity lifetime and is paired with unregisterReceiver
        // in onDestroy.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateCachedInfo();
        refreshView();
    }

    /**
     * Snapshots the nickname and head path on every resume, so changes made on other screens are
     * picked up.
     */
    private void updateCachedInfo() {
        nickname = userData.getNickname();
        headPath = userData.getHeadPath();
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_title_back);
        titleView = findViewById(R.id.tv_title);
        headImage = findViewById(R.id.iv_head);
        headLayout = findViewById(R.id.user_headimg);
        nicknameSetting = findViewById(R.id.user_ncikname);
        // Built once here; saveCroppedImage later calls only setContent and show on it, which
        // relies on initView having run.
        loadingDialog = new LoadingDialog(this, R.style.Theme_DataSheet, new AccountManagerListener(this));
        loadingDialog.initView();
    }

    final void refreshView() {
        titleView.setText(getString(R.string.account_manager));
        nicknameSetting.setState(userData.getNickname());
        nicknameSetting.setIvArrow(null);

        // The app object builds the avatar from the stored head path and eid, with relation_custom
        // and true passed as the extra arguments.
        Drawable head = app.loadAvatarDrawable(getResources(), userData.getHeadPath(), userData.getEid(),
                R.drawable.relation_custom, true);
        // The drawable is drawn into headImage through the head_2 mask; saveCroppedImage uses the
        // same call for the new picture.
        BitmapUtils.setMaskedImage(headImage, R.drawable.head_2, head);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id rather than the view instance.
        int id = v.getId();
        if (id == R.id.iv_title_back) {
            finish();
        } else if (id == R.id.user_headimg) {
            showHeadDialog();
        } else if (id == R.id.user_ncikname) {
            showNicknameDialog();
        }
    }

    private void showNicknameDialog() {
        DialogHelper.TextInputListener confirmListener = new NicknameConfirmListener2(this);
        DialogHelper.TextInputListener cancelListener = new AccountFieldListener(this);

        String cancelTitle = getText(R.string.cancel).toString();
        String confirmTitle = getText(R.string.confirm).toString();
        // The current nickname prefills the field. NicknameConfirmListener2 handles confirm and
        // AccountFieldListener handles cancel.
        Dialog inputDialog = DialogHelper.createInputDialog(
                this, 6, 0, getText(R.string.edit_nickname).toString(),
                userData.getNickname(), null, cancelListener, cancelTitle, confirmListener, confirmTitle);

        inputDialog.show();
    }

    private void showHeadDialog() {
        ArrayList<String> items = new ArrayList<String>();
        // Items are listed camera first, gallery second; the item listener receives the selection
        // from this list.
        items.add(getText(R.string.head_edit_camera).toString());
        items.add(getText(R.string.head_edit_pics).toString());

        DialogHelper.ItemSelectListener itemListener = new CameraPermissionListener2(this);
        DialogHelper.TextInputListener cancelListener = new AccountEmptyListener(this);

        String cancelTitle = getText(R.string.cancel).toString();
        String title = getText(R.string.edit_head).toString();

        Dialog dialog = DialogHelper.createSelectDialogWithTitle(
                this, title, items, itemListener,
                -1, cancelListener, cancelTitle);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result for request code 1 with exactly one grant entry opens the camera when granted
        // and shows a toast otherwise; any other result is ignored.
        if (1 == requestCode && grantResults.length == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, getString(R.string.camera_premission_tips), Toast.LENGTH_SHORT).show();
            }
        }
    }

    final void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File cameraDir = XunSmartApp.getIconDir();
        // The name is the current millisecond time plus .jpg, so each capture gets a new file in
        // the icon directory.
        File file = new File(cameraDir, System.currentTimeMillis() + ".jpg");
        if (file.exists()) {
            file.delete();
        }
        // Kept in a field because the capture result in onActivityResult carries no file path and
        // reads this one.
        cameraFile = file;

        if (Build.VERSION.SDK_INT > 23) {
            Uri contentUri = FileProvider.getUriForFile(app,
                    app.getPackageName() + ".fileprovider",
                    cameraFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        }
        startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
    }

    final void openAlbum() {
        // The pick result comes back as the data URI of the chosen image.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (data != null) {
                    try {
                        uri = data.getData();
                        cropImage(uri);
                    } catch (Exception e) {
                        LogUtil.errorWithThrowable(getString(R.string.get_image_from_album_failed), e);
                        e.printStackTrace();
                    }
                }
                break;
            case REQUEST_CAPTURE_IMAGE:
                if (cameraFile != null && cameraFile.exists()) {
                    try {
                        // The captured file is registered in MediaStore, and the returned content
                        // URI is what the crop activity receives.
                        ContentValues values = new ContentValues(4);
                        values.put(MediaStore.Images.Media.DISPLAY_NAME, "headimage");
                        values.put(MediaStore.Images.Media.DESCRIPTION, "this is headimage");
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        values.put(MediaStore.Images.Media.DATA, cameraFile.getAbsolutePath());
                        Uri url = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        cropImage(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case REQUEST_CROP_IMAGE:
                if (data != null) {
                    // Logs whether the crop returned an Intent before the delayed handling.
                    app.onLogoutEvent("startPhotoZoom crop data ==" + data);
                } else {
                    app.onLogoutEvent("startPhotoZoom crop data == null");
                }
                // Saving runs 100 ms later through AccountIntentRunnable, which reaches
                // saveCroppedImage through access$4100.
                new Handler().postDelayed(new AccountIntentRunnable(this, data), 100L);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Lets the delayed crop callback reach the private image handler.
    static void access$4100(AccountManagerActivity activity, Intent intent) {
        activity.saveCroppedImage(intent);
    }

    public void cropImage(Uri uri) {
        File cameraDir = app.getIconDir();
        // Any earlier tempcrop.jpg is deleted, so the crop output starts from a fresh file, whose
        // path is kept in cropFile.
        File file = new File(cameraDir, "tempcrop.jpg");
        if (file.exists()) {
            file.delete();
        }
        cropFile = file;

        // Asks the system crop activity for a 1:1 160x160 JPEG written to cropFile. With
        // return-data false, the result arrives as that file rather than as Intent extras.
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
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.putExtra("return-data", false);
        // Uses request code 3, which onActivityResult routes to the delayed save.
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    /**
     * The data argument is not read; the image comes only from cropFile as written by cropImage.
     */
    void saveCroppedImage(Intent data) {
        Bitmap bitmap = null;

        // 保存到本地
        try {
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(),
                    Uri.fromFile(cropFile));
            // Only an image wider or taller than 160 px is resampled to fit 160x160; for example,
            // a 320x320 crop is decoded again within that bound, while a 160x160 crop is kept as
            // read.
            if (bitmap.getWidth() > 160 || bitmap.getHeight() > 160)
                bitmap = BitmapUtil.decodeSampledFile(cropFile.getPath(), 160, 160);

            FileOutputStream out = new FileOutputStream(cropFile);
            // The file is re-encoded as JPEG at quality 70 over the crop file itself, and the
            // bytes read below are this re-encoded version.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading or re-encoding returns early, leaving the head path,
            // preview and upload untouched.
            return;
        }

        // Reading the file succeeded above, so bitmap is set at this point.
        Resources res = getApplicationContext().getResources();
        BitmapDrawable drawable = new BitmapDrawable(res, bitmap);
        try {
            byte[] bytes = FamilyNameUtils.readFileBytes(cropFile);
            // The MD5 of the image bytes names the stored file <md5>.jpg in the icon directory, so
            // an identical image maps to the same name.
            String md5Bytes = Md5Utils.md5Bytes(bytes);
            File file = new File(app.getIconDir(), md5Bytes + ".jpg");
            cropFile.renameTo(file);
            FileOutputStream out = new FileOutputStream(file);
            out.write(bytes);
            out.flush();
            out.close();

            // UserData keeps only the hash without the .jpg suffix, and refreshView later passes
            // this value to app.loadAvatarDrawable as the head path.
            userData.setHeadPath(md5Bytes);
            BitmapUtils.setMaskedImage(headImage, R.drawable.head_2, drawable);

            if (netService != null) {
                // The upload is skipped when the app returned no NetService, but the preview and
                // head path are already updated.
                netService.uploadHeadImage(2, userData.getEid(), bytes);
            }
            imageChanged = true;
            // The dialog is shown only if it is not already up, so repeated saves don't stack it.
            if (!loadingDialog.isShowing()) {
                loadingDialog.setContent(1,
                        getString(R.string.is_upload_image));
                loadingDialog.show();
            }
        } catch (FileNotFoundException e) {
            LogUtil.errorWithThrowable(getString(R.string.save_image_data_failed), e);
        } catch (Exception e) {
            LogUtil.errorWithThrowable(getString(R.string.save_image_data_failed), e);
            // Failures other than FileNotFoundException also show a toast; a missing file is only
            // logged.
            Toast.makeText(this, getString(R.string.save_image_data_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call made in onCreate.
        unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver;
    private ImageButton backButton;
    private TextView titleView;
    private RelativeLayout headLayout;
    ImageView headImage;
    CustomSettingView nicknameSetting;
    LoadingDialog loadingDialog;

    NetService netService;
    UserData userData;

    /**
     * Set to true after a new avatar is saved and its upload is requested.
     */
    boolean imageChanged;
    String nickname;
    String headPath;

    /**
     * These request codes tell the activity results apart in onActivityResult. Permission results
     * use a separate callback, so code 1 there does not clash.
     */
    private final int REQUEST_PICK_IMAGE = 1;
    private final int REQUEST_CAPTURE_IMAGE = 2;
    private final int REQUEST_CROP_IMAGE = 3;

    private File cameraFile = null;
    private File cropFile = null;
}
