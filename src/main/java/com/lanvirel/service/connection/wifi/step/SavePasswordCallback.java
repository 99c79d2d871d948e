/*
 * Runs when a password is entered for a saved-list row. It stores the password for that row's
 * entry and makes that entry both the selection and the only item in savedEntries. It then reruns
 * refreshEntries on the current scan list, redraws both list adapters and the views, and retitles
 * the list header.
 */
package com.lanvirel.service.connection.wifi.step;

import android.widget.TextView;

import com.lanvirel.service.StringResources;
import com.lanvirel.service.ViewIds;

class SavePasswordCallback implements WifiListStep.SelectCallback
{
	final SaveItemHolder outer;
	SavePasswordCallback(SaveItemHolder outerParam)
	{
		outer = outerParam;
	}
	@Override
	public void onPasswordEntered(String password) {
		outer.adapter.step.savedEntries.clear();
		outer.adapter.step.savePassword(outer.entry, password);
		outer.adapter.step.selectedEntry = outer.entry;
		outer.adapter.step.savedEntries.add(0, outer.entry);
		outer.adapter.step.refreshEntries(outer.adapter.step.scanEntries);
		outer.adapter.step.savedListAdapter.notifyDataSetChanged();
		outer.adapter.step.wifiListAdapter.notifyDataSetChanged();
		outer.adapter.step.updateViews();
		((TextView)outer.adapter.step.headerView.findViewById(ViewIds.list_title)).setText(outer.adapter.step.context.getString(StringResources.kuailian_save_passwd));
	}
}
