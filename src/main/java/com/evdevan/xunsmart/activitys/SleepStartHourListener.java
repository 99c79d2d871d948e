/*
 * Stores the sleep start hour picked in SleepModeActivity and redisplays the start time.
 */
package com.evdevan.xunsmart.activitys;

import com.evdevan.xunsmart.view.CustomerPickerView;

class SleepStartHourListener implements CustomerPickerView.CustomerPickerListener {
            final SleepModeActivity activity;

            SleepStartHourListener(SleepModeActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onValueSelected(String str) {
                activity.sleepTime.starthour = str;
                // Joins the strings as given, with no padding: "21" with startmin "00" shows
                // "21:00".
                activity.startTimeDetail.setText(activity.sleepTime.starthour + ":" + activity.sleepTime.startmin);
            }
        }
