/*
 * Dims an overlay view after seven seconds without touches while eye mode is on, by animating the
 * alpha of the view's background. applyEyeMode sets the view, activity and flag, fades the overlay
 * to transparent, and when the mode is on starts dimming at once. Each onUserTouch fades the
 * overlay back, stamps lastTouchTime and posts message 2 after 7000 ms. The handler dims only if
 * 7000 ms have passed since the latest touch, so messages from earlier touches do nothing. All
 * state lives in the single instance, and one static animator is shared by every fade.
 */
package com.dorralin.util;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.dravaren.vtbrsdk.utils.LogUtil;

public class EyeProtectManager {


    public static final String TAG = "f";
    private View touchView;
    /**
     * 护眼模式是否开启
     */
    private boolean openEyeMode;

    long lastTouchTime;

    private boolean isDark;


    private Activity activity;

    // 建议使用属性动画控制透明度实现平滑过渡
    private static ValueAnimator animator;

    /**
     * Bound to the looper of the thread that first calls getInstance, which must have one.
     */
    private EyeProtectHandler handler = new EyeProtectHandler();

    private static volatile EyeProtectManager instance;

    /**
     * 获取单例实例
     */
    public static EyeProtectManager getInstance() {
        if (instance == null) {
            synchronized (EyeProtectManager.class) {
                if (instance == null) {
                    instance = new EyeProtectManager();
                }
            }
        }
        return instance;
    }

    private EyeProtectManager() {
    }

    /**
     * 处理窗口逐渐变暗的核心逻辑
     */
    private void dimWindow(View touchView) {
        LogUtil.e(TAG, "windowDark:");
        if (touchView == null) {
            return;
        }
        //窗口变暗，护眼模式处于打开状态
        if (openEyeMode) {
            LogUtil.e(TAG, "windowDark:>>> openProtectEyeMode：true");

            // The target is 0.8 times the brightness factor, which is 1, so the background reaches
            // alpha 204 of 255 over 2000 ms.
            float maxAlpha = 0.8f;
            float currentAlpha = 0;
            if (activity != null) {
                currentAlpha = getWindowBrightness(activity.getWindow());
            } else {
                currentAlpha = getWindowBrightness(null);
            }
            float finalAlpha = maxAlpha * currentAlpha;

            // 渐进式动画
            animateAlpha(touchView, finalAlpha, 2000, null);
        }
    }


    public class EyeProtectHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 2) {
                LogUtil.e(TAG, "handleMessage: openProtectEyeMode：" + openEyeMode + "\tcurrentTime：" + System.currentTimeMillis() + "\tlastTouchTime：" + lastTouchTime);
                if (openEyeMode) {
                    long currentTime = System.currentTimeMillis();
                    // A touch at 10000 ms posts a message due at 17000; a second touch at 12000
                    // makes that first message see 5000 ms and skip, and only the second message,
                    // at 19000, dims.
                    if (currentTime - lastTouchTime >= 7000) {
                        dimWindow(touchView);
                    }
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 获取窗口亮度系数，固定返回1
     */
    private float getWindowBrightness(Window window) {
        return 1f;
    }

    // 用户触摸事件（重置计时变量）
    public void onUserTouch(Activity activity, View touchView) {
        LogUtil.e(TAG, "touchWindow: >>>>>>> openProtectEyeMode : " + openEyeMode + "\tisDark：" + isDark);
        // Touches are ignored while eye mode is off or isDark is true.
        if (!openEyeMode || isDark) {
            return;
        }
        // A null view keeps the previous overlay, but the restore below receives the null argument
        // and does nothing.
        if (touchView != null) {
            this.touchView = touchView;
        }
        this.activity = activity;
        restoreBrightness(touchView);
        lastTouchTime = System.currentTimeMillis();
        LogUtil.e(TAG, "touchWindow:  openProtectEyeMode>>>" + openEyeMode + "\tisDark : " + isDark + "\tlastTouchTime：" + lastTouchTime);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(2, 7000);
        }
    }


    // 恢复亮度方法（实现触摸取消保护）
    public void restoreBrightness(View view) {
        animateAlpha(view, 0, 500, null);
    }


    /**
     * 属性动画驱动实现平滑渐变（平滑过渡关键）
     */
    private void animateAlpha(View view, float targetAlph, long duration, AnimatorListenerAdapter listener) {
        // Views without a background drawable are left alone.
        if (view != null && view.getBackground() != null) {
            float startAlph = view.getBackground().getAlpha();
            // Ending a running fade snaps it to its end value, so two fades never write the alpha
            // at once; the start value was read before this step.
            if (animator != null && animator.isRunning()) animator.end();
            // Converts the 0..1 target into the drawable's 0..255 alpha range, so 0.8 becomes 204.
            int endAlph = (int) (255 * targetAlph);
            animator = ValueAnimator.ofInt((int) startAlph, endAlph);
            animator.setDuration(duration);
            animator.addUpdateListener(animation -> {
                int value = (int) animation.getAnimatedValue();
                view.getBackground().setAlpha(value);
            });
            if (listener != null) animator.addListener(listener);
            animator.start();
        }
    }


    public void applyEyeMode(Activity activity, View touchView, boolean openProtectEyeMode) {
        this.touchView = touchView;
        this.activity = activity;
        // 恢复透明零状态
        restoreBrightness(touchView);
        setOpenEyeMode(openProtectEyeMode);
        LogUtil.e(TAG, "openWindowLight ：openProtectEyeMode >>>> " + openProtectEyeMode);

        // 护眼模式开启时，窗口逐渐变暗
        if (openEyeMode) {
            dimWindow(this.touchView);
        }
    }

    private void setOpenEyeMode(boolean openProtectEyeMode) {
        this.openEyeMode = openProtectEyeMode;
    }
}
