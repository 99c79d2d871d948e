/*
 * Click listener that opens BindFailActivity over the bind result screen, which is not finished
 * and stays beneath it.
 */
package com.evdevan.xunsmart.activitys;

import android.content.Intent;
import android.view.View;

class BindResultFailClickListener implements View.OnClickListener{
    final BindResultActivity activity;

    BindResultFailClickListener(BindResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, BindFailActivity.class);
        activity.startActivity(intent);

    }
}
