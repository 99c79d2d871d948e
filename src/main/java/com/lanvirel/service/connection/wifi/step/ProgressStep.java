/*
 * Drives a pie progress bar through an ordered list of progress items, where each item's duration
 * sets both its share of the bar and how long it runs. onCreateStep and restart turn the items
 * into two parallel queues, pending items and their cumulative percents, and resumeProgress skips
 * to the subclass's current index and starts animating. A message loop on the step's handler then
 * runs it: each item's timer triggers a one-second catch-up animation, after which the head item
 * is popped and the next one starts, until the queues empty and the step finishes with success. A
 * reposting redraw message moves the bar by linear interpolation until pause or finish removes it.
 */
package com.lanvirel.service.connection.wifi.step;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvirel.service.ViewIds;
import com.lanvirel.service.LayoutIds;
import com.lanvirel.service.common.widget.PieProgressBar;
import com.lanvirel.service.device.model.DeviceResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public abstract class ProgressStep extends SmartConfigStep {

    /**
     * These four codes form the loop in handleMessage; onPauseStep and onFinishStep remove all of
     * them.
     */
    protected final static int MSG_UPDATE_PROGRESS = 110;
    protected final static int MSG_PROGRESS_BAR_INTERNEL_UPDATE = 111;

    protected final static int MSG_DONE = 118;
    protected final static int MSG_PROGRESS_BAR_UPDATE = 1000;

    protected View progressView;

    protected PieProgressBar progressBar;
    protected TextView progressText;
    protected TextView progressTitle;
    protected TextView progressSubTitle;

    protected Button nextButton;

    protected WifiManager wifiManager;
    protected ConnectivityManager connectivityManager;

    protected long stepDuration = 0;
    protected boolean finishPending = false;

    public interface ProgressListener {
        public void onResult(DeviceResult result);

        public void onFinish();
    }

    /**
     * index goes to getStepForIndex and onStepChanged and is matched against getCurrentIndex;
     * duration, in milliseconds, is both animation time and weight; targetPercent of -1 means
     * unset, otherwise resumeProgress uses it as the bar's starting percent.
     */
    public static class ProgressItem {
        int index;
        long duration;
        int targetPercent = -1;
    }

    private List<ProgressItem> progressItems = new ArrayList<ProgressItem>();

    /**
     * Filled and polled together with cumulativePercents, so both heads belong to the same item.
     */
    private Queue<ProgressItem> pendingItems = new LinkedList<ProgressItem>();

    /**
     * Each entry is the bar percent reached once its item and all earlier items are done.
     */
    private Queue<Integer> cumulativePercents = new LinkedList<Integer>();

    /**
     * The animStart and anim fields describe the running interpolation read by
     * MSG_PROGRESS_BAR_UPDATE.
     */
    private long animStartTime = 0;

    private int animStartPercent = 0;

    private int animTargetPercent = 0;

    private long animDuration = 0;

    private long startOffset = 0;

    private long totalWeight = 0;

    /**
     * Cumulative percent of the last item popped from the queues.
     */
    private int completedPercent = 0;

    private long pausedTime = 0;

    private void resumeProgress() {
        completedPercent = 0;
        progressBar.setPercentView(progressText);

        // A result of -1 leaves the bar idle with no timers scheduled; any other index must belong
        // to an item still pending.
        int index = getCurrentIndex();
        if (index == -1) {
            return;
        }
        // Skip the items that precede the current one
        while (!pendingItems.isEmpty() && pendingItems.peek().index != index) {
            pendingItems.poll();
            // Ends as the cumulative percent of the last skipped item, e.g. 50 after skipping
            // items of 2000 and 3000 ms out of 10000 ms.
            completedPercent = cumulativePercents.poll();
        }

        int currentPercent = completedPercent;

        int targetPercent = pendingItems.peek().targetPercent != -1 ? pendingItems.peek().targetPercent : currentPercent;

        // Animates over the item's own duration toward its cumulative percent; the timer below
        // fires when that span ends.
        beginAnimation(targetPercent, cumulativePercents.peek(), pendingItems.peek().duration);
        onStepChanged(index);
        if (getHandler() != null) {
            getHandler().sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, pendingItems.peek().duration);
        }
        updateTitle(progressTitle);
        updateSubTitle(progressSubTitle);
    }

    @Override
    protected void bindViews(View view) {
        progressView = view.findViewById(ViewIds.base_ui_progress);
        progressBar = (PieProgressBar) view.findViewById(ViewIds.base_ui_progress_bar);
        progressText = (TextView) view.findViewById(ViewIds.base_ui_progress_bar_text);
        progressTitle = (TextView) view.findViewById(ViewIds.base_ui_progress_bar_title);
        progressSubTitle = (TextView) view.findViewById(ViewIds.smart_config_common_main_sub_title);
        nextButton = (Button) view.findViewById(ViewIds.next_btn);
    }

    @Override
    public void onCreateStep(Context context) {
        inflateView(context, LayoutIds.smart_config_start_config_ui);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        progressItems = getProgressItems();

        pendingItems.addAll(progressItems);

        // Example: durations 2000, 3000, 5000 give totalWeight 10000 and entries 20, 50, 100;
        // integer division truncates, so three equal items give 33, 66, 100.
        for (ProgressItem prog : progressItems) {
            totalWeight += prog.duration;
        }
        int total = 0;
        for (ProgressItem prog : progressItems) {
            total += prog.duration;
            cumulativePercents.add((int) (total * 100 / totalWeight));
        }
        completedPercent = 0;
        // Runs last because it reads the views and the queues built above.
        resumeProgress();
    }

    public abstract void updateTitle(TextView aTitle);

    public abstract void updateSubTitle(TextView aSubTitle);

    public abstract Step getStepForIndex(int index);

    public abstract void onStepChanged(int index);

    public abstract ArrayList<ProgressItem> getProgressItems();

    public abstract int getCurrentIndex();

    /**
     * Animates from the bar's present percent to the head item's cumulative percent in a fixed
     * 1000 ms, and the internal update pops that item after the same 1000 ms.
     */
    public void startAnimation(Step step) {
        if (cumulativePercents.size() == 0) {
            finishStep(Step.STEP_SUCCESS);
            return;
        }
        int targetPercent = cumulativePercents.element();
        int currentPercent = (int) progressBar.getPercent();
        animStartTime = System.currentTimeMillis();
        animStartPercent = currentPercent;
        animTargetPercent = targetPercent;
        animDuration = 1000;

        getHandler().sendEmptyMessage(MSG_PROGRESS_BAR_UPDATE);
        getHandler().sendEmptyMessageDelayed(MSG_PROGRESS_BAR_INTERNEL_UPDATE, 1000);
        // Cancels the head item's timer so an early advance does not start a second catch-up when
        // that timer would have expired.
        getHandler().removeMessages(MSG_UPDATE_PROGRESS);

    }

    @Override
    public void onPauseStep() {
        // Removing MSG_PROGRESS_BAR_UPDATE is what ends its reposting redraw loop.
        getHandler().removeMessages(MSG_UPDATE_PROGRESS);
        getHandler().removeMessages(MSG_PROGRESS_BAR_INTERNEL_UPDATE);
        getHandler().removeMessages(MSG_DONE);
        getHandler().removeMessages(MSG_PROGRESS_BAR_UPDATE);
    }

    @Override
    public void onFinishStep() {
        getHandler().removeMessages(MSG_UPDATE_PROGRESS);
        getHandler().removeMessages(MSG_PROGRESS_BAR_INTERNEL_UPDATE);
        getHandler().removeMessages(MSG_DONE);
        getHandler().removeMessages(MSG_PROGRESS_BAR_UPDATE);
    }

    @Override
    public void restart() {
        progressItems = getProgressItems();

        pendingItems.clear();
        pendingItems.addAll(progressItems);
        cumulativePercents.clear();
        // Reset because the loop below only adds to it; resumeProgress then clears
        // completedPercent and skips to the current index.
        totalWeight = 0;
        for (ProgressItem prog : progressItems) {
            totalWeight += prog.duration;
        }
        int total = 0;
        for (ProgressItem prog : progressItems) {
            total += prog.duration;
            cumulativePercents.add((int) (total * 100 / totalWeight));
        }
        resumeProgress();
    }

    /**
     * Lets a subclass end the current item before its timer expires, going straight to the
     * one-second catch-up.
     */
    protected void advanceToNext() {
        getHandler().removeMessages(MSG_UPDATE_PROGRESS);
        ProgressItem currentItem = pendingItems.element();
        // Start the progress bar animation for the current step
        startAnimation(getStepForIndex(currentItem.index));
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PROGRESS_BAR_INTERNEL_UPDATE:
                if (!cumulativePercents.isEmpty()) {
                    completedPercent = cumulativePercents.poll();
                    pendingItems.poll();
                }

                if (cumulativePercents.size() == 0 && this.finishPending) {
                    finishStep(Step.STEP_SUCCESS);
                } else if( cumulativePercents.size() == 0) {
                    finishStep(Step.STEP_SUCCESS);
                } else {
                    // The next item animates from wherever the bar is now to its own cumulative
                    // percent over its duration, with its timer set for the same span.
                    beginAnimation((int)progressBar.getPercent(), cumulativePercents.peek(), pendingItems.peek().duration);
                    getHandler().sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, pendingItems.peek().duration);
                    updateTitle(progressTitle);
                    updateSubTitle(progressSubTitle);

                }
                break;
            case MSG_DONE:
                finishStep(Step.STEP_SUCCESS);
                break;
            case MSG_UPDATE_PROGRESS:
                startAnimation(getStepForIndex(pendingItems.element().index));
                break;
            case MSG_PROGRESS_BAR_UPDATE:
                // A zero duration snaps the bar to the target and stops without reposting.
                if (animDuration == 0) {
                    progressBar.setPercent(animTargetPercent);
                    return;
                } else {
                    // E.g. from 20 to 50 over 3000 ms, at 1500 ms elapsed the delta is
                    // 30*1500/3000 = 15, giving 35; past the duration the value overshoots and is
                    // clamped below.
                    int deltaPercent = (int) ((animTargetPercent - animStartPercent) * (System.currentTimeMillis() - animStartTime) / animDuration);
                    int newPercent = animStartPercent + deltaPercent;
                    if (newPercent >= animTargetPercent) {
                        progressBar.setPercent(animTargetPercent);
                    } else {
                        progressBar.setPercent(newPercent);
                    }
                    // Reposts every 100 ms even after the target is reached, so the loop ends only
                    // when onPauseStep or onFinishStep removes it.
                    getHandler().sendEmptyMessageDelayed(MSG_PROGRESS_BAR_UPDATE, 100);
                }
                return;
            default:
                break;
        }
    }

    /**
     * Sends a redraw at once instead of waiting for the next 100 ms repost.
     */
    private void beginAnimation(int startPercent, int targetPercent, long duration) {
        animStartTime = System.currentTimeMillis();
        animStartPercent = startPercent;
        animTargetPercent = targetPercent;
        animDuration = duration;

        getHandler().sendEmptyMessage(MSG_PROGRESS_BAR_UPDATE);
    }
}
