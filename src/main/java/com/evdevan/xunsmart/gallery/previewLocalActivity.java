/*
 * Full-screen viewer for a locally stored file received for the focused watch. onCreate reads the
 * file name from the "name" extra and gets a mode from NetworkUtil.getFileType. initViews then
 * shows either the image layout with a PhotoView (mode 0) or the video layout with a VideoView
 * (mode 1). The file is looked up under the external storage root in a per-watch folder below
 * GalleryFiles.videoCallDir, and nothing is loaded if it does not exist.
 */
package com.evdevan.xunsmart.gallery;

import uk.co.senab.photoview.PhotoView;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.utils.NetworkUtil;
import com.evdevan.xunsmart.utils.StatusBarHelper;

import java.io.File;

public class previewLocalActivity extends AppCompatActivity {
    private RelativeLayout imgLayout;
    private RelativeLayout videoLayout;
    private PhotoView photoView;
    private VideoView videoView;
    private ImageButton userInfoButton;
    private MediaController mediaController;
    private String fileName;
    private int mode;
    private XunSmartApp app;
    private StatusBarHelper statusBar;

    public previewLocalActivity() {
        // Defaults to 0, the image mode, until onCreate replaces it.
        mode = 0;
    }

    private void setTranslucentStatus(boolean enable) {
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (enable) {
            // Sets or clears one flag bit; -67108865 is the bitwise complement of 67108864, so the
            // else branch clears exactly the bit that the first branch sets.
            attributes.flags |= 67108864;
        } else {
            attributes.flags &= -67108865;
        }

        window.setAttributes(attributes);
    }

    private void initViews() {
        this.userInfoButton = this.findViewById(R.id.iv_title_userinfo);
        this.userInfoButton.setOnClickListener(new PreviewButtonListener(this));
        this.imgLayout = this.findViewById(R.id.img_ly);
        this.videoLayout = this.findViewById(R.id.video_ly);
        this.photoView = this.findViewById(R.id.img);
        this.videoView = this.findViewById(R.id.videoV);
        this.videoView.setOnPreparedListener(new PreviewPreparedListener(this));
        this.videoView.setOnCompletionListener(new PreviewCompletionListener(this));
        this.videoView.setOnErrorListener(new PreviewErrorListener(this));
        // Below API 21, finish() is called but the rest of initViews still runs.
        if (Build.VERSION.SDK_INT >= 21) {
            this.mediaController = new MediaController(this);
            this.videoView.setMediaController(this.mediaController);
        } else {
            this.finish();
        }

        File file;
        String path;
        // A mode other than 0 or 1 leaves both layouts as the XML defines them and loads nothing.
        if (this.mode == 0) {
            this.imgLayout.setVisibility(View.VISIBLE);
            this.videoLayout.setVisibility(View.GONE);
            // For eid "abc" and name "a.jpg" this resolves to <external
            // storage>/xunsmart/videocall/abc/a.jpg; a missing file leaves the view empty.
            file = new File(Environment.getExternalStorageDirectory(), GalleryFiles.videoCallDir + app.getUserData().getFocusWatch().getEid() + "/" + fileName);
            if (file.exists()) {
                path = file.getAbsolutePath();
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                this.photoView.setImageBitmap(bitmap);
            }
        } else if (this.mode == 1) {
            this.imgLayout.setVisibility(View.GONE);
            this.videoLayout.setVisibility(View.VISIBLE);
            // The same relative path as the image branch, so photos and videos share one per-watch
            // folder.
            path = GalleryFiles.videoCallDir + app.getUserData().getFocusWatch().getEid() + "/" + fileName;
            file = new File(Environment.getExternalStorageDirectory(), path);
            if (file.exists()) {
                this.videoView.setVideoPath(file.getAbsolutePath());
            }
        }

    }

    private void initStatusBar() {
        // The flag change is limited to API 19 and later; the tint helper below runs on every
        // version.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        statusBar = new StatusBarHelper(this);
        statusBar.setStatusBarTintEnabled(true);
        statusBar.setStatusBarTintColor(getResources().getColor(R.color.bg_color_orange));
        statusBar.setStatusBarDarkMode(true, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById only finds views once the
        // content view is in place.
        this.setContentView(R.layout.activity_preview_local);
        this.initStatusBar();
        this.app = (XunSmartApp) this.getApplication();
        // app, fileName and mode have to be set before initViews, which reads all three to build
        // the path and pick the layout.
        this.fileName = this.getIntent().getStringExtra("name");
        this.mode = NetworkUtil.getFileType(this.fileName);
        this.initViews();
    }
}
