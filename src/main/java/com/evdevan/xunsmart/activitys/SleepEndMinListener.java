/*
 * Stores the sleep end minute picked in SleepModeActivity and redisplays the end time.
 */
package com.evdevan.xunsmart.activitys;

import com.evdevan.xunsmart.view.CustomerPickerView;

class SleepEndMinListener implements CustomerPickerView.CustomerPickerListener {
            final SleepModeActivity activity;

            SleepEndMinListener(SleepModeActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onValueSelected(String str) {
                activity.sleepTime.endmin = str;
                // Combines the new minute with the stored end hour, so "22" and "05" show "22:05".
                activity.endTimeDetail.setText(activity.sleepTime.endhour + ":" + activity.sleepTime.endmin);
            }

        }
