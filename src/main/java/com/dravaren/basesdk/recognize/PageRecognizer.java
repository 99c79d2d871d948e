/*
 * Turns camera preview frames into recognition requests. Each frame goes through the native state
 * detector, and the returned bit mask decides whether and how the frame is uploaded. The server's
 * answer is then parsed and passed to the caller's RecognizeCallback. start must run before
 * recognize does anything, because it reads the preview size and builds the detector from the
 * configured region. The flip-tracking fields firstFrame, flipCount and flipPending persist across
 * frames so that one page turn yields a single flip upload, and loadBookInfo sets the book id sent
 * with later uploads.
 */
package com.dravaren.basesdk.recognize;

import android.util.Base64;

import com.dravaren.basesdk.api.BookInfoCallback;
import com.dravaren.basesdk.api.RecognizeCallback;
import com.dravaren.basesdk.common.DeviceParams;
import com.dravaren.basesdk.common.Params;
import com.dravaren.basesdk.common.utils.LogUtil;
import com.dravaren.basesdk.device.DeviceIdManager;
import com.dravaren.basesdk.network.ApiClient;
import com.dravaren.basesdk.network.entity.BaseEntity;
import com.dravaren.basesdk.network.entity.RecognizeEntity;

import java.util.HashMap;

import vendor.support.core.init.hooks.StartupHook;

public class PageRecognizer implements Recognizer {
    static final String TAG = "c";
    RecognizeCallback callback;
    private VTStateDetector stateDetector;
    /**
     * -1 means no book is loaded; the value is sent as bookId in every upload.
     */
    private int bookId = -1;
    private int lastState = 0;
    /**
     * While true, the next frame is uploaded whatever its state; it is set on construction and by
     * resetTracking.
     */
    private boolean firstFrame;
    private Object lock = new Object();
    /**
     * Blocks repeat flip uploads until a new-page frame or server code 10007 clears it.
     */
    private boolean flipPending;
    /**
     * Counts flipping frames since the last plain new-page frame.
     */
    private int flipCount;
    private int previewWidth;
    private int previewHeight;

    @Override
    public void clearBook() {
        bookId = -1;
    }

    @Override
    public void resetTracking() {
        firstFrame = true;
    }

    @Override
    public void prepare() {
        // Nothing to prepare ahead: start() builds the detector once init has succeeded.
    }

    @Override
    public void release() {

    }

    public PageRecognizer() {
        this.firstFrame = true;
    }

    @Override
    public void start() {
        // Cached here for detect; sendRecognize rereads DeviceParams instead.
        previewWidth = DeviceParams.getParams().getPreviewSize().getWidth();
        previewHeight = DeviceParams.getParams().getPreviewSize().getHeight();
        // The detector is built only on the first start, so later calls keep the original region
        // even if the configured ROI changes.
        if (stateDetector == null) {
            Params.Roi roi = DeviceParams.getParams().getRoi();
            stateDetector = new VTStateDetector(roi.getX(), roi.getY(), roi.getWidth(), roi.getHeight());
        }
        StartupHook hook = new StartupHook();
        hook.run();
    }

    @Override
    public void recognize(byte[] data, boolean isFinger, RecognizeCallback callback) {
        // Serializes detection and flip-state updates per frame. The callback is replaced on every
        // frame, so replies to earlier uploads reach the latest callback.
        synchronized (lock) {
            this.callback = callback;
            // Frames that arrive before start() are dropped silently.
            if (stateDetector != null) {

                int state = stateDetector.detect(data, previewWidth, previewHeight);

                handleState(data, state, isFinger);
            }
        }
    }

    @Override
    public void loadBookInfo(int bookId, BookInfoCallback callback) {
        // Set before the request finishes, so later uploads carry this id even if the fetch fails.
        this.bookId = bookId;
        ApiClient.getInstance()
                .fetchBookInfo(bookId)
                .subscribe(new BookInfoSubscriber(this,callback));
    }

