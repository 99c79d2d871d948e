/*
 * Cursor-backed adapter for a multi-choice list. Each row is inflated from the controller's
 * multiChoiceLayout, and its text1 CheckedTextView shows the label column. The ListView's checked
 * state for that position is set from the checked column.
 */
package com.lanvirel.service.view;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;

import com.lanvirel.service.ViewIds;

class CheckedCursorAdapter extends CursorAdapter {
	private final int checkedColumn;
	final MLAlertController.AlertParams alertParams;
	final MLAlertController controller;
	final MLAlertController.RecycleListView listView;
	private final int labelColumn;

	CheckedCursorAdapter(MLAlertController.AlertParams alertparams,
			Context context, Cursor cursor, boolean flag,
			MLAlertController.RecycleListView recyclelistview,
			MLAlertController alertcontroller) {
		super(context, cursor, flag);
		alertParams = alertparams;
		listView = recyclelistview;
		controller = alertcontroller;
		Cursor cursor1 = getCursor();
		// Column indexes are looked up once from the names in AlertParams; getColumnIndexOrThrow
		// throws IllegalArgumentException for a missing column, so a bad cursor fails at
		// construction.
		labelColumn = cursor1.getColumnIndexOrThrow(alertParams.labelColumn);
		checkedColumn = cursor1
				.getColumnIndexOrThrow(alertParams.isCheckedColumn);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		CheckedTextView checkedtextview = (CheckedTextView) view
				.findViewById(ViewIds.text1);
		checkedtextview.setText(cursor.getString(labelColumn));
		// Only an int of exactly 1 counts as checked, so 0 or 2 both clear it. The state is set
		// again on every bind, which keeps the list in step with the cursor.
		listView.setItemChecked(cursor.getPosition(),
				cursor.getInt(checkedColumn) == 1);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewgroup) {
		return alertParams.inflater.inflate(
				controller.multiChoiceLayout, viewgroup, false);
	}
}
