/*
 * Handles taps in the relationship grid, whose rows map to relationship indexes offset by 8: row 0
 * is index 8.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;
import android.widget.AdapterView;

class RelationshipItemClickListener implements AdapterView.OnItemClickListener {

    final FirstSetOtherRelationshipSet activity;

    RelationshipItemClickListener(FirstSetOtherRelationshipSet activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row is selectable unless its index is disabled; the activity's own disabledPosition
        // still stays selectable.
        if (!activity.disabledPositions.contains(position + 8)
                || position + 8 == activity.disabledPosition) {
            activity.selectedPosition = position + 8;
            activity.relationAdapter.notifyDataSetChanged();
        }
    }
}
