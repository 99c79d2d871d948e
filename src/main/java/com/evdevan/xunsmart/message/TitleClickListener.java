/*
 * Title tap handler: when the main activity reports no bound watch, it opens the item-selection
 * dialog anchored on the title view; otherwise it finishes the hosting activity.
 */
package com.evdevan.xunsmart.message;

import android.view.View;

import com.evdevan.xunsmart.activitys.MainActivity;

class TitleClickListener implements View.OnClickListener {
    final NoticeMessageFragment fragment;

    TitleClickListener(NoticeMessageFragment fmt) {
        fragment = fmt;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.mainActivity.hasBoundWatch()) {
            ((MainActivity) fragment.getActivity()).openSelectItemDialog(fragment.titleView);
        } else
            fragment.getActivity().finish();
    }
}
