package com.evdevan.xunsmart.gallery;

import android.view.View;

class PreviewButtonListener implements View.OnClickListener {
    final previewLocalActivity activity;

    PreviewButtonListener(previewLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
