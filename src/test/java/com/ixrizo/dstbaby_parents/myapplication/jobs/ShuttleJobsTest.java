/*
 * Robolectric tests of the shuttle screens: the attendance calendar, the leave form and the
 * message board, each run against the test server's store, which the tests seed beforehand and
 * read back afterwards. Every test calls loggedIn first, because the screens take the parent's
 * children from the login. The helpers compute expected month figures straight from the store's
 * daily records, read grid cells through their DateEntity tags, drive the platform
 * DatePickerDialog and the bottom child chooser, and unwrap the message list's header adapter.
 * Expected figures are always computed after any seeding, so they describe the same data the
 * screen loads.
 */
package com.ixrizo.dstbaby_parents.myapplication.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.AppTestSupport;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle.Calendar.DateEntity;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle.MessageAdd;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle.MessageItem;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle.Shuttle_Leave;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle.Shuttle_calendar;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Enter_Welcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ShuttleJobsTest extends AppTestSupport {

    /** Logs in as the saved parent (the screens read his children from the login). */
    private void loggedIn() {
        Enter_Welcome welcome = startAsSavedParent();
        // Waits until the welcome screen has started its next activity, taken as the sign that the
        // login finished before any shuttle screen is built.
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
    }

    private static long zero(LocalDate day) {
        // Epoch seconds of local midnight, the same key the store keeps in zero_time and that
        // daily(child, zero(day)) looks up; both sides use the system zone, so they agree.
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    /** "leave days/days at school" of the child in that month, as the server holds them. */
    private String figures(int child, YearMonth ym) {
        // The month is the half-open range [first day, first day of next month): for March it runs
        // from 1 March 00:00 and excludes 1 April 00:00.
        long from = zero(ym.atDay(1));
        long to = zero(ym.plusMonths(1).atDay(1));
        int leave = 0;
        int present = 0;
        for (Store.Daily d : server.store().dailies) {
            if (d.student_id == child && d.zero_time >= from && d.zero_time < to) {
                // Leave days add up absence_status (1 on a leave day, as the tests set it); days
                // at school count records with a nonzero start_time. For example, one leave and 19
                // arrivals give "1/19".
                leave += d.absence_status;
                present += d.start_time > 0 ? 1 : 0;
            }
        }
        return leave + "/" + present;
    }

    private static String shown(Shuttle_calendar cal) {
        // Joined in the same "leave/present" shape as figures, so the screen and the store can be
        // compared as one string.
        return text(cal, R.id.tv_days) + "/" + text(cal, R.id.tv_sum);
    }

    /** The month the grid's cells were last built for (0 while a click has emptied them). */
    private static int monthShown(GridView grid) {
        // Cells padding the grid from neighbouring months are skipped; the first own-month cell
        // gives the month, and an empty grid falls through to 0.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            DateEntity date = (DateEntity) grid.getAdapter().getView(i, null, grid).getTag();
            if (date.isSelfMonthDate) {
                return date.month;
            }
        }
        return 0;
    }

    private static void pickDate(LocalDate day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are 0-based, so March (3) is passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the positive button's callback and the UI updates it posts before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Position 1 is the second child, which these tests expect to be 10003.
     */
    private static void chooseChild(int position) {
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_menu_ll_items)).getChildAt(position).performClick();
    }

    private static Adapter rows(ListView list) {
        // The list wraps its adapter for header views; the wrapped adapter's positions start at
        // the first message.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void calendarShowsMonthsChildrenAndTheReasonOfAPastDay() {
        loggedIn();
        // the last school day of last month is a leave day (later in the month than today, as a rule)
        YearMonth last = YearMonth.now().minusMonths(1);
        // Steps back over the weekend from the month's last day: if that is Sunday the 31st, day
        // becomes Friday the 29th.
        LocalDate day = last.atEndOfMonth();
        while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
            day = day.minusDays(1);
        }
        // Marks child 10002's record of that day as leave, with a reason the detail view must show
        // later.
        Store.Daily leave = server.store().daily(10002, zero(day));
        leave.absence_status = 1;
        leave.absence_reason = "去医院复查";
        // Removes child 10003's record of that same day, so her cell for it must not carry the
        // record mark.
        server.store().dailies.remove(server.store().daily(10003, zero(day)));

        Shuttle_calendar cal = Robolectric.buildActivity(Shuttle_calendar.class).setup().get();
        GridView grid = cal.findViewById(R.id.calendar_gridview);
        waitFor(() -> grid.getAdapter() != null);
        // The seeded day lies in last month, so this month's figures are unaffected.
        assertEquals(figures(10002, YearMonth.now()), shown(cal));

        cal.findViewById(R.id.calendar_bar_iv_previours).performClick();
        // The header changes on the click itself; the cells load later, hence the wait below.
        assertEquals(last.getYear() + "年" + last.getMonthValue() + "月", text(cal, R.id.calendar_bar_tv_date));
        waitFor(() -> grid.getAdapter().getCount() > 0);
        assertEquals(figures(10002, last), shown(cal));
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            DateEntity date = (DateEntity) cell.getTag();
            // Neighbouring-month cells can carry the same day number, so only own-month cells are
            // matched; getDailyIsExist of 1 marks a day that has a record.
            if (date.isSelfMonthDate && date.day == day.getDayOfMonth()) {
                assertEquals(Integer.valueOf(1), date.getDailyIsExist());
                grid.performItemClick(cell, i, 0);
            }
        }
        // Clicking the cell loads that day's detail, which must be the seeded reason.
        waitFor(() -> text(cal, R.id.tv_detail).equals("去医院复查"));

        // the other child, in the month on display
        cal.findViewById(R.id.shuttle_calender_tv_switchover).performClick();
        // Switching child keeps the displayed month, so her figures for last month are expected.
        chooseChild(1);
        assertEquals("王小红", text(cal, R.id.shuttle_calender_tv_name));
        waitFor(() -> shown(cal).equals(figures(10003, last)));
        // the day only the first child has a record of is not marked for her
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            DateEntity date = (DateEntity) grid.getAdapter().getView(i, null, grid).getTag();
            if (date.isSelfMonthDate && date.day == day.getDayOfMonth()) {
                assertNotEquals(Integer.valueOf(1), date.getDailyIsExist());
            }
        }
        cal.findViewById(R.id.calendar_bar_iv_next).performClick();
        waitFor(() -> grid.getAdapter().getCount() > 0 && shown(cal).equals(figures(10003, YearMonth.now())));

        // on to January of next year, then back: this month's figures are asked for again
        YearMonth now = YearMonth.now();
        // Clicks next once per remaining month of this year: from October it clicks for October,
        // November and December, landing on January of next year.
        for (YearMonth m = now; m.getYear() == now.getYear(); m = m.plusMonths(1)) {
            cal.findViewById(R.id.calendar_bar_iv_next).performClick();
        }
        // A month with no data shows the same placeholder in both fields.
        assertEquals("暂无/暂无", shown(cal));
        // Goes back one month per click from December down to now, waiting after each click until
        // the grid is built for that month, so each load finishes before the next click. From
        // October that is December, November, October.
        for (YearMonth m = YearMonth.of(now.getYear(), 12); !m.isBefore(now); m = m.minusMonths(1)) {
            cal.findViewById(R.id.calendar_bar_iv_previours).performClick();
            int month = m.getMonthValue();
            waitFor(() -> monthShown(grid) == month);
        }
        assertEquals(figures(10003, now), shown(cal));
    }

    @Test
    public void leaveIsStoredOnEachDayOfTheChild() {
        loggedIn();
        Shuttle_Leave leave = Robolectric.buildActivity(Shuttle_Leave.class).setup().get();
        // The second child, whose records are checked below under 10003.
        leave.findViewById(R.id.shuttle_leave_rl_child).performClick();
        chooseChild(1);
        // Tomorrow and the day after, an inclusive two-day range.
        LocalDate start = LocalDate.now().plusDays(1);
        leave.findViewById(R.id.shuttle_leave_rl_startTime).performClick();
        pickDate(start);
        leave.findViewById(R.id.shuttle_leave_rl_endTime).performClick();
        pickDate(start.plusDays(1));
        // The end field shows the date in ISO form, as LocalDate.toString gives it.
        assertEquals(start.plusDays(1).toString(), text(leave, R.id.shuttle_leave_tv_endTime));
        leave.findViewById(R.id.shuttle_leave_rl_leaveType).performClick();
        // Option two gives the type stored below as absence_type 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_all_type_tv_two).performClick();
        assertEquals("病假", text(leave, R.id.shuttle_leave_tv_leaveType));
        ((TextView) leave.findViewById(R.id.limit_num_et_content)).setText("咳嗽，在家休息");
        leave.findViewById(R.id.all_tittleBar_tv_more).performClick();
        // The form finishes only after the server accepts the leave.
        waitFor(leave::isFinishing);
        assertEquals("提交请假成功", ShadowToast.getTextOfLatestToast());
        // Every day of the inclusive range gets its own record with status, type and reason.
        for (LocalDate day = start; !day.isAfter(start.plusDays(1)); day = day.plusDays(1)) {
            Store.Daily d = server.store().daily(10003, zero(day));
            assertEquals(1, d.absence_status);
            assertEquals(2, d.absence_type);
            assertEquals("咳嗽，在家休息", d.absence_reason);
        }
    }

    @Test
    public void leaveWithEndBeforeStartNoTypeOrNoReasonIsNotSent() {
        loggedIn();
        Shuttle_Leave leave = Robolectric.buildActivity(Shuttle_Leave.class).setup().get();
        // The decor view lets text look the field up on the whole window.
        View screen = leave.getWindow().getDecorView();
        String today = LocalDate.now().toString();
        leave.findViewById(R.id.shuttle_leave_rl_endTime).performClick();
        // An end date before the default start (today) is refused, and the end field keeps today.
        pickDate(LocalDate.now().minusDays(1));
        assertEquals("结束时间不能在开始时间之前", ShadowToast.getTextOfLatestToast());
        assertEquals(today, text(screen, R.id.shuttle_leave_tv_endTime));

        ((TextView) leave.findViewById(R.id.limit_num_et_content)).setText("有事");
        // A reason is entered but no type has been chosen, so the type check fires.
        leave.findViewById(R.id.all_tittleBar_tv_more).performClick();
        assertEquals("请先选择请假类型", ShadowToast.getTextOfLatestToast());
        leave.findViewById(R.id.shuttle_leave_rl_leaveType).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_all_type_tv_one).performClick();
        ((TextView) leave.findViewById(R.id.limit_num_et_content)).setText("");
        leave.findViewById(R.id.all_tittleBar_tv_more).performClick();
        assertEquals("请输入请假事由", ShadowToast.getTextOfLatestToast());

        // Lets any pending posted work run first, so nothing is sent late after the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(leave.isFinishing());
        // Nothing was sent: the form stays open, and no record for today is marked as leave.
        assertTrue(server.store().dailies.stream().noneMatch(d -> d.zero_time == zero(LocalDate.now()) && d.absence_status == 1));
    }

    @Test
    public void boardShowsMessagesAndRevokesOne() {
        loggedIn();
        MessageItem board = Robolectric.buildActivity(MessageItem.class).setup().get();
        ListView list = board.findViewById(R.id.shuttle_message_list);
        // The board starts with the two messages the store holds.
        waitFor(() -> rows(list).getCount() == 2);
        View newest = rows(list).getView(0, null, list);
        assertEquals("小红今天带了感冒药，午饭后请提醒她吃一包。", text(newest, R.id.tv_message_content));
        // The newest message has a photo and no reply, so its reply section is gone; the older one
        // shows its reply.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.ll_photo).getVisibility());
        assertEquals(View.GONE, newest.findViewById(R.id.rl_reply).getVisibility());
        View answered = rows(list).getView(1, null, list);
        assertEquals("好的，已知晓。", text(answered, R.id.tv_comment));

        // Revoking asks first; only the confirm button sends the request.
        newest.findViewById(R.id.tv_message_cancel).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定撤销这条留言", text(ask.getWindow().getDecorView(), R.id.dialog_all_tv_message));
        ask.findViewById(R.id.dialog_all_tv_confirm).performClick();
        waitFor(() -> rows(list).getCount() == 1);
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
        // The revoked newest row was message 2; the remaining row is the older message.
        assertTrue(server.store().messages.stream().noneMatch(m -> m.message_id == 2));
        assertEquals("今天下午外婆来接小明。", text(rows(list).getView(0, null, list), R.id.tv_message_content));
    }

    @Test
    public void postedMessageIsStoredAndShownOnTheBoard() {
        loggedIn();
        MessageItem board = Robolectric.buildActivity(MessageItem.class).setup().get();
        ListView list = board.findViewById(R.id.shuttle_message_list);
        waitFor(() -> rows(list).getCount() == 2);
        board.findViewById(R.id.all_tittleBar_tv_more).performClick();
        MessageAdd add = startedActivity(board, MessageAdd.class);
        // The new message is expected at index before, the end of the store's list.
        int before = server.store().messages.size();

        // an empty message is refused on the screen
        add.findViewById(R.id.all_tittleBar_tv_more).performClick();
        assertEquals("留言内容不能为空", ShadowToast.getTextOfLatestToast());

        // each child once in the chooser, however often it is opened
        add.findViewById(R.id.rl_chooseChild).performClick();
        // Opening the chooser twice must not list the children twice: two rows remain.
        ShadowDialog.getLatestDialog().dismiss();
        add.findViewById(R.id.rl_chooseChild).performClick();
        assertEquals(2, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_menu_ll_items)).getChildCount());
        chooseChild(1);
        assertEquals("王小红", text(add, R.id.tv_SureRelation));
        ((TextView) add.findViewById(R.id.limit_num_et_content)).setText("明天奶奶来接");
        add.findViewById(R.id.all_tittleBar_tv_more).performClick();
        waitFor(add::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Exactly one message was added, for child 10003, with the typed text.
        assertEquals(before + 1, server.store().messages.size());
        Store.Message posted = server.store().messages.get(before);
        assertEquals(10003, posted.student_id);
        assertEquals("明天奶奶来接", posted.contents);

        // Robolectric does not deliver results on its own, so the board is handed result code 2
        // for the intent it started, which makes it reload and show the new message first.
        shadowOf(board).receiveResult(shadowOf(board).getNextStartedActivityForResult().intent, 2, null);
        waitFor(() -> rows(list).getCount() == 3);
        assertEquals("明天奶奶来接", text(rows(list).getView(0, null, list), R.id.tv_message_content));
    }
}
