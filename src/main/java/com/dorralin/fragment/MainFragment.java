/*
 * Builds the main screen: a pager holding one preview page, a translucent overlay handed to the
 * eye-protection manager, and two title buttons whose behavior depends on whether the app's user
 * data has any watches. onCreate takes the application object from the host activity. onCreateView
 * then creates the handler before initViews runs, because initViews ends with refresh(), which
 * only posts a message when the handler exists. That message comes back through MainHandler and
 * turns on swiping in the pager, which initViews first turns off. The starting page and the
 * eye-mode flag are read from PrefsManager.
 */
package com.dorralin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dorralin.adapter.VPFragmentAdapter;
import com.dorralin.util.EyeProtectManager;
import com.dorralin.util.PrefsManager;
import com.dorralin.view.AutoViewPager;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.activitys.BindNewActivity;
import com.evdevan.xunsmart.activitys.DevicesListActivity;
import com.evdevan.xunsmart.utils.DialogHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment {

    private static final int REFRESH_PRESONINFO = 2;

    private AutoViewPager viewPager;
    private List<Fragment> fragments;
    private View translateView;
    private ImageButton backButton;
    private ImageButton addButton;

    private XunSmartApp app;
    private MainHandler handler;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    private void initViews(View view) {
        viewPager = (AutoViewPager) view.findViewById(R.id.vp);
        // Swiping stays off until the refresh message is handled.
        viewPager.setCanMove(false);
        translateView = view.findViewById(R.id.translate);
        backButton = view.findViewById(R.id.iv_title_back);
        addButton = view.findViewById(R.id.iv_title_add);
        viewPager.setViewBg(translateView);

        fragments = new ArrayList<>();
        fragments.add(PreviewFragment.getInstance());
        VPFragmentAdapter adapter = new VPFragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Saved start page, 0 when nothing has been stored.
        int openView = PrefsManager.getInstance(getContext()).getOpenView();
        viewPager.setCurrentItem(openView);
        //设置眼部保护的是否开启
        EyeProtectManager.getInstance().applyEyeMode(getActivity(),translateView,PrefsManager.getInstance(getContext()).isEyeModeOpen());

        refresh();

    }

    private void initListeners() {
        backButton.setOnClickListener(view -> {
            // A null or empty watch list opens the menu; otherwise the device list is started and
            // the host activity is finished.
            if (app.getUserData().getWatchList() == null || app.getUserData().getWatchList().size() < 1) {
                showMenu();
            } else {
                getActivity().startActivity(new Intent(getActivity(), DevicesListActivity.class));
                getActivity().finish();
            }
        });

        addButton.setOnClickListener(view ->
                startActivity(new Intent(getActivity(), BindNewActivity.class)));
    }


    private void enableScroll() {
        viewPager.setCanMove(true);
    }

    public void refresh() {
        // Calls made before onCreateView has created the handler are dropped, not queued.
        if (handler != null) {
            handler.sendEmptyMessage(REFRESH_PRESONINFO);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an attached activity, since getActivity() returns null otherwise.
        app = (XunSmartApp) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main, container, false);
        handler = new MainHandler(getActivity());
        initViews(root);
        initListeners();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back button's image follows the same empty-watch-list test as its click handler; the
        // add button is hidden in both branches.
        if (app.getUserData().getWatchList() == null || app.getUserData().getWatchList().size() < 1) {
            backButton.setBackgroundResource(R.drawable.btn_personinf_selector);
            addButton.setVisibility(View.GONE);
        } else {
            backButton.setBackgroundResource(R.drawable.btn_title_back_selector);
            addButton.setVisibility(View.GONE);
        }
    }

    public void showMenu() {
        ArrayList<String> menuItems = new ArrayList<>();
        menuItems.add(getText(R.string.userinfo_title).toString());
        menuItems.add(getText(R.string.add_new_device).toString());
        menuItems.add(getText(R.string.cancel).toString());
        // Uses the base-class activity field, so this must run while the fragment is attached;
        // entries appear in the order user info, add device, cancel.
        DialogHelper.createSelectDialog(activity, menuItems,
                new MainFragmentClickListener(this)).show();
    }


    /**
     * Runs on the looper of the thread that created it, which is onCreateView's thread, and
     * ignores messages once the weakly held activity has been collected.
     */
    public class MainHandler extends Handler {
        private WeakReference<Activity> activityRef;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) return;
            if(msg.what == REFRESH_PRESONINFO){
                enableScroll();
            }
        }

        private MainHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);

        }
    }

}
