/*
 * Handles taps in FirstSetActivity's relation list. A relation that is already taken is ignored,
 * except at positions 8 and 9. Position 8 opens the other-relationship screen for the activity's
 * eid. Position 9 sets selectedIndex to 1000 and opens a nickname dialog that enables next only on
 * a non-empty confirm. Any other position becomes selectedIndex and enables next at once, and
 * every position except 8 refreshes the relation adapter.
 */
package com.evdevan.xunsmart.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.utils.DialogHelper;

class RelationItemClickListener implements AdapterView.OnItemClickListener {
    final FirstSetActivity activity;

    RelationItemClickListener(FirstSetActivity firstSetActivity) {
        this.activity = firstSetActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The check uses the relation name at this position, so a taken entry at positions 0 to 7
        // returns before any state changes.
        if (activity.existingRelations.contains(activity.relationNames[position])) {
            // allow custom and other
            if (position != 8 && position != 9) {
                return;
            }
        }
        if (position == 8) {
            Intent intent = new Intent(activity, FirstSetOtherRelationshipSet.class);
            intent.putExtra("EID", activity.eid);
            activity.startActivity(intent);
        }
        else {
            if (position == 9) {
                // 1000 lies outside the list positions and is stored for the custom entry before
                // the dialog opens.
                activity.selectedIndex = 1000;
                String message = activity.getText(R.string.relation_custom_alert).toString();
                // Cancel gets the no-op callback, while confirm validates the text and enables the
                // next button.
                DialogHelper.createInputDialog(activity, 6, 0, activity.getText(R.string.group_nickname).toString(),
                        activity.nickname, message, new NicknameNoopCallback(this), activity.getText(R.string.cancel).toString(),
                        new NicknameConfirmCallback(this), activity.getText(R.string.confirm).toString()).show();
            }
            else {
                activity.selectedIndex = position;
                activity.nextButton.setEnabled(true);
                activity.nextButton.setVisibility(View.VISIBLE);
                activity.nextButton.invalidate();
            }
            activity.relationAdapter.notifyDataSetChanged();
        }
    }
}
