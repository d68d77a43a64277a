/*
 * Handles messages on the thread it was bound to when created: code 1 moves the activity's
 * ViewPager forward one page from its current item, and any other code is ignored.
 */
package com.zy.specialdept;

import android.os.Handler;
import android.os.Message;

final class BannerScrollHandler extends Handler {
    final MainFunctionActivity activity;

    BannerScrollHandler(MainFunctionActivity mainFunctionActivity) {
        this.activity = mainFunctionActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                this.activity.viewPager.setCurrentItem(this.activity.viewPager.getCurrentItem() + 1);
                return;
            default:
                return;
        }
    }
}
