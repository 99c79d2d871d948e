/*
 * Shows a QR code plus the IMEI and serial number of the watch named by the required "watch_id"
 * extra. Values are read from the watch in user data, with WatchDao restoring missing ones, and
 * are redrawn on every onResume. The back button gets DeviceQrFinishListener.
 */
package com.evdevan.xunsmart.activitys;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.dao.WatchDao;
import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.utils.BitmapUtils;
import com.evdevan.xunsmart.utils.ToastUtils;

public class DeviceQrActivity extends NormalActivity {
  private ImageButton backButton;
  private ImageView qrImageView;
  private TextView imeiView;
  private TextView wifiMacView;
  private TextView machSnView;

  private WatchData watch;

  @Override
  protected void onCreate(Bundle sis) {
    super.onCreate(sis);
    setContentView(R.layout.activity_device_qr);
    TextView titleView = (TextView) findViewById(R.id.tv_title);
    titleView.setText(R.string.device_qr_info);
    Bundle b = getIntent().getExtras();
    String watchEid = b.getString("watch_id");
    watch = AppContext.getUserData().queryWatchDataByEid(watchEid);
    findViews();
    bindListeners();
  }

  @Override
  protected void onResume() {
    super.onResume();
    refreshQrInfo();
  }

  private void findViews() {
    backButton = (ImageButton) findViewById(R.id.iv_title_back);
    qrImageView = (ImageView) findViewById(R.id.iv_device_qr);
    imeiView = (TextView) findViewById(R.id.tv_imei);
    machSnView = (TextView) findViewById(R.id.tv_machsn);
    wifiMacView = (TextView) findViewById(R.id.tv_wifimac);
  }

  private void bindListeners() {
    backButton.setOnClickListener(new DeviceQrFinishListener(this));
  }

  /**
   * When the serial or QR string is missing, WatchDao.restoreWatch is called on the same object
   * before reading. A missing QR string shows a toast and leaves the image empty; otherwise
   * BitmapUtils.createQrCode draws it. The IMEI and serial lines show a label string followed by
   * the value, or are hidden when the value is null or empty.
   */
  private void refreshQrInfo() {
    if (watch.getMachSn() == null || watch.getQrStr() == null) {
      WatchDao.getInstance(this).restoreWatch(watch);
      this.watch = watch;
    }
    String qrStr = watch.getQrStr();
    if (qrStr == null) {
      ToastUtils.showToast(this, "未获取到二维码信息");
    } else {
      Bitmap qrCode = BitmapUtils.createQrCode(qrStr);
      qrImageView.setImageBitmap(qrCode);
    }
    String imei = watch.getImei();
    if (imei != null && imei.length() > 0) {
      imeiView.setText(getString(R.string.device_tv_imei) + imei);
    }else {
      imeiView.setVisibility(View.GONE);
    }
    String deviceSn = watch.getMachSn();
    if (deviceSn != null && deviceSn.length() > 0) {
      machSnView.setText(getString(R.string.device_tv_machsn) + deviceSn);
    }else {
      machSnView.setVisibility(View.GONE);
    }
  }
}
