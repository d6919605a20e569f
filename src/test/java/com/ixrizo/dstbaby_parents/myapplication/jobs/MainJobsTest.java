/*
 * Tests MainActivity after the automatic re-login: its ViewPager of four tab fragments kept in
 * step with the BottomNavigationView, the FragmentNews inbox and where each row leads, the shuttle
 * tab's pick-up rows, and how screens behave when a reply comes after they were destroyed.
 * startMain sets the fields main and pager, which the helpers tab, nav, inbox and shuttleRows then
 * read. The touch helpers send MotionEvents and move the main looper's clock forward so scrolls,
 * flings and page changes finish. Tests change the stub server's Store before or during each flow
 * and read it back to check confirmations and read marks.
 */
package com.ixrizo.dstbaby_parents.myapplication.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.AppTestSupport;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.News.MessageInfo;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.SharedPreferencesUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.Time;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.PullListView;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyCookDetails;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyDaily;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyEventsDetails;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyInformDetails;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyObserveDetails;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyReportDetails;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyTeachingDetails;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My.MyReleaseDetails;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle.MessageItem;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle.Shuttle_Leave;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle.Shuttle_calendar;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Enter_Welcome;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Fragment.FragmentApply;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Fragment.FragmentMy;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Fragment.FragmentNews;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Fragment.FragmentShuttle;
import com.ixrizo.dstbaby_parents.myapplication.Ui.MainActivity;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stubserver.Store;

