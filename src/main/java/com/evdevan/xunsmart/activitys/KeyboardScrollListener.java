/*
 * Global-layout listener that scrolls a view so an anchor view stays above the soft keyboard. On
 * each layout pass it takes the screen height minus the bottom of the visible window frame. A gap
 * over 100 px counts as the keyboard being shown, and anything else resets the scroll to the top.
 */
package com.evdevan.xunsmart.activitys;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.evdevan.xunsmart.utils.LogUtil;

final class  KeyboardScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final View view;
    final View anchorView;

    KeyboardScrollListener(View view, View anchorView) {
        this.view = view;
        this.anchorView = anchorView;
    }

    public void onGlobalLayout() {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);

        int screenHeight = view.getRootView().getHeight();
        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        int keypadHeight = screenHeight - r.bottom;

        if (keypadHeight > 100) {
            // 不可视区域高度大于100，则键盘显示
            LogUtil.debug("不可视区域高度大于100，则键盘显示" + keypadHeight);
            int[] locationValues = new int[2];
            anchorView.getLocationInWindow(locationValues);

            // Adds the current scroll back so the anchor's unscrolled bottom is used. For example,
            // scrollY 0, anchor top 1500, height 100 and r.bottom 1200 give 400, so the view
            // scrolls up 400 px. If the anchor already fits, the result is clamped to 0.
            int scrollHeight = Math.max(0, view.getScrollY() + locationValues[1] + anchorView.getHeight()
                    - r.bottom);
            // Returns early when the view is already at the computed offset, because there is
            // nothing to change.
            if (scrollHeight == view.getScrollY()) {
                return;
            }
            view.scrollTo(0, scrollHeight);
        }
        else {
            // 不可视区域高度小于100，则键盘隐藏
            LogUtil.debug("不可视区域高度小于100，则键盘隐藏" + keypadHeight);
            view.scrollTo(0, 0);

        }
    }
}
