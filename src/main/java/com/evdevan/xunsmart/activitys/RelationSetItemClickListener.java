/*
 * Handles a tap on the relation list. Rows 0 to 7 return a preset parent label, row 8 opens the
 * wider relative list, and row 9 opens a dialog for a custom nickname.
 */
package com.evdevan.xunsmart.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evdevan.xunsmart.AppConstants;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.utils.DialogHelper;
import com.evdevan.xunsmart.utils.TimeUtils;

class RelationSetItemClickListener implements AdapterView.OnItemClickListener {
    final RelationSetActivity activity;

    RelationSetItemClickListener(RelationSetActivity relationSetActivity) {
        this.activity = relationSetActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        // For rows up to 7, a label already used by another member is ignored, while the member's
        // own current label stays selectable; rows 8 and 9 skip this check.
        if (position <= 7 && this.activity.memberRelations.contains(AppConstants.parentLabels[position]) && !AppConstants.parentLabels[position].equals(this.activity.attri)) {
            return;
        }
        if (position == 8) {
            Intent i = new Intent(this.activity, RelationSetOtherActivity.class);
            i.putExtra("EID", this.activity.watchData.getEid());
            i.putExtra("attri", this.activity.attri);
            // The chosen relative comes back to this screen under request code 1.
            this.activity.startActivityForResult(i, 1);
        } else {
            if (position == 9) {
                //自定义
                String title = this.activity.getText(R.string.relation_custom_alert).toString();
                String oldText = this.activity.attri;
                // For relation types 0 and 1 the dialog starts empty instead of showing the
                // current attri.
                if (this.activity.relationType == 0 || this.activity.relationType == 1) {
                    oldText = "";
                }
                // EmptyNicknameListener goes with the cancel text and NicknameConfirmListener with
                // the confirm text; the confirm listener validates and returns the name.
                DialogHelper.createInputDialog(this.activity, 6,
                        0,
                        this.activity.getText(R.string.group_nickname).toString(),
                        oldText,
                        title,
                        new EmptyNicknameListener(this),
                        this.activity.getText(R.string.cancel).toString(), new NicknameConfirmListener(this),
                        this.activity.getText(R.string.confirm).toString()).show();
            } else {
                Intent data = new Intent();
                data.putExtra("attri", AppConstants.parentLabels[position]);
                // The stamp is the local time key followed by "-00000000", the same form
                // NicknameConfirmListener returns.
                data.putExtra("timeStampId", TimeUtils.getNowLocalKey() + "-00000000");
                this.activity.setResult(Activity.RESULT_OK, data);
                this.activity.finish();
            }
            // Runs after both the dialog branch and the preset branch, including after finish has
            // been called.
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
