/*
 * Drives the lesson-plan list, a plan's details with its PDF and video attachments, and the
 * principal's mailbox through the real screens, against the in-process stub server. Each test
 * starts at the home screen as the saved parent through openTile, clicks views, and runs the main
 * looper until the server's replies are shown. The checks compare what the screens show with what
 * the server's Store holds, and some tests change that Store before or during the flow. The row
 * and openPlan helpers shift positions by one because the list's adapter puts a header row at
 * position 0.
 */
package com.ixrizo.dstbaby_parents.myapplication.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.AppTestSupport;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Image.ShowImagesDialog;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.PullListView;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Video.PlayVideo;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyTeaching;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyTeachingDetails;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyTeachingPfd;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplymailBox;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplymailBoxItem;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Enter_Welcome;
import com.ixrizo.dstbaby_parents.myapplication.Ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.Store;

/** Lesson plans with their PDF, writing to the principal and the letters written to the principal. */
@RunWith(RobolectricTestRunner.class)
public class LessonMailJobsTest extends AppTestSupport {

    /** The list's row at adapter position i (the list has a header row). */
    private static View row(ListView list, int i) {
        // Adapter position i + 1 skips the header, so row(list, 0) is the first data row; a null
        // convertView makes the adapter build a new row view from its data instead of reusing one
        // the list shows.
        return list.getAdapter().getView(i + 1, null, list);
    }

    /** Row i of the lesson plans, clicked → the plan's screen once it has loaded. */
    private static ApplyTeachingDetails openPlan(ApplyTeaching teaching, ListView list, int i) {
        // performItemClick takes the row view, its list position (header included, so i + 1) and
        // an id, for which the data index i is passed.
        list.performItemClick(row(list, i), i + 1, i);
        // Fails unless the next started intent names ApplyTeachingDetails, then creates and
        // resumes that screen with the intent.
        ApplyTeachingDetails details = startedActivity(teaching, ApplyTeachingDetails.class);
        // The title is empty until the plan's reply has been shown, so a non-empty title marks the
        // details as loaded.
        waitFor(() -> ((TextView) details.findViewById(R.id.all_detail_tv_title)).length() > 0);
        return details;
    }

    /**
     * Only letters of kind "director" are counted, so other messages in the store don't affect the
     * before-and-after comparison.
     */
    private long directorLetters() {
        return server.store().messages.stream().filter(m -> m.kind.equals("director")).count();
    }

    @Test
    public void lessonPlansPageAndOneShowsTextAndPhotoAndOpensItsPdf() throws Exception {
        // Eight older plans for class 1; subtracting i makes each one older than the one before,
        // so "往期计划7" is the oldest and the last to load.
        for (int i = 0; i < 8; i++) {
            Store.Lesson old = new Store.Lesson();
            old.lesson_plan_id = 100 + i;
            old.class_id = 1;
            old.title = "往期计划" + i;
            old.addtime = Store.now() - 3000000 - i;
            server.store().lessons.add(old);
        }
        ApplyTeaching teaching = openTile(R.id.apply_teaching, ApplyTeaching.class);
        PullListView list = teaching.findViewById(R.id.teaching_list);
        // The count includes header and footer, so 12 means a first page of ten of the eleven
        // plans: the three stored ones plus the eight added.
        waitFor(() -> list.getAdapter().getCount() == 12);
        String rows = texts(list);
        // The stored plans must appear newest first in this order, each followed by the rest of
        // its row's texts.
        assertTrue(rows, rows.matches(".*小一班本周活动安排\\|.*\\|中二班四月教学计划\\|.*\\|小一班四月教学计划\\|.*"));
        // the footer in sight loads the next page
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // Measuring first gives the list its size; a 4000-pixel-tall layout puts every row, footer
        // included, on screen.
        list.layout(0, 0, 480, 4000);
        // An idle scroll state with the footer in view is what makes the list ask for the next
        // page.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 13 is header, footer and all eleven plans, so the second page brought the one plan left.
        waitFor(() -> list.getAdapter().getCount() == 13);
        // Row 10 is the eleventh plan, the oldest of those added.
        assertTrue(texts(row(list, 10)).startsWith("往期计划7|"));

        // Row 2 is the plan with text, a photo and lesson_1.pdf attached.
        ApplyTeachingDetails details = openPlan(teaching, list, 2);
        assertTrue(texts(details.findViewById(R.id.all_detail_tv_content)).startsWith("主题：春天来了。"));
        assertTrue(details.findViewById(R.id.imPicture1).isShown());
        assertEquals("附件：|lesson_1.pdf|", texts(details.findViewById(R.id.Accessory)));

        details.findViewById(R.id.tv_pdf).performClick();
        ApplyTeachingPfd pdf = startedActivity(details, ApplyTeachingPfd.class);
        assertEquals("lesson_1.pdf", ((TextView) pdf.findViewById(R.id.all_tittleBar_tv_title)).getText().toString());
        ViewGroup root = pdf.findViewById(R.id.remote_pdf_root);
        // The viewer's pager is the root's first child and gets an adapter only after the
        // download, so a non-null adapter means the file has arrived.
        waitFor(() -> ((ViewPager) root.getChildAt(0)).getAdapter() != null);
        assertEquals(View.GONE, pdf.findViewById(R.id.pb_bar).getVisibility());
        // The copy in the viewer's cache directory must equal the server's stored bytes exactly.
        assertArrayEquals(server.storage().file("files/lesson_1.pdf"),
                Files.readAllBytes(new File(pdf.getCacheDir(), "lesson_1.pdf").toPath()));
    }

