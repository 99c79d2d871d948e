/*
 * Calls AdWebViewActivity.loadPage whenever it is run, on whatever thread runs it.
 */
package com.evdevan.xunsmart.activitys;

class AdWebViewRunnable implements Runnable {
        final AdWebViewActivity activity;

        AdWebViewRunnable(AdWebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.loadPage();
        }
    }
