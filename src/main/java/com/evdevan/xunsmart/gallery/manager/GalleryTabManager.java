/*
 * Builds the local and cloud gallery fragments once, adds both to one container in the host
 * fragment's child manager, and then switches between them by hiding all and showing one. The tab
 * index is the list position: 0 is local and 1 is cloud. The listeners and delete handlers use the
 * same indexes when they call showTab and getFragment.
 */
package com.evdevan.xunsmart.gallery.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evdevan.xunsmart.gallery.BaseGalleryFragment;
import com.evdevan.xunsmart.gallery.CloudGalleryFragment;
import com.evdevan.xunsmart.gallery.LocalGalleryFragment;
import com.evdevan.xunsmart.gallery.listener.FragmentListener;

import java.util.ArrayList;

public class GalleryTabManager {

    private ArrayList<BaseGalleryFragment> fragments;
    private FragmentManager fragmentManager;
    private int containerId;
    private static GalleryTabManager instance = null;
    private FragmentListener listener;

    /**
     * The child fragment manager must be taken from the host before addFragments runs, because the
     * transaction is opened on it.
     */
    public GalleryTabManager(Fragment fragment, int containerId, FragmentListener listener) {
        this.containerId = containerId;
        this.listener = listener;
        fragmentManager = fragment.getChildFragmentManager();
        addFragments();
    }

    private void addFragments() {
        fragments = new ArrayList<>();
        fragments.add(new LocalGalleryFragment());
        fragments.add(new CloudGalleryFragment());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (BaseGalleryFragment fragment : fragments) {
            // Each fragment gets the listener before it is added, so it is in place when the
            // fragment is attached.
            fragment.setListener(listener);
            transaction.add(containerId, fragment);
        }
        // commitAllowingStateLoss commits even after the host's state is saved, accepting that
        // this change may not be restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * No bounds check is made; an index other than 0 or 1 throws IndexOutOfBoundsException.
     */
    public BaseGalleryFragment getFragment(int tag) {
        return fragments.get(tag);
    }


    public void showTab(int tag) {
        // Hiding runs as its own committed transaction, and showing the chosen fragment is
        // committed in a second one.
        hideAll();
        Fragment fragment = fragments.get(tag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * After this the list is empty, so getFragment and showTab fail until a new manager is built.
     */
    public void release() {
        fragments.clear();
        instance = null;
    }

    public void hideAll() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }
}