    // state is a bit mask reported by the native state detector
    private void handleState(byte[] data, int state, boolean isFinger) {
        // The first frame after construction or resetTracking is uploaded as index 1, dstate 14,
        // whatever its mask.
        if (firstFrame) {
            firstFrame = false;
            sendRecognize(data, 1, 14);
            return;
        }

        if ((state & 0x20) != 0) {
            LogUtil.i(TAG, "state = STATE_TRIGGER");
        }
        if ((state & 0x40) != 0) {
            LogUtil.i(TAG, "state = STATE_CHANGE");
        }
        if ((state & 0x80) != 0) {
            LogUtil.i(TAG, "state = STATE_CFLIPPING");
        }
        if ((state & 2) != 0) {
            LogUtil.i(TAG, "state = STATE_POINTING");
        }
        // The first two flipping frames return here with no upload, even if other bits are set;
        // the third sends dstate 17 once. With mask 0x14 on that third frame, the flip upload goes
        // out, then the new-page branch below uploads dstate 14 and resets both counters.
        if ((state & 0x10) != 0) {
            LogUtil.i(TAG, "STATE_FLIPPING state=STATE_FLIPPING");
            flipCount++;
            if (flipCount <= 2) {
                return;
            }
            if (!flipPending) {
                flipPending = true;
                sendRecognize(data, 1, 17);
            }
        }
        // Clears flipPending but leaves flipCount above 2, so the next flipping frame uploads at
        // once.
        if ((state & 2) != 0 && (state & 4) != 0) {
            LogUtil.i(TAG, "STATE_FLIPPING state=STATE_POINTING&STATE_NEWPAGE");
            flipPending = false;
            if (isFinger) {
                sendRecognize(data, 3, 14);
            } else {
                sendRecognize(data, 1, 14);
            }
        } else if ((state & 2) != 0) {
            LogUtil.i(TAG, "STATE_FLIPPING state=STATE_POINTING");
            if (isFinger) {
                sendRecognize(data, 2, 10);
            }
        } else if ((state & 4) != 0) {
            LogUtil.i(TAG, "STATE_FLIPPING state=STATE_NEWPAGE");
            // This is the only place flipCount is reset.
            flipCount = 0;
            flipPending = false;
            sendRecognize(data, 1, 14);
        }
    }

    private void sendRecognize(byte[] data, int index, int state) {
        LogUtil.d(TAG, "state=" + state + ", index=" + index);
        System.currentTimeMillis();
        // The uploaded bytes are the detector's image, not the raw preview frame.
        data = stateDetector.getImage(data, DeviceParams.getParams().getPreviewSize().getWidth(), DeviceParams.getParams().getPreviewSize().getHeight());
        // The reported dimensions come from DetectConfig, not from the preview size.
        int width = DetectConfig.getWidth();
        int height = DetectConfig.getHeight();
        LogUtil.d(TAG, "width=" + width + ", height=" + height);
        HashMap<String, String> rbMap = new HashMap<>();
        rbMap.put("dstate", state + "");
        rbMap.put("bookId", bookId + "");
        // doLocation follows the finger flag in DeviceParams, not the isFinger frame argument.
        rbMap.put("doLocation", DeviceParams.getParams().isIsFinger() ? "true" : "false");
        rbMap.put("device", DeviceIdManager.getDeviceType());
        rbMap.put("index", index + "");
        rbMap.put("imageRows", height + "");
        rbMap.put("imageCols", width + "");
        ApiClient.getInstance()
                .recognize(rbMap, data)
                .subscribe(new RecognizeSubscriber(this));
    }

    /**
     * Called by RecognizeSubscriber on a delivered response. A missing brs body reports the
     * envelope's code and message. A non-zero brs code reports that code. Code 0 reports success
     * with the request cost.
     */
    void handleResult(BaseEntity<RecognizeEntity> entity, long cost) {
        RecognizeEntity.BrsBean bean = entity.getData().getBrs();
        if (bean == null) {
            if (callback != null) {
                callback.onRecognizeFail(entity.getCode(), entity.getMsg());
            }
            return;
        }
        if (!isSuccess(bean)) {
            if (callback != null) {
                callback.onRecognizeFail(bean.getCode(), bean.getMsg());
            }
            // Re-arms flip uploads so the next flipping frame sends again.
            if (bean.getCode() == 10007) {
                flipPending = false;
            }
        } else {
            fillLocation(null, bean);
            if (callback != null) {
                callback.onRecognizeSuccess(bean, cost);
            }
        }
    }

    private boolean isSuccess(RecognizeEntity.BrsBean bean) {
        LogUtil.w(TAG, "brsBean.code=" + bean.getCode());
        return bean.getCode() == 0;
    }

    /**
     * Decodes the Base64 location data only when it is present, and writes it only into a non-null
     * result.
     */
    private void fillLocation(LocationResult result, RecognizeEntity.BrsBean bean) {
        if (bean.getData().getLocationData() != null) {
            byte[] buffer = Base64.decode(bean.getData().getLocationData(), Base64.DEFAULT);
            if (result != null) {
                result.imageId = bean.getData().getImageId();
                result.locationData = buffer;
            }
        }
    }
}
