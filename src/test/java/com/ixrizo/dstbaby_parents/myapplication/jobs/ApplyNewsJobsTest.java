package com.ixrizo.dstbaby_parents.myapplication.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.AppTestSupport;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.NewAdapter.NewsAdapter;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Image.ShowImagesDialog;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyDaily;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Enter_Welcome;
import com.ixrizo.dstbaby_parents.myapplication.Ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Arrays;

import stubserver.Store;

/** The daily log, notices, cook menus and growth reports, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ApplyNewsJobsTest extends AppTestSupport {

    private MainActivity startMain() {
        Enter_Welcome welcome = startAsSavedParent();
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        return startedActivity(welcome, MainActivity.class);
    }

    /** Apply › tile → the screen it opens. */
    private <T extends Activity> T openTile(int tile, Class<T> screen) {
        MainActivity main = startMain();
        main.findViewById(tile).performClick();
        return startedActivity(main, screen);
    }

    /** The inbox's first message of a category, clicked → the screen it opens. */
    private <T extends Activity> T openFromInbox(int category, Class<T> screen) {
        MainActivity main = startMain();
        ListView list = main.findViewById(R.id.news_detail);
        waitFor(() -> list.getAdapter().getCount() > 2);
        NewsAdapter news = (NewsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        int i = 0;
        while (news.getMessagecategory(i) != category) {
            i++;
        }
        list.performItemClick(news.getView(i, null, list), i + 1, i);
        return startedActivity(main, screen);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** All texts under a view, in order, joined by "|". */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Today's record of the child, published by the teacher with the given study text. */
    private void publishToday(int child, String study) {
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
        Field delegate = CalendarView.class.getDeclaredField("mDelegate");
        delegate.setAccessible(true);
        Object d = delegate.get(calendar);
        Class<?> c = d.getClass();
        while (!Arrays.stream(c.getDeclaredFields()).anyMatch(f -> f.getName().equals("mOnDateChangeListener"))) {
            c = c.getSuperclass();
        }
        Field listener = c.getDeclaredField("mOnDateChangeListener");
        listener.setAccessible(true);
        ((CalendarView.OnDateChangeListener) listener.get(d)).onSelectedDayChange(calendar, day.getYear(),
                day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.findViewById(R.id.btn_Close).performClick();
    }

    @Test
    public void dailyShowsLatestLogSwitchesChildAndTranslates() {
        ApplyDaily daily = openTile(R.id.apply_daily, ApplyDaily.class);
        waitFor(() -> text(daily, R.id.apply_daily_name).equals("王小明")
                && texts(daily.findViewById(R.id.TL_Dinner)).contains("早餐"));
        LocalDate last = LocalDate.now().minusDays(1);
        while (last.getDayOfWeek().getValue() > 5) {
            last = last.minusDays(1);
        }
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
        publishToday(10002, "今天在沙池里玩");
        pickDay(daily, LocalDate.now());
        waitFor(() -> text(daily, R.id.tv_LearnAndLive).equals("今天在沙池里玩"));
        assertEquals(LocalDate.now() + " 日报-王小明", text(daily, R.id.all_tittleBar_tv_title));
    }

    @Test
    public void dailyFromInboxThenDatePickerUsesTheChild() throws Exception {
        ApplyDaily daily = openFromInbox(1, ApplyDaily.class);
        waitFor(() -> text(daily, R.id.all_tittleBar_tv_title).endsWith("日报-王小明"));
        publishToday(10002, "今天在沙池里玩");
        pickDay(daily, LocalDate.now());
        waitFor(() -> text(daily, R.id.tv_LearnAndLive).equals("今天在沙池里玩"));
    }
}