    @Test
    public void planWithoutFileSaysSoAndVideoPlanPlays() {
        ApplyTeaching teaching = openTile(R.id.apply_teaching, ApplyTeaching.class);
        ListView list = teaching.findViewById(R.id.teaching_list);
        // Five rows: header, footer and the three stored plans.
        waitFor(() -> list.getAdapter().getCount() == 5);
        // the plan names a file the server does not have
        ApplyTeachingDetails noFile = openPlan(teaching, list, 1);
        noFile.findViewById(R.id.tv_pdf).performClick();
        // The error toast appears at once, without waiting on the looper.
        assertEquals("文件不存在或有误", ShadowToast.getTextOfLatestToast());
        // openPlan already took the details screen's intent, so null here means the PDF viewer was
        // not started.
        assertNull(shadowOf(noFile).getNextStartedActivity());

        // no file at all: no attachment row; each of its videos plays
        Store.Attach second = new Store.Attach();
        // The second attachment of the plan, with the same attach_type the details screen shows as
        // a video tile.
        second.attach_type = 2;
        second.path_url = server.baseUrl() + "/files/lesson_3b.mp4";
        // Store index 2 is the plan shown as list row 0, so the store keeps plans oldest first
        // while the list shows them newest first; it is added before openPlan so the details reply
        // already includes it.
        server.store().lessons.get(2).attachments.add(second);
        ApplyTeachingDetails video = openPlan(teaching, list, 0);
        assertEquals(View.GONE, video.findViewById(R.id.Accessory).getVisibility());
        ViewGroup tiles = video.findViewById(R.id.all_detail_ll_photo);
        // Each tile's start button opens PlayVideo with that video's URL in the "VideoUrl" extra:
        // tile 0 the plan's own video, tile 1 the added one.
        tiles.getChildAt(0).findViewById(R.id.start).performClick();
        Intent play = shadowOf(video).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/files/lesson_3.mp4", play.getStringExtra("VideoUrl"));
        tiles.getChildAt(1).findViewById(R.id.start).performClick();
        assertEquals(second.path_url, shadowOf(video).getNextStartedActivity().getStringExtra("VideoUrl"));
    }

    @Test
    public void letterToPrincipalIsSentForTheChosenChild() {
        ApplymailBox mailbox = openTile(R.id.apply_mailBox, ApplymailBox.class);
        // The first child is preselected before any choice is made.
        assertEquals("王小明", ((TextView) mailbox.findViewById(R.id.tv_SureRelation)).getText().toString());
        mailbox.findViewById(R.id.rl_chooseChild).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_menu_ll_items)).getChildAt(1).performClick();
        assertEquals("王小红", ((TextView) mailbox.findViewById(R.id.tv_SureRelation)).getText().toString());
        ((EditText) mailbox.findViewById(R.id.limit_num_et_content)).setText("希望增加户外时间。");

        mailbox.findViewById(R.id.btn_confirm).performClick();
        // The mailbox finishes only after a successful send, so finishing is the sign the reply
        // has arrived.
        waitFor(mailbox::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The last message in the store is the one just sent.
        Store.Message sent = server.store().messages.get(server.store().messages.size() - 1);
        assertEquals("director", sent.kind);
        // 10003 is the chosen second child, not the preselected one.
        assertEquals(10003, sent.student_id);
        assertEquals("希望增加户外时间。", sent.contents);
        assertTrue(sent.attachments.isEmpty());
    }

    @Test
    public void letterWithoutContentIsNotSent() {
        ApplymailBox mailbox = openTile(R.id.apply_mailBox, ApplymailBox.class);
        // Taken after the screen is open, so the count covers only what this click could send.
        long before = directorLetters();
        mailbox.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // The screen stays open and no letter reaches the server, so the check is made before any
        // request.
        assertFalse(mailbox.isFinishing());
        assertEquals(before, directorLetters());
    }

    @Test
    public void myLettersShowRepliesAndPhotosAndOneIsRevoked() {
        ApplymailBox mailbox = openTile(R.id.apply_mailBox, ApplymailBox.class);
        // The title bar's "more" button opens the parent's own letters.
        mailbox.findViewById(R.id.all_tittleBar_tv_more).performClick();
        ApplymailBoxItem letters = startedActivity(mailbox, ApplymailBoxItem.class);
        ListView list = letters.findViewById(R.id.mailbox_message_list);
        // The count includes the header row; it drops by one, from 4 to 3, when a letter is
        // revoked.
        waitFor(() -> list.getAdapter().getCount() == 4);
        View newest = row(list, 0);
        assertTrue(texts(newest).contains("|已读|希望食谱能提前一周公布。|"));
        newest.findViewById(R.id.ll_photo).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShowImagesDialog);
        // The newest letter has no reply, so its reply block is hidden, while row 1's reply shows
        // the replier and the text.
        assertEquals(View.GONE, newest.findViewById(R.id.rl_reply).getVisibility());
        String replied = texts(row(list, 1).findViewById(R.id.rl_reply));
        assertTrue(replied, replied.startsWith("回复者:\t张园长|") && replied.endsWith("|感谢您的建议，我们已在体能室增加了雨天活动。|"));

        newest.findViewById(R.id.tv_message_cancel).performClick();
        // Revoking asks first; only the dialog's confirm button sends the request.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定撤销这条留言", ((TextView) confirm.findViewById(R.id.dialog_all_tv_message)).getText().toString());
        confirm.findViewById(R.id.dialog_all_tv_confirm).performClick();
        // Both the success toast and the shorter list are waited for, since the toast can come
        // before the list is reloaded.
        waitFor(() -> "撤销成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 3);
        assertTrue(texts(row(list, 0)).contains("建议雨天也安排一些室内运动。"));
        // Message 4 was the newest letter; it must be gone from the server, not only from the
        // list.
        assertTrue(server.store().messages.stream().noneMatch(m -> m.message_id == 4));
    }
}
