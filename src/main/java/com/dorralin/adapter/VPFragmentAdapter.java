/*
 * Wraps a caller-supplied list of Fragments as ViewPager pages, one page per list element in list
 * order. The list reference is kept as given, not copied, so later changes to it show up in
 * getCount and getItem.
 */
package com.dorralin.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

// 描述 : ViewPage通用适配器
public class VPFragmentAdapter extends FragmentPagerAdapter {

    /**
     * May be null; getCount then reports zero pages, so getItem is never asked for a position.
     */
    private List<Fragment> fragments; // 每个Fragment对应的一个页面

    public VPFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages rather than throwing, so a pager built with no list
        // shows nothing.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Position comes from the pager and stays within 0 to getCount() - 1.
        return fragments.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
