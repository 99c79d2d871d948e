/*
 * Keeps the main screen's custom tab views in step with the selected tab. Each time a tab is
 * selected it walks every tab: the chosen one gets its selected icon, moves the view pager to that
 * index and records a page statistic, and every other tab is reset to its normal icon. This relies
 * on the activity's tabs list and tabLayout holding the same tabs in the same order. Unselecting
 * and reselecting a tab do nothing.
 */
package com.evdevan.xunsmart.activitys;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.evdevan.xunsmart.R;

class MainTabSelectedListener implements TabLayout.OnTabSelectedListener {
    final MainActivity activity;

    MainTabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        for (int i = 0; i < this.activity.tabs.size(); i++) {
            // Tab objects are matched by identity, so the loop index is both the position in tabs
            // and the view pager page.
            if (tab == this.activity.tabLayout.getTabAt(i)) {
                View v = this.activity.tabLayout.getTabAt(i).getCustomView();
                ((TextView) v.findViewById(R.id.title)).setText(this.activity.tabs.get(i).title);
                ((ImageView) v.findViewById(R.id.item_main_icon)).setBackgroundResource(this.activity.tabs.get(i).selectedIcon);
                this.activity.viewPager.setCurrentItem(i);
                // Only positions 0 to 2 record a statistic; any later tab changes its icon and
                // page but logs nothing.
                switch (i) {
                    case 0:
                        MiStatInterface.recordCountEvent("inputpage", this.activity.getString(R.string.statistics_main_page));
                        break;
                    case 1:
                        MiStatInterface.recordCountEvent("inputpage", this.activity.getString(R.string.statistics_main_messages));
                        break;
                    case 2:
                        MiStatInterface.recordCountEvent("inputpage", this.activity.getString(R.string.statistics_main_gallery));
                        break;
                }
            } else {
                // The title is rewritten on unselected tabs too, so every tab's text comes from
                // the tabs list after each selection.
                View v = this.activity.tabLayout.getTabAt(i).getCustomView();
                ((TextView) v.findViewById(R.id.title)).setText(this.activity.tabs.get(i).title);
                ((ImageView) v.findViewById(R.id.item_main_icon)).setBackgroundResource(this.activity.tabs.get(i).icon);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
