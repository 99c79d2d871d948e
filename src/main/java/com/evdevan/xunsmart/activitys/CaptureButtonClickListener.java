package com.evdevan.xunsmart.activitys;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * "Select picture" on the scanner: picks an image, whose QR code onActivityResult (code 100) decodes.
 */
class CaptureButtonClickListener implements View.OnClickListener {
    final MipcaActivityCapture activity;

    CaptureButtonClickListener(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        this.activity.startActivityForResult(intent, 100);
    }
}
