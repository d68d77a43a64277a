/*
 * Runs on its own thread and, every two seconds while the activity's running flag stays true,
 * sends message code 1 to the activity's scroll handler so the banner page change happens on the
 * handler's thread.
 */
package com.zy.specialdept;

import android.os.SystemClock;

final class AutoScrollTask implements Runnable {
    final MainFunctionActivity activity;

    AutoScrollTask(MainFunctionActivity mainFunctionActivity) {
        this.activity = mainFunctionActivity;
    }

    @Override
    public final void run() {
        while (this.activity.running) {
            SystemClock.sleep(2000);
            this.activity.scrollHandler.sendEmptyMessage(1);
        }
    }
}
