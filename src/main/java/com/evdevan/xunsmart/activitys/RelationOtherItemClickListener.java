/*
 * Lets the user pick a relative label from the list and returns it to the caller, unless another
 * member already uses that label.
 */
package com.evdevan.xunsmart.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evdevan.xunsmart.AppConstants;

class RelationOtherItemClickListener implements AdapterView.OnItemClickListener {
    final RelationSetOtherActivity activity;

    RelationOtherItemClickListener(RelationSetOtherActivity relationSetOtherActivity) {
        this.activity = relationSetOtherActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        // A label is blocked only when it is in memberRelations and differs from the current
        // attri, so the label this member already holds can still be picked.
        boolean markInUsed = this.activity.memberRelations.contains(AppConstants.relativeLabels[position]) && !AppConstants.relativeLabels[position].equals(this.activity.attri);
        // A blocked click does nothing, and the screen stays open.
        if (!markInUsed) {
            Intent data = new Intent();
            data.putExtra("attri", AppConstants.relativeLabels[position]);
            this.activity.setResult(Activity.RESULT_OK, data);
            this.activity.finish();
        }
    }
}
