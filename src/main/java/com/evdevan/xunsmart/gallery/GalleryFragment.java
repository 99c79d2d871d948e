package com.evdevan.xunsmart.gallery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.gallery.listener.FragmentListener;
import com.evdevan.xunsmart.gallery.manager.GalleryTabManager;

/**
 * Tab 2 of the main screen: the call screenshots kept on the phone (local) and the watch's cloud
 * album, with select mode, delete and the device settings.
 */
public class GalleryFragment extends Fragment implements FragmentListener {
    XunSmartApp app;
    GalleryTabManager tabManager;
    int currentTab = 0;
    TextView localTitle;
    TextView cloudTitle;
    View deleteButton;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        app = (XunSmartApp) getActivity().getApplication();
        localTitle = (TextView) view.findViewById(R.id.gallery_local_title);
        cloudTitle = (TextView) view.findViewById(R.id.gallery_cloud_title);
        localTitle.setOnClickListener(new LocalTabListener(this));
        cloudTitle.setOnClickListener(new CloudTabListener(this));
        view.findViewById(R.id.iv_title_select).setOnClickListener(new SelectModeToggleListener(this));
        view.findViewById(R.id.iv_title_menu).setOnClickListener(new DeviceSettingListener(this));
        deleteButton = view.findViewById(R.id.btn_gallery_delete);
        deleteButton.setOnClickListener(new DeleteClickListener2(this));
        GalleryFiles.busyState = 0;
        if (tabManager == null) {
            tabManager = new GalleryTabManager(this, R.id.gallery_container, this);
            tabManager.showTab(currentTab);
        }
        return view;
    }

    void toggleSelectMode() {
        tabManager.getFragment(currentTab).toggleSelectMode();
        deleteButton.setVisibility(GalleryFiles.busyState == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDeleteFinished() {
        GalleryFiles.busyState = 0;
        deleteButton.setVisibility(View.GONE);
    }
}
