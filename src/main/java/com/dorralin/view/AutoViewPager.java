package com.dorralin.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorralin.util.EyeProtectManager;

/**
 * A ViewPager whose swiping can be switched off; touches also wake the eye-protect overlay.
 */
public class AutoViewPager extends ViewPager {
    private boolean canMove = true;
    private View viewBg;

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public void setViewBg(View viewBg) {
        this.viewBg = viewBg;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (viewBg != null && getContext() instanceof Activity) {
            EyeProtectManager.getInstance().onUserTouch((Activity) getContext(), viewBg);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canMove && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canMove && super.onTouchEvent(ev);
    }
}
