/*
 * Runs off the UI thread: it blocks in the activity's location() until a fix is reported, then
 * posts that fix as a message with what = 1 to the activity's mHandler.
 */
package com.wellaza.android.bodl.activity.trader;

import android.os.Message;

import com.wellaza.android.framework.common.location.LocationInfo;

/**
 * location runnable
 *
 */
class LocationRunnable implements Runnable {
    final TraderListPageActivity activity;

    LocationRunnable(TraderListPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LocationInfo.SItude siute = activity.location();
        Message msg = new Message();
        msg.what = 1;
        msg.obj = siute;
        activity.mHandler.sendMessage(msg);
    }
}
