/*
 * Stores the sleep end hour picked in SleepModeActivity and redisplays the end time.
 */
package com.evdevan.xunsmart.activitys;

import com.evdevan.xunsmart.view.CustomerPickerView;

class SleepEndHourListener implements CustomerPickerView.CustomerPickerListener {
            final SleepModeActivity activity;

            SleepEndHourListener(SleepModeActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onValueSelected(String str) {
                activity.sleepTime.endhour = str;
                // Joins the strings as given, with no padding: "07" with endmin "30" shows
                // "07:30".
                activity.endTimeDetail.setText(activity.sleepTime.endhour + ":" + activity.sleepTime.endmin);
            }
        }
