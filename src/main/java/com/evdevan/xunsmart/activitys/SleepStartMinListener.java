/*
 * Stores the sleep start minute picked in SleepModeActivity and redisplays the start time.
 */
package com.evdevan.xunsmart.activitys;

import com.evdevan.xunsmart.view.CustomerPickerView;

class SleepStartMinListener implements CustomerPickerView.CustomerPickerListener {
            final SleepModeActivity activity;

            SleepStartMinListener(SleepModeActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onValueSelected(String str) {
                activity.sleepTime.startmin = str;
                // Combines the new minute with the stored start hour, so "21" and "30" show
                // "21:30".
                activity.startTimeDetail.setText(activity.sleepTime.starthour + ":" + activity.sleepTime.startmin);
            }

        }
