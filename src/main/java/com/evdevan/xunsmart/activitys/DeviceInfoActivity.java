/*
 * Shows the serial number of the watch named by the required "watch_id" extra, looked up in the
 * user's data. onResume refreshes the rows each time the screen appears, and tapping the serial
 * row opens DeviceQrActivity for the same watch.
 */
package com.evdevan.xunsmart.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.dao.WatchDao;
import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.view.CustomSettingView;

public class DeviceInfoActivity extends NormalActivity {
  private ImageButton backButton;
  private CustomSettingView snView;
  private CustomSettingView brandView;

  private WatchData watch;

  @Override
  protected void onCreate(Bundle sis) {
    super.onCreate(sis);
    setContentView(R.layout.activity_device_info);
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
    refreshSn();
  }

  private void findViews() {
    backButton = (ImageButton) findViewById(R.id.iv_title_back);
    brandView = (CustomSettingView) findViewById(R.id.layout_device_brand);
    snView = (CustomSettingView) findViewById(R.id.layout_device_sn);
  }

  private void bindListeners() {
    backButton.setOnClickListener(new DeviceInfoFinishListener(this));
    snView.setOnClickListener(v -> startActivity(new Intent(this, DeviceQrActivity.class).putExtra("watch_id", watch.getEid())));
  }

  /**
   * Both rows lose their arrows. When the serial or QR string is missing, WatchDao.restoreWatch is
   * called on the same object before reading. An empty or absent serial shows an empty state.
   */
  private void refreshSn() {
    brandView.setIvArrow(null);
    snView.setIvArrow(null);
    if (watch.getMachSn() == null || watch.getQrStr() == null) {
      WatchDao.getInstance(this).restoreWatch(watch);
      this.watch = watch;
    }
    String deviceSn = watch.getMachSn();
    if (deviceSn != null && deviceSn.length() > 0) {
      snView.setState(deviceSn);
    } else {
      snView.setState("");
    }
  }
}
