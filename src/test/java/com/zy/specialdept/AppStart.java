/*
 * Runs the app for about seven seconds of wall time and prints what a user would see: the
 * launcher, each banner page change, the function grid's names and each banner's URL and image
 * state. The launcher is resolved from the manifest and then cast to MainFunctionActivity, so the
 * run throws ClassCastException if the manifest names another activity.
 */
package com.zy.specialdept;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.melvelin.adapter.FunctionItemHolder;
import com.melvelin.gccss_61.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, in Robolectric (the Android host here): the service stand-in,
 * the manifest's launcher activity with its application, and the main looper for a few seconds of
 * real time. The README's start command runs it; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // The service must be listening before setup, because the screen's banner data comes from
        // it.
        TestService.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String launcherName = app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        System.out.println("application " + app.getClass().getName() + ", launcher " + launcherName);
        Activity screen = Robolectric.buildActivity(Class.forName(launcherName).asSubclass(Activity.class), launcher).setup().get();
        MainFunctionActivity main = (MainFunctionActivity) screen;

        int page = -1;
        long end = System.currentTimeMillis() + 7000;
        while (System.currentTimeMillis() < end) {
            // Each pass runs the main looper's due work and then sleeps 50 ms of real time, so
            // background loads and the timed banner scroll can move on. A page is printed only
            // when the pager's item differs from the last one printed.
            shadowOf(Looper.getMainLooper()).idle();
            if (main.viewPager.getAdapter() != null && main.viewPager.getCurrentItem() != page) {
                page = main.viewPager.getCurrentItem();
                // The pager item can run past the banner count, so the modulo maps it to a banner
                // index: item 7 with three banners prints 1.
                System.out.println("banner page now " + page % main.bannerViews.size());
            }
            Thread.sleep(50);
        }
        main.running = false;

        StringBuilder names = new StringBuilder();
        ListAdapter grid = ((GridView) main.findViewById(R.id.gridView)).getAdapter();
        for (int i = 0; i < grid.getCount(); i++) {
            // getView builds a fresh row for each position, and the row's tag is the
            // FunctionItemHolder that holds the name text.
            names.append(' ').append(((FunctionItemHolder) grid.getView(i, null, null).getTag()).nameText.getText());
        }
        System.out.println("functions:" + names);
        // bannerViews stays null when no banner data arrived, as happens offline, so the per-page
        // report is skipped.
        if (main.bannerViews == null) {
            System.out.println("banner: none");
            return;
        }
        for (int i = 0; i < main.bannerViews.size(); i++) {
            boolean shown = ((ImageView) main.bannerViews.get(i)).getDrawable() != null;
            System.out.println("banner page " + i + ": " + main.bannerUrls.get(i) + (shown ? " (image loaded)" : " (no image)"));
        }
        System.out.println("current banner page: " + page % main.bannerViews.size() + " of " + main.bannerViews.size());
    }
}
