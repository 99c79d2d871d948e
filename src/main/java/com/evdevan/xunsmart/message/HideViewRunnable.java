/*
 * Runnable that removes the fragment's network-type view from layout; because it touches a view,
 * it has to run on the main thread.
 */
package com.evdevan.xunsmart.message;

import android.view.View;

class HideViewRunnable implements Runnable {
    final NoticeMessageFragment fragment;

    HideViewRunnable(NoticeMessageFragment fmt)
    {
        fragment = fmt;
    }

    @Override
    public void run()
    {
        fragment.networkTypeView.setVisibility(View.GONE);
    }
}
