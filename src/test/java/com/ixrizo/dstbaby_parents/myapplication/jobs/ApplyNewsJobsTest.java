/*
 * Drives the parent app's daily log, notice, cook menu and growth report screens end to end,
 * against the stub server whose store each test reads and edits. Screens are reached either from a
 * home tile through openTile or from an inbox row through openFromInbox, and the helpers below
 * then work on PullListView lists by unwrapping their HeaderViewListAdapter, scrolling to the
 * footer to load more and dragging from the top to refresh. Server data is changed before the
 * screen that reads it is opened or asked again, since the screens only see the store through new
 * requests. The two tests that switch language or stop the server restore or end with that state.
 */
package com.ixrizo.dstbaby_parents.myapplication.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.AppTestSupport;
import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Image.ShowImagesDialog;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.PullListView;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyCook;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyCookDetails;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyDaily;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyInform;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyInformDetails;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyReport;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyReportDetails;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyTeachingPfd;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Enter_Welcome;
import com.ixrizo.dstbaby_parents.myapplication.Ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import stubserver.Store;

/** The daily log, notices, cook menus and growth reports, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ApplyNewsJobsTest extends AppTestSupport {

    /** The inbox message with that title, clicked → the screen it opens. */
    private <T extends Activity> T openFromInbox(String title, Class<T> screen) {
        // The inbox must hold rows before a title can be searched, so the wait comes before
        // clickRow; otherwise clickRow would fail on an empty list.
        MainActivity main = startMainAsParent();
        ListView list = main.findViewById(R.id.news_detail);
        waitFor(() -> rows(list) > 0);
        clickRow(list, title);
        return startedActivity(main, screen);
    }

    /** Rows of a PullListView's adapter (without its header and footer). */
    private static int rows(ListView list) {
        // The cast holds only for lists with a header or footer; counting the wrapped adapter
        // leaves those extra rows out, so 10 means ten data rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Clicks the row that shows the text. */
    private static void clickRow(ListView list, String shown) {
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            if (texts(row).contains(shown)) {
                // Position is i + 1 because the header row sits at position 0 of the wrapping
                // adapter, while the id passed is the wrapped index i.
                list.performItemClick(row, i + 1, i);
                return;
            }
        }
        // Reached only when no row's texts contain the string, so a missing title fails the test
        // instead of doing nothing.
        fail("no row shows " + shown);
    }

    /** Scrolls down until the footer shows, then stops (load more). */
    private static void scrollToEnd(PullListView list) {
        // Scrolls by half the list's height per step until the last adapter position, the footer,
        // is visible; a list that already fits stops at once.
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            list.scrollListBy(list.getHeight() / 2);
        }
        // The idle report is sent by hand so the list's scroll listener runs its end-of-list check
        // once the footer is in sight.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Pulls the list down from its top and lets go (refresh). */
    private static void pull(PullListView list) {
        // Scrolls up first because the drag below only counts as a pull when the list starts at
        // its top.
        while (list.getFirstVisiblePosition() > 0) {
            list.scrollListBy(-list.getHeight() / 2);
        }
        long t = SystemClock.uptimeMillis();
        // Down at y 10, move to y 900 and up at y 900 make one 890-pixel drag; all three events
        // share the same time t.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 900, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 900, 0));
    }

    /** The PDF pager a report or file screen shows once the download is done. */
    private static RemotePDFViewPager shownPdf(Activity screen) {
        ViewGroup root = screen.findViewById(R.id.remote_pdf_root);
        // Waits until the root holds exactly one child and that child is the pager, so a progress
        // view or an empty root does not pass.
        waitFor(() -> root.getChildCount() == 1 && root.getChildAt(0) instanceof RemotePDFViewPager);
        return (RemotePDFViewPager) root.getChildAt(0);
    }

    /** The downloaded file starts as a PDF. */
    private void assertPdfDownloaded(String name) throws Exception {
        // copyOf pads with zero bytes when the file is shorter than five, so a short file fails
        // the comparison rather than throwing.
        byte[] head = Arrays.copyOf(Files.readAllBytes(new File(app.getCacheDir(), name).toPath()), 5);
        assertEquals("%PDF-", new String(head, StandardCharsets.US_ASCII));
    }

    /** Today's record of the child, published by the teacher with the given study text. */
    private void publishToday(int child, String study) {
        // Every daily whose student and zero_time match is changed in place; if none match nothing
        // changes and the later wait for the study text times out.
        for (Store.Daily d : server.store().dailies) {
            if (d.student_id == child && d.zero_time == Store.midnight(0)) {
                d.is_push = 1;
                d.game_study = study;
            }
        }
    }

    /** The date dialog: a tap on the day (as the calendar reports it), then the button. */
    private static void pickDay(ApplyDaily daily, LocalDate day) throws Exception {
        daily.findViewById(R.id.all_tittleBar_iv_more).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        CalendarView calendar = dialog.findViewById(R.id.cv_MDate);
        // CalendarView keeps its listener on an inner delegate, reached here through the private
        // mDelegate field.
        Field delegate = CalendarView.class.getDeclaredField("mDelegate");
        delegate.setAccessible(true);
        Object d = delegate.get(calendar);
        Class<?> c = d.getClass();
        // getDeclaredFields sees only one class's own fields, so the loop climbs superclasses
        // until the class that declares mOnDateChangeListener.
        while (!Arrays.stream(c.getDeclaredFields()).anyMatch(f -> f.getName().equals("mOnDateChangeListener"))) {
            c = c.getSuperclass();
        }
        Field listener = c.getDeclaredField("mOnDateChangeListener");
        listener.setAccessible(true);
        ((CalendarView.OnDateChangeListener) listener.get(d)).onSelectedDayChange(calendar, day.getYear(),
                day.getMonthValue() - 1, day.getDayOfMonth());
        // The tap only sets the chosen day; the button press is what asks the screen to load it.
        dialog.findViewById(R.id.btn_Close).performClick();
    }

    @Test
    public void dailyShowsLatestLogSwitchesChildAndTranslates() {
        ApplyDaily daily = openTile(R.id.apply_daily, ApplyDaily.class);
        waitFor(() -> text(daily, R.id.apply_daily_name).equals("王小明")
                && texts(daily.findViewById(R.id.TL_Dinner)).contains("早餐"));
        // The expected log is from the last weekday before today: e.g. on a Monday, yesterday is
        // Sunday (7), then Saturday (6), then Friday (5), which stops the loop.
        LocalDate last = LocalDate.now().minusDays(1);
        while (last.getDayOfWeek().getValue() > 5) {
            last = last.minusDays(1);
        }
        // LocalDate prints as yyyy-MM-dd, so the title is that date, a space, then the log name
        // and the child.
        assertEquals(last + " 日报-王小明", text(daily, R.id.all_tittleBar_tv_title));
        assertEquals("到校时间|08:10:00|离校时间|17:00:00|", texts(daily.findViewById(R.id.LL_Shuttle)));
        assertEquals("|1|入睡时间|12:30:00|醒来时间|14:35:00|", texts(daily.findViewById(R.id.TL_Sleep)));
        assertEquals("类型|小便|大便|小便|时间|09:30:00|10:45:00|15:20:00|", texts(daily.findViewById(R.id.TL_Wash)));
        String meals = texts(daily.findViewById(R.id.TL_Dinner));
        assertTrue(meals, meals.startsWith("类型|早餐|早点|午餐|下午点心|进食量|全部吃完|图片|吃了一半||"));
        // the breakfast photo link opens that photo
        LinearLayout rightColumn = (LinearLayout) ((ViewGroup) daily.findViewById(R.id.TL_Dinner)).getChildAt(1);
        ((ViewGroup) rightColumn.getChildAt(1)).getChildAt(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShowImagesDialog);

        // long press translates the study text, a second one takes the translation away
        TextView study = daily.findViewById(R.id.tv_LearnAndLive);
        TextView translated = daily.findViewById(R.id.tv_LearnAndLiveTranslate);
        study.performLongClick();
        waitFor(() -> translated.getVisibility() == View.VISIBLE);
        // The translated text must be shown and must not carry the untranslated marker.
        assertTrue(translated.getText().toString(), !translated.getText().toString().startsWith("[untranslated]"));
        study.performLongClick();
        assertEquals(View.GONE, translated.getVisibility());

        // the bottom menu switches to the second child
        daily.findViewById(R.id.apply_daily_cut).performClick();
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_menu_ll_items);
        items.getChildAt(1).performClick();
        waitFor(() -> text(daily, R.id.all_tittleBar_tv_title).endsWith("日报-王小红"));
    }

    @Test
    public void dailyDatePickerLoadsTheDayOrSaysEmpty() throws Exception {
        ApplyDaily daily = openTile(R.id.apply_daily, ApplyDaily.class);
        waitFor(() -> text(daily, R.id.all_tittleBar_tv_title).endsWith("王小明"));
        // today's log is not published yet
        pickDay(daily, LocalDate.now());
        waitFor(() -> "日报为空".equals(ShadowToast.getTextOfLatestToast()));
        // Publishing edits the store directly; picking the same day again is what makes the screen
        // request it anew.
        publishToday(10002, "今天在沙池里玩");
        pickDay(daily, LocalDate.now());
        waitFor(() -> text(daily, R.id.tv_LearnAndLive).equals("今天在沙池里玩"));
        assertEquals(LocalDate.now() + " 日报-王小明", text(daily, R.id.all_tittleBar_tv_title));
    }

    @Test
    public void dailyFromInboxThenDatePickerUsesTheChild() throws Exception {
        // Opening from the inbox must leave the screen bound to that child, which the date picker
        // below then uses.
        ApplyDaily daily = openFromInbox("王小明的日报已发布", ApplyDaily.class);
        waitFor(() -> text(daily, R.id.all_tittleBar_tv_title).endsWith("日报-王小明"));
        publishToday(10002, "今天在沙池里玩");
        pickDay(daily, LocalDate.now());
        waitFor(() -> text(daily, R.id.tv_LearnAndLive).equals("今天在沙池里玩"));
    }

    @Test
    public void noticesPageOpenWithPhotosAndTranslate() {
        // Twelve notices are added to the three the store already has, 15 in all, so the first
        // page shows 10 and one load-more shows the rest.
        for (int i = 0; i < 12; i++) {
            Store.Notice n = new Store.Notice();
            n.inform_id = 100 + i;
            n.title = "园务通知" + i;
            n.contents = "内容" + i;
            n.add_user_id = 20003;
            // Each notice gets its own day, 20 + i, so they have distinct times.
            n.addtime = Store.at(20 + i, "09:00");
            server.store().notices.add(n);
        }
        ApplyInform inform = openTile(R.id.apply_message, ApplyInform.class);
        PullListView list = inform.findViewById(R.id.inform_list);
        waitFor(() -> rows(list) == 10);
        scrollToEnd(list);
        waitFor(() -> rows(list) == 15);
        // with every notice shown the list says so and asks for no more
        scrollToEnd(list);
        // A second load with nothing left leaves 15 rows and sets the footer text instead.
        assertEquals("没有更多了", text(list, R.id.pull_list_footer_tv));
        pull(list);
        // A refresh drops the loaded pages and shows only the first 10 again.
        waitFor(() -> rows(list) == 10);

        clickRow(list, "小一班春游安排");
        ApplyInformDetails details = startedActivity(inform, ApplyInformDetails.class);
        waitFor(() -> text(details, R.id.all_detail_tv_title).equals("小一班春游安排"));
        // The time line starts with the publisher's real name in brackets, read from the store's
        // user 20001.
        assertTrue(text(details, R.id.all_detail_tv_time).startsWith("(" + server.store().user(20001).realname + ")"));
        assertEquals("本周五上午去植物园春游，请为孩子准备水壶和帽子。", text(details, R.id.all_detail_tv_content));
        ViewGroup photos = details.findViewById(R.id.all_detail_ll_photo);
        assertEquals(1, photos.getChildCount());
        photos.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShowImagesDialog);
        details.findViewById(R.id.all_detail_tv_content).performLongClick();
        waitFor(() -> text(details, R.id.all_detail_tv_contentTranslate).contains("spring outing"));
        // Opening the notice records the parent, user 10001, among the readers of that store
        // entry.
        assertTrue(server.store().notices.get(1).readers.contains(10001));

        // with the server gone, a notice that could not load ignores a tap on its photos, and a
        // refresh ends its pull indicator
        server.stop();
        // The toast count is taken before the tap so the wait below sees the new error toast,
        // whatever its text.
        int toasts = ShadowToast.shownToastCount();
        clickRow(list, "小一班春游安排");
        ApplyInformDetails unreached = startedActivity(inform, ApplyInformDetails.class);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // The notice never loaded, so tapping its photo area must do nothing and must not throw.
        unreached.findViewById(R.id.all_detail_ll_photo).performClick();
        pull(list);
        // The header text going back to its resting value shows the failed refresh still ended the
        // pull.
        waitFor(() -> text(list, R.id.pull_list_header_tv).equals("下拉刷新"));
    }

    @Test
    public void cookMenuOpensWithPhotosAndItsPdf() throws Exception {
        ApplyCook cook = openTile(R.id.apply_recipe, ApplyCook.class);
        PullListView list = cook.findViewById(R.id.cook_list);
        // The store holds three menus for this class.
        waitFor(() -> rows(list) == 3);
        clickRow(list, "本周食谱");
        ApplyCookDetails details = startedActivity(cook, ApplyCookDetails.class);
        waitFor(() -> text(details, R.id.tv_title).equals("本周食谱"));
        // One photo view is added for the menu, and the attachment row is shown because it names a
        // file.
        assertEquals(1, ((ViewGroup) details.findViewById(R.id.show_two)).getChildCount());
        assertEquals(View.VISIBLE, details.findViewById(R.id.Accessory).getVisibility());
        assertEquals("cook_1.pdf", text(details, R.id.tv_pdf));
        details.findViewById(R.id.tv_pdf).performClick();
        // The file link opens the PDF screen, titled with the file name, which downloads the file
        // into the cache directory.
        ApplyTeachingPfd pdf = startedActivity(details, ApplyTeachingPfd.class);
        assertEquals("cook_1.pdf", text(pdf, R.id.all_tittleBar_tv_title));
        assertNotNull(shownPdf(pdf).getAdapter());
        assertPdfDownloaded("cook_1.pdf");

        // a menu without a file keeps the link hidden
        clickRow(list, "上周食谱");
        ApplyCookDetails noFile = startedActivity(cook, ApplyCookDetails.class);
        waitFor(() -> text(noFile, R.id.tv_title).equals("上周食谱"));
        assertEquals(View.GONE, noFile.findViewById(R.id.Accessory).getVisibility());
    }

    @Test
    public void reportOpensAsPdfFromListAndFromInbox() throws Exception {
        ApplyReport report = openTile(R.id.apply_report, ApplyReport.class);
        PullListView list = report.findViewById(R.id.report_list);
        waitFor(() -> rows(list) == 3);
        clickRow(list, "王小明 三月月度报告");
        ApplyReportDetails details = startedActivity(report, ApplyReportDetails.class);
        assertEquals("月度报告", text(details, R.id.all_tittleBar_tv_title));
        assertNotNull(shownPdf(details).getAdapter());
        assertPdfDownloaded("report_3.pdf");
        // in English the report opens under its English name
        MainApplication.setIsChinese(false);
        clickRow(list, "王小明 三月月度报告");
        assertEquals("Monthly report", shadowOf(report).getNextStartedActivity().getStringExtra("title"));
        MainApplication.setIsChinese(true);

        ApplyReportDetails fromInbox = openFromInbox("成长报告已生成", ApplyReportDetails.class);
        assertNotNull(shownPdf(fromInbox).getAdapter());
    }

    @Test
    public void reportWhoseFileIsMissingSaysLoadFailed() {
        for (Store.Report r : server.store().reports) {
            // Every report is pointed at a path the stub server has no file for, so the download
            // fails.
            r.report_path = server.baseUrl() + "/files/gone.pdf";
        }
        ApplyReportDetails details = openFromInbox("成长报告已生成", ApplyReportDetails.class);
        waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        // The progress bar is hidden even when loading fails.
        assertEquals(View.GONE, details.findViewById(R.id.pb_bar).getVisibility());
    }
}
