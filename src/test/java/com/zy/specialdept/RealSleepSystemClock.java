/*
 * Makes SystemClock.sleep, as called by the code under test, block the thread for real.
 */
package com.zy.specialdept;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep that really waits, as on a device: under Robolectric it only moves the fake
 * clock, and AutoScrollTask's loop would flood the main looper.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleepSystemClock extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // sleep cannot throw, so the interrupt flag is set again for the caller to see.
            Thread.currentThread().interrupt();
        }
    }
}
