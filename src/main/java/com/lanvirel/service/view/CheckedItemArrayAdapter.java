/*
 * Array adapter for multi-choice items that, as each row is built, marks its list position checked
 * when the matching entry of AlertParams.checkedItems is true.
 */
package com.lanvirel.service.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

class CheckedItemArrayAdapter extends ArrayAdapter<CharSequence> {
	final MLAlertController.AlertParams alertParams;
	final MLAlertController.RecycleListView listView;

	CheckedItemArrayAdapter(MLAlertController.AlertParams alertparams,
			Context context, int i, int j, CharSequence acharsequence[],
			MLAlertController.RecycleListView recyclelistview) {
		super(context, i, j, acharsequence);
		alertParams = alertparams;
		listView = recyclelistview;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		View view1 = super.getView(i, view, viewgroup);
		// Only ever sets true, never clears; a null array leaves the list's state untouched. A
		// non-null array must be at least as long as the items, or indexing throws.
		if (alertParams.checkedItems != null) {
			boolean flag = alertParams.checkedItems[i];
			if (flag) {
                listView.setItemChecked(i, true);
            }
		}
		return view1;
	}
}
