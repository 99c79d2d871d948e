package com.evdevan.xunsmart.gallery;

import android.support.v4.app.Fragment;

import com.evdevan.xunsmart.gallery.listener.FragmentListener;
import com.evdevan.xunsmart.gallery.swiplayout.SHSwipeRefreshLayout;

/**
 * One tab of the gallery (local screenshots or the cloud album), hosted by GalleryTabManager.
 */
public abstract class BaseGalleryFragment extends Fragment {
    FragmentListener listener;
    SHSwipeRefreshLayout refreshLayout;

    public void setListener(FragmentListener listener) {
        this.listener = listener;
    }

    /** The tab answers the host's delete requests itself. */
    public BaseGalleryFragment getPresenter() {
        return this;
    }

    public void deleteLocalSelected() {
    }

    public void deleteCloudSelected() {
    }

    abstract void toggleSelectMode();

    abstract void refreshData();

    abstract void loadMoreData();
}
