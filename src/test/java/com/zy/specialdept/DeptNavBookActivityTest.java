/*
 * Checks DeptNavBookActivity, the list screen opened with a "type" extra and an optional "menuid",
 * against the service's data. The tests cover titles and controls per type, list loading, offline
 * handling, pull-to-refresh, sub-lists, search, the back controls and the paid-menu dialogs. Every
 * screen is opened through open, which sets it up and idles the main looper so the inline list
 * load has finished. Dialog buttons go through clickDialogButton for the same reason.
 */
package com.zy.specialdept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.melvelin.gccss_61.R;
import com.melvelin.pay.PaymentStandIn;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeptNavBookActivityTest {
    @Before
    public void setUp() throws Exception {
        TestService.start();
        // Runs AsyncTask background work inline on the calling thread, so after one idle of the
        // main looper both the load and its post-execute step are done.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @After
    public void tearDown() {
        // Resets the payment answer to unpaid after every test, because the tool-menu test
        // switches it to paid and the other tests expect payment to fail.
        PaymentStandIn.answerPaidForTest(false);
    }

    /**
     * Extras come as key/value pairs after the type: open("2", "menuid", "301") gives type 2 and
     * menuid 301. An odd count throws ArrayIndexOutOfBoundsException.
     */
    private static DeptNavBookActivity open(String type, String... extras) {
        Intent intent = new Intent().putExtra("type", type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        DeptNavBookActivity activity = Robolectric.buildActivity(DeptNavBookActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String names(DeptNavBookActivity activity) {
        ListAdapter adapter = activity.bookMenuList.getAdapter();
        StringBuilder names = new StringBuilder();
        // Joins each row's MENUNAME with commas. A null adapter or an empty list gives "".
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.append(names.length() == 0 ? "" : ",").append(((Map) adapter.getItem(i)).get("MENUNAME"));
        }
        return names.toString();
    }

    /**
     * Clicks a button on the latest dialog shown and idles so the work the click posts has run.
     * The dialog is returned for isShowing checks.
     */
    private static AlertDialog clickDialogButton(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void titleAndControlsFollowTheTypeAndNoback() {
        String[][] titles = {{"0", "经典.书籍"}, {"1", "症状推导"}, {"2", "医学工具"}, {"4", "药品知识库"}, {"5", "养生"}};
        for (String[] title : titles) {
            DeptNavBookActivity activity = open(title[0]);
            assertEquals(title[1], activity.titleView.getText().toString());
            // Only type "1" hides the search button, and the back button shows for every type.
            assertEquals(title[0].equals("1") ? View.GONE : View.VISIBLE, activity.searchButton.getVisibility());
            assertEquals(View.VISIBLE, activity.backButton.getVisibility());
        }
        // A noback extra hides both back controls.
        DeptNavBookActivity noBack = open("0", "noback", "1");
        assertEquals(View.GONE, noBack.backButton.getVisibility());
        assertEquals(View.GONE, noBack.backImageView.getVisibility());
    }

    @Test
    public void listShowsTheServiceEntriesOfTheTypeAndMenu() {
        DeptNavBookActivity activity = open("0");
        assertEquals("黄帝内经,伤寒论,金匮要略", names(activity));
        // The loading dialog is dismissed once the list is filled.
        assertFalse(activity.loadingDialog.isShowing());
        assertEquals("儿童体重指数", names(open("2", "menuid", "301")));
        // Menu 5011 has no entries, so the list's empty view shows.
        DeptNavBookActivity leaf = open("5", "menuid", "5011");
        assertEquals("", names(leaf));
        assertEquals(View.VISIBLE, leaf.bookMenuList.getEmptyView().getVisibility());
    }

    @Test
    public void offlineShowsTheToastAndTheEmptyView() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network counts as offline: the screen toasts, shows its empty view and never
        // creates the loading dialog, which stays null.
        shadowOf(manager).setActiveNetworkInfo(null);
        DeptNavBookActivity activity = open("4");
        assertEquals("请先检查网络！", ShadowToast.getTextOfLatestToast());
        TextView emptyView = (TextView) activity.bookMenuList.getEmptyView();
        assertEquals("暂无数据", emptyView.getText().toString());
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        assertNull(activity.loadingDialog);
    }

    @Test
    public void pullingDownAtTheTopReloadsTheList() {
        DeptNavBookActivity activity = open("4");
        // Emptying the list and the adapter first means any names seen afterward come only from
        // the reload that the gesture starts.
        activity.bookList.clear();
        activity.bookMenuList.setAdapter(null);
        long now = SystemClock.uptimeMillis();
        // A drag from y 10 to y 200, 190 pixels down with the list at its top, is the pull that
        // reloads once the finger lifts.
        activity.bookMenuList.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        activity.bookMenuList.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 50, 200, 0));
        activity.bookMenuList.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 50, 200, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("抗生素,心血管药物", names(activity));
    }

    @Test
    public void tappingAnEntryOpensItsSubList() {
        DeptNavBookActivity activity = open("0");
        // Row 0 starts the same screen with the parent's type and the row's menu id and name.
        // Building it from that intent shows the row's children.
        activity.bookMenuList.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeptNavBookActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("0", intent.getStringExtra("type"));
        assertEquals("101", intent.getStringExtra("menuid"));
        assertEquals("黄帝内经", intent.getStringExtra("menuName"));
        DeptNavBookActivity subList = Robolectric.buildActivity(DeptNavBookActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("素问,灵枢", names(subList));
    }

    @Test
    public void searchNarrowsTheListAndEmptyWordsChangeNothing() {
        DeptNavBookActivity activity = open("2");
        activity.searchButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(" 计算 ");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("体重指数计算,肾小球滤过率计算,预产期计算", names(activity));

        activity.searchButton.performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("肾");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Kept to show that a later empty search leaves this very adapter in place.
        ListAdapter narrowed = activity.bookMenuList.getAdapter();
        assertEquals("肾小球滤过率计算", names(activity));

        activity.searchButton.performClick();
        // Confirming with no text only toasts.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertSame(narrowed, activity.bookMenuList.getAdapter());
    }

    @Test
    public void bothBackControlsCloseTheScreen() {
        DeptNavBookActivity activity = open("0");
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
        activity = open("0");
        activity.backImageView.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidSymptomMenuCountsFreeUsesDownAndClosesWhenUsedUp() {
        // Counts down over eleven opens of the same paid symptom menu, so the free-use count
        // survives between activities. The dialog reports 9 down to 1 uses left, then the last
        // free use, and the negative button keeps the screen open. The next open has none left,
        // and the same button closes the screen.
        for (int left = 9; left >= 0; left--) {
            DeptNavBookActivity activity = open("1", "menuid", "202", "menuFlag", "1", "menuPrice", "12");
            String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
            assertEquals(left > 0 ? "您还能免费使用" + left + "次！" : "这是您最后一次免费使用！", message);
            clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
            assertFalse(activity.isFinishing());
        }
        DeptNavBookActivity usedUp = open("1", "menuid", "202", "menuFlag", "1", "menuPrice", "12");
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(usedUp.isFinishing());

        // With payment answering unpaid, the positive button toasts failure, dismisses the dialog,
        // closes the screen and records no purchase.
        DeptNavBookActivity unpaid = open("1", "menuid", "202", "menuFlag", "1", "menuPrice", "12");
        AlertDialog dialog = clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertTrue(unpaid.isFinishing());
        assertFalse(unpaid.app.purchasedMenuIds.contains("202"));
    }

    @Test
    public void paidToolMenuIsUnpaidUntilAPurchaseThenSkipsTheCount() {
        // Unlike the symptom menu, a failed payment for a tool menu leaves the screen open. The
        // open itself took one use from nummedtool, which reads as 10 while unset.
        DeptNavBookActivity unpaid = open("2", "menuid", "302", "menuFlag", "1", "menuPrice", "6");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(unpaid.isFinishing());
        assertEquals(9, unpaid.sharedPreferences.getInt("nummedtool", 10));

        // With payment answering paid, the positive button toasts success, dismisses the dialog
        // and records the menu id in app.purchasedMenuIds.
        PaymentStandIn.answerPaidForTest(true);
        DeptNavBookActivity paying = open("2", "menuid", "302", "menuFlag", "1", "menuPrice", "6");
        AlertDialog dialog = clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertTrue(paying.app.purchasedMenuIds.contains("302"));

        // Once the menu is bought, no new dialog appears and the count stays at 8: the two earlier
        // opens each took one from 10, and this open took none.
        DeptNavBookActivity bought = open("2", "menuid", "302", "menuFlag", "1", "menuPrice", "6");
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(8, bought.sharedPreferences.getInt("nummedtool", 10));
    }
}
