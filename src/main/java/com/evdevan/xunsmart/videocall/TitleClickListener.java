/*
 * Handles the title-bar user-info button: with no bound watch it opens MainActivity's item
 * selection dialog, passing the title view; with one it acts as back and finishes the host
 * activity.
 */
package com.evdevan.xunsmart.videocall;

import android.view.View;

import com.evdevan.xunsmart.activitys.MainActivity;

class TitleClickListener implements View.OnClickListener {
    final VideoCallFragment fragment;

    TitleClickListener(VideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.mainActivity.hasBoundWatch())
            ((MainActivity) fragment.getActivity()).openSelectItemDialog(fragment.title);
        else fragment.getActivity().finish();
    }
}
