/*
 * Checks MainFunctionActivity, the launcher screen, against the service's data. The tests cover
 * its eight-function grid, the banner with one dot per page, the timed banner scroll, offline
 * handling and where each grid tap leads. The banner loads and scrolls in real time, so those
 * tests poll with TestService.runMainLooperUntil instead of idling once.
 */
package com.zy.specialdept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.melvelin.adapter.FunctionItemHolder;
import com.melvelin.binglihui.BingLiHuiActivity;
import com.melvelin.binglihui.BingLiHuiSecondActivity;
import com.melvelin.gccss_61.R;
import com.melvelin.gclass.MyApplication;
import com.melvelin.guidetodeduce.TuiDaoMainActivity;
import com.melvelin.knowledgemining.KonwledgeMainActivity;
import com.tools.icd.ICDFirstActivity;
import com.zy.lixian.LiXianWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainFunctionActivityTest {
    /**
     * Set by start or by a test, so tearDown can reach the last activity built.
     */
    private MainFunctionActivity activity;

    @Before
    public void setUp() throws Exception {
        TestService.start();
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @After
    public void tearDown() {
        if (activity != null) {
            activity.running = false;
        }
    }

    private void start() {
        activity = Robolectric.buildActivity(MainFunctionActivity.class).setup().get();
        // One idle runs the work queued so far, but the banner images may still be loading
        // afterward.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private boolean bannersShown() {
        // The banner counts as shown only with exactly three pages whose image views all have a
        // drawable.
        if (activity.bannerViews == null || activity.bannerViews.size() != 3) {
            return false;
        }
        for (Object view : activity.bannerViews) {
            if (((ImageView) view).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void launcherIsTheFunctionScreenWithItsEightFunctions() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        assertEquals(MainFunctionActivity.class.getName(), info.activityInfo.name);
        assertTrue(app instanceof MyApplication);

        start();
        ListAdapter grid = ((GridView) activity.findViewById(R.id.gridView)).getAdapter();
        String[] expected = {"经典.书籍", "症状推导", "指南推导", "医学工具", "病例库", "药品知识库", "知识挖掘", "ICD图谱"};
        assertEquals(expected.length, grid.getCount());
        for (int i = 0; i < expected.length; i++) {
            FunctionItemHolder holder = (FunctionItemHolder) grid.getView(i, null, null).getTag();
            assertEquals(expected[i], holder.nameText.getText().toString());
        }
    }

    @Test
    public void bannerLoadsThreeImagesFromTheServiceWithOneDotEach() throws Exception {
        start();
        // Allows up to ten seconds for the three images to arrive.
        assertTrue(TestService.runMainLooperUntil(this::bannersShown, 10000));
        // The first dot is enabled and the rest are disabled, and the two states draw with
        // different backgrounds.
        assertEquals(3, activity.dotsLayout.getChildCount());
        View enabledDot = activity.dotsLayout.getChildAt(0);
        View disabledDot = activity.dotsLayout.getChildAt(1);
        assertTrue(enabledDot.isEnabled());
        assertFalse(disabledDot.isEnabled());
        assertNotEquals(enabledDot.getBackground().getCurrent().getConstantState(),
                disabledDot.getBackground().getCurrent().getConstantState());
        assertTrue(activity.bannerUrls.get(0).toString().startsWith("http://127.0.0.1:"));
    }

    @Test
    public void bannerMovesOnAPageEveryTwoSeconds() throws Exception {
        start();
        assertTrue(TestService.runMainLooperUntil(this::bannersShown, 10000));
        int first = activity.viewPager.getCurrentItem();
        // Each step must come within three seconds, which a two-second scroll meets with a second
        // to spare.
        assertTrue(TestService.runMainLooperUntil(() -> activity.viewPager.getCurrentItem() == first + 1, 3000));
        assertTrue(TestService.runMainLooperUntil(() -> activity.viewPager.getCurrentItem() == first + 2, 3000));
    }

    @Test
    public void offlineShowsTheToastAndNoBanner() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen toasts and never builds banner views, so there are no
        // dots.
        shadowOf(manager).setActiveNetworkInfo(null);
        start();
        assertEquals("网络连接失败,请检查您的网络!", ShadowToast.getTextOfLatestToast());
        assertNull(activity.bannerViews);
        assertEquals(0, activity.dotsLayout.getChildCount());
    }

    /**
     * Clicks a grid item with a freshly built row. getNextStartedActivity removes the intent it
     * returns, so each tap reads only its own intent.
     */
    private Intent tap(int position) {
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachFunctionOpensItsScreen() {
        // The ks extra is carried into the case-library intents, as caseName or as ks.
        Intent intent = new Intent().putExtra("ks", "NK");
        activity = Robolectric.buildActivity(MainFunctionActivity.class, intent).setup().get();
        Class[] screens = {DeptNavBookActivity.class, DeptNavBookActivity.class, TuiDaoMainActivity.class,
                DeptNavBookActivity.class, BingLiHuiSecondActivity.class, DeptNavBookActivity.class,
                KonwledgeMainActivity.class, ICDFirstActivity.class};
        // A null marks screens whose intent carries no type extra.
        String[] types = {"0", "1", null, "2", null, "4", null, null};
        for (int i = 0; i < screens.length; i++) {
            Intent started = tap(i);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(types[i], started.getStringExtra("type"));
            // Setting up each target with the tapped intent shows that the intent is enough to
            // create it.
            Robolectric.buildActivity(screens[i], started).setup();
        }
        assertEquals("", tap(1).getStringExtra("menuFlag"));
        assertEquals("NK", tap(4).getStringExtra("caseName"));

        // With productType "11", the case-library entry opens BingLiHuiActivity instead and passes
        // ks and a back_isShow extra.
        activity.app.productType = "11";
        Intent caseLibrary = tap(4);
        assertEquals(BingLiHuiActivity.class.getName(), caseLibrary.getComponent().getClassName());
        assertEquals("NK", caseLibrary.getStringExtra("ks"));
        assertEquals("YesShow", caseLibrary.getStringExtra("back_isShow"));
    }

    @Test
    public void offlineWebViewScreenOpensWithItsLayout() {
        LiXianWebViewActivity webViewScreen = Robolectric.buildActivity(LiXianWebViewActivity.class).setup().get();
        assertTrue(webViewScreen.findViewById(R.id.webview) instanceof WebView);
    }
}
