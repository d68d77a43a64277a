/*
 * Gives every test the same running service and a way to wait on the main looper in real time.
 */
package com.zy.specialdept;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvelin.gclass.MyApplication;
import com.melvelin.service.CdssServiceStandIn;

import java.io.File;
import java.net.BindException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Starts the service stand-in on the port of the app's own setting, once for the test run. */
final class TestService {
    static void start() throws Exception {
        // The port is read from the app's own service URL, so the app reaches the service without
        // any change to its settings.
        int port = URI.create(((MyApplication) RuntimeEnvironment.getApplication()).getServiceUrl()).getPort();
        try {
            CdssServiceStandIn.start(port, new File("stubs/service"));
        } catch (BindException alreadyRunning) {
            // an earlier test of this run started it
        }
    }

    /** Runs the main looper, as the device would, until the condition holds or the time is up. */
    static boolean runMainLooperUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is read once more on return, so a pass that made it true after the
            // deadline still counts.
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return condition.getAsBoolean();
            }
            Thread.sleep(20);
        }
    }
}
