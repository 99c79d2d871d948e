package com.dorralin.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorralin.preview.VTCameraPreview;
import com.dorralin.telephony.BookCallback;
import com.dravaren.vtbrsdk.model.VTBRBookDataModel;
import com.evdevan.xunsmart.R;

/**
 * The camera page of the reading screen: the preview, the book on camera and the download progress.
 */
public class PreviewFragment extends BaseFragment implements BookCallback {
    private static PreviewFragment instance;

    private VTCameraPreview cameraPreview;
    private VTCameraPreview.SurfaceStateCallback surfaceCallback;
    private TextView bookName;
    private TextView state;
    private ProgressBar progressBar;

    public static PreviewFragment getInstance() {
        if (instance == null) {
            instance = new PreviewFragment();
        }
        return instance;
    }

    public void setSurfaceCallback(VTCameraPreview.SurfaceStateCallback callback) {
        surfaceCallback = callback;
        if (cameraPreview != null) {
            cameraPreview.setSurfaceCallback(callback);
        }
    }

    public SurfaceHolder getSurfaceHolder() {
        return cameraPreview == null ? null : cameraPreview.getHolder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_preview, container, false);
        cameraPreview = root.findViewById(R.id.camera_preview);
        bookName = root.findViewById(R.id.tv_book_name);
        state = root.findViewById(R.id.tv_state);
        progressBar = root.findViewById(R.id.pb_download);
        cameraPreview.setSurfaceCallback(surfaceCallback);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cameraPreview = null;
        bookName = null;
        state = null;
        progressBar = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onLoadStart() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * With progress -3, state is a download percentage; otherwise state is 2 idle, 3 playing or 8
     * offline.
     */
    @Override
    public void onProgress(int position, int progress) {
        if (state == null) {
            return;
        }
        if (progress == -3) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(position);
            state.setText(getString(R.string.picturebook_state_downloading, position));
        } else if (position == 3) {
            state.setText(R.string.picturebook_state_playing);
        } else if (position == 8) {
            state.setText(R.string.picturebook_state_offline);
        } else if (position == 2) {
            state.setText(R.string.picturebook_state_idle);
        }
    }

    @Override
    public void onBookLoaded(VTBRBookDataModel bookModel) {
        if (bookName == null) {
            return;
        }
        String name = bookModel.bookInfo == null ? null : bookModel.bookInfo.getBookName();
        bookName.setText(name == null ? "" : name);
        state.setText(getString(R.string.picturebook_page, bookModel.pagination));
    }
}