/** The main screen and its tabs, the inbox (FragmentNews) and its rows' targets. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest extends AppTestSupport {

    /**
     * Set by startMain, or directly in tests that keep the activity controller.
     */
    private MainActivity main;
    private ViewPager pager;

    private void startMain() {
        main = startMainAsParent();
        pager = main.findViewById(R.id.viewPager);
    }

    private Fragment tab(int i) {
        // The tests call getView and isResumed on the result, which relies on getItem returning
        // the fragment the pager shows.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    private BottomNavigationView nav() {
        return main.findViewById(R.id.navigationView);
    }

    private void tapTab(int itemId) {
        nav().findViewById(itemId).performClick();
        // Idling lets the page change and the fragments' lifecycle steps run before the caller
        // checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The inbox list once the given number of messages is shown (header and footer are rows too). */
    private PullListView inbox(int rows) {
        PullListView list = tab(0).getView().findViewById(R.id.news_detail);
        // Header and footer count as list rows, so inbox(7) waits for 9 and inbox(0) for 2.
        waitFor(() -> list.getCount() == rows + 2);
        return list;
    }

    private void drag(View view, float x1, float y1, float x2, float y2) {
        // One down, five moves at equal steps and one up, 60 ms after the down; dragging from 0.9
        // to 0.1 of the width moves 0.16 of the width per step.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x2, y2, 0));
        // A second of looper time lets the fling or settle animation and any delayed callbacks
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the inbox row of the message with that title; returns the row's view. */
    private View tapMessage(PullListView list, String title) {
        // Positions 1 to count - 2 skip the header and the footer.
        for (int pos = 1; pos < list.getCount() - 1; pos++) {
            if (((MessageInfo) list.getItemAtPosition(pos)).getMessage_title().equals(title)) {
                list.setSelection(pos);
                // setSelection brings the row into view, and the idle lets the list lay it out
                // before its child is read.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Child views are indexed from the first visible position, so that is subtracted
                // to find the row's view.
                View row = list.getChildAt(pos - list.getFirstVisiblePosition());
                list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                return row;
            }
        }
        throw new AssertionError("no message " + title);
    }

    private Store.Push push(int messageId) {
        // get() fails the test if no push has that message id.
        return server.store().pushes.stream().filter(p -> p.message_id == messageId).findFirst().get();
    }

    /** The pick-up tab's rows once both children's arrival and departure show. */
    private RecyclerView shuttleRows() {
        RecyclerView rows = tab(1).getView().findViewById(R.id.activity_rlview);
        // Four rows: arrival and departure for each of the two children.
        waitFor(() -> rows.getChildCount() == 4);
        return rows;
    }

    private static String text(RecyclerView rows, int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenSwitchesTabsRegistersForPushesAndGoesBackground() {
        startMain();
        // A leftward swipe across most of the width moves the pager from tab 0 to tab 1.
        drag(pager, pager.getWidth() * 0.9f, 100, pager.getWidth() * 0.1f, 100);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.id.navigation_shuttle, nav().getSelectedItemId());
        shuttleRows();
        String regId = JPushInterface.getRegistrationID(app);
        // The JPush registration id must reach the server for user 10001.
        waitFor(() -> regId.equals(server.store().user(10001).jpush_reg_id));
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        // sendBroadcast returns true only when some receiver is registered for the action, so the
        // main screen has registered one.
        assertTrue(LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION)));

        int[] items = {R.id.navigation_news, R.id.navigation_shuttle, R.id.navigation_apply, R.id.navigation_my};
        Class<?>[] fragments = {FragmentNews.class, FragmentShuttle.class, FragmentApply.class, FragmentMy.class};
        // Going from tab 3 down to 0 makes every tap change the page, since the swipe left the
        // pager on tab 1.
        for (int i = 3; i >= 0; i--) {
            tapTab(items[i]);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(items[i], nav().getSelectedItemId());
            assertEquals(fragments[i], tab(i).getClass());
            assertTrue(tab(i).isResumed());
        }

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back moves the task to the background instead of finishing the main screen.
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    @Test
    public void tappingAnUnreadMessageConfirmsItAndOpensItsNotice() {
        startMain();
        PullListView list = inbox(7);
        // Child 1 is the first message, under the header child 0.
        assertEquals("本周食谱已更新", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        View row = tapMessage(list, "小一班春游安排");
        // Right after the tap the unread mark still shows; it clears only after the server has
        // confirmed the read.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_unread).getVisibility());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ApplyInformDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("id"));
        // The notice opens at once, and the server marks push 2 read in parallel.
        waitFor(() -> push(2).is_read == 1);
        waitFor(() -> row.findViewById(R.id.tv_unread).getVisibility() == View.GONE);
    }

    @Test
    public void aFailedConfirmKeepsTheUnreadMarkAndShowsTheServersMessage() {
        startMain();
        PullListView list = inbox(7);
        // Without push 2 on the server the read confirmation fails, so its message is shown and
        // the mark stays.
        server.store().pushes.remove(push(2));
        View row = tapMessage(list, "小一班春游安排");
        waitFor(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_unread).getVisibility());
    }

    @Test
    public void eachCategoryOpensItsScreenWithTheIdItReads() {
        startMain();
        PullListView list = inbox(7);
        // Each case is the title, the expected screen, the extra's key and its value; the daily's
        // id is read from push 1.
        String[][] cases = {
                {"王小明的日报已发布", ApplyDaily.class.getName(), "daily_id", String.valueOf(push(1).inform_id)},
                {"新的观察记录", ApplyObserveDetails.class.getName(), "Post_id", "1"},
                {"成长报告已生成", ApplyReportDetails.class.getName(), "Report_id", "3"},
                {"本周食谱已更新", ApplyCookDetails.class.getName(), "cookId", "1"},
                {"精彩活动：春季亲子运动会", ApplyEventsDetails.class.getName(), "Post_id", "6"}};
        for (String[] c : cases) {
            tapMessage(list, c[0]);
            // Each intent is taken, so the next case sees only its own.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(c[1], next.getComponent().getClassName());
            assertEquals(c[3], next.getStringExtra(c[2]));
        }
    }

    @Test
    public void aPickupMessageShowsTheShuttleTab() {
        startMain();
        PullListView list = inbox(7);
        // The pick-up message has an empty title; it switches to the shuttle tab instead of
        // opening a screen.
        tapMessage(list, "");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.id.navigation_shuttle, nav().getSelectedItemId());
        shuttleRows();
        waitFor(() -> push(5).is_read == 1);
    }

    @Test
    public void pullRefreshAndLoadMorePageThroughTheInbox() {
        // Eight more notices on top of the seven messages already in the inbox, fifteen in all.
        for (int i = 1; i <= 8; i++) {
            server.store().notifyParents(List.of(10002), 2, 2, "通知" + i, "", 20001);
        }
        startMain();
        // The first page shows ten; scrolling to the footer loads the other five, for fifteen.
        PullListView list = inbox(10);
        list.smoothScrollToPosition(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        inbox(15);

        server.store().notifyParents(List.of(10002), 2, 2, "最新通知", "", 20001);
        // Raising addtime by one makes this notice strictly newest, even if it shares a second
        // with the others.
        server.store().pushes.get(server.store().pushes.size() - 1).addtime++;
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A downward drag from the top pulls to refresh, which reloads the first page of ten with
        // the newest notice first.
        drag(list, 100, 10, 100, 800);
        inbox(10);
        assertEquals("最新通知", ((MessageInfo) list.getItemAtPosition(1)).getMessage_title());
    }

    @Test
    public void aMessageToAnEmptyInboxShowsOnceWhenItsTabIsTapped() {
        // Removing user 10001's pushes leaves the inbox empty, two rows with header and footer.
        server.store().pushes.removeIf(p -> p.user_id == 10001);
        startMain();
        PullListView list = inbox(0);
        // The first load must have finished before the notice is added, or it could already bring
        // it.
        waitForReplies();
        server.store().notifyParents(List.of(10002), 2, 2, "新的通知", "", 20001);
        tapTab(R.id.navigation_news);
        waitForReplies();
        // Three rows: the new notice shows exactly once, not twice, after the tab reloads.
        assertEquals(3, list.getCount());
    }

    @Test
    public void repliesThatFailAfterTheMainScreenHasGoneShowNothing() {
        ActivityController<MainActivity> screen = startMainControllerAsParent();
        main = screen.get();
        pager = main.findViewById(R.id.viewPager);
        inbox(7);
        // With this session every request below fails on the server.
        SharedPreferencesUtil.setString(app, "javasessionid", "gone");
        synchronized (server) { // the server answers only once the screen has gone
            ((PullListView) tab(0).getView().findViewById(R.id.news_detail)).performRefresh();
            ((FragmentShuttle) tab(1)).initData();
            // Destroyed while the server is held, so both failing replies come after the screen
            // has gone; the test passes if handling them throws nothing.
            screen.pause().stop().destroy();
        }
        waitForReplies();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void screensLeftBeforeTheirReplyComesTakeNothingFromIt() {
        startMain();
        // Each entry is a screen, its extra's key and the id it loads.
        Object[][] screens = {
                {ApplyInformDetails.class, "id", "2"},
                {ApplyTeachingDetails.class, "planId", "1"},
                {ApplyCookDetails.class, "cookId", "1"},
                {ApplyObserveDetails.class, "Post_id", "1"},
                {ApplyEventsDetails.class, "Post_id", "6"},
                {MyReleaseDetails.class, "Post_id", "8"},
                {ApplyDaily.class, "daily_id", String.valueOf(push(1).inform_id)}};
        for (Object[] s : screens) {
            Class<? extends Activity> screen = (Class<? extends Activity>) s[0];
            synchronized (server) { // the server answers only once the screen has gone
                // Built, then paused, stopped and destroyed while the server is held, so the reply
                // arrives only after destruction.
                Robolectric.buildActivity(screen, new Intent(app, screen).putExtra((String) s[1], (String) s[2]))
                        .setup().pause().stop().destroy();
            }
            waitForReplies();
            // the image loader refuses a destroyed screen, and its error would be shown as a toast
            assertEquals(screen.getSimpleName(), 0, ShadowToast.shownToastCount());
        }
    }

    @Test
    public void shuttleTabShowsTodayAndConfirmsThePickup() {
        startMain();
        tapTab(R.id.navigation_shuttle);
        View more = tab(1).getView().findViewById(R.id.all_tittleBar_iv_more);
        Class<?>[] targets = {Shuttle_calendar.class, Shuttle_Leave.class, MessageItem.class};
        // Each of the three popup items starts its screen, in this order, and closes the popup.
        for (int i = 0; i < 3; i++) {
            more.performClick();
            PopupWindow menu = shadowOf(app).getLatestPopupWindow();
            ((ViewGroup) menu.getContentView()).getChildAt(i).performClick();
            assertEquals(targets[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertFalse(menu.isShowing());
        }

        RecyclerView rows = shuttleRows();
        // The store's record of the second child's day, today.
        Store.Daily today = server.store().daily(10002, Store.midnight(0));
        assertEquals("王小明", text(rows, 0, R.id.txt_date_name));
        assertEquals("08:05", text(rows, 0, R.id.txt_date_time));
        assertEquals("王小红", text(rows, 1, R.id.txt_date_name));
        assertEquals(Time.getDayStringNew(today.end_time), text(rows, 2, R.id.txt_date_time));
        // Row 3 isn't confirmed by the teacher, so clicking it opens no dialog.
        assertEquals("老师未确认孩子离校", text(rows, 3, R.id.txt_date_time));
        rows.getChildAt(3).findViewById(R.id.txt_date_time).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        rows.getChildAt(2).findViewById(R.id.txt_date_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Row 2 is the first child's departure, and clicking it asks the parent to confirm the
        // pick-up.
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_all_tv_message)).getText().toString().startsWith("您已接到\t\"王小明\"\t离校？"));
        dialog.findViewById(R.id.dialog_all_tv_confirm).performClick();
        // The server marks the pick-up confirmed, and the row then shows the confirmation time in
        // the second format.
        waitFor(() -> today.is_parents_confirm == 1);
        waitFor(() -> text(rows, 2, R.id.txt_date_time).equals(Time.getDayStringNewTwo(today.parents_confirm_time)));
        assertFalse(dialog.isShowing());
    }
}
