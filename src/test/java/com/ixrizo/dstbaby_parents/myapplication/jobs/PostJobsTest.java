/*
 * Exercises the observation, event and my-posts screens against the stub server. Tests seed or
 * change posts in the store, open a screen and drive its pull-to-refresh list row by row. They
 * then check navigation intents, dialogs, toasts and the store's praises and comments. The helpers
 * build on one another: list() waits for rows, row() lays the list out so a real row view exists,
 * and more() asks for the next page. likeAndUnlike() and comment() compare a row or detail page
 * with the store after each action.
 */
package com.ixrizo.dstbaby_parents.myapplication.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixrizo.dstbaby_parents.myapplication.AppTestSupport;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Dialog.TagDialog.AbilityDialog;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Image.ShowImagesDialog;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.PullListView;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Video.PlayVideo;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyEvents;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyEventsDetails;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyObserve;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyObserveAdd;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyObserveDetails;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My.MyRelease;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My.MyReleaseDetails;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Enter_Welcome;
import com.ixrizo.dstbaby_parents.myapplication.Ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class PostJobsTest extends AppTestSupport {

    /** The intent of the activity the app started last, without starting it. */
    private static Intent startedActivityIntent(Activity from, Class<?> expected) {
        // Takes the intent out of the shadow's queue, so later checks see only newer starts. The
        // activity is never created. Fails on a different class and throws if nothing was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A finger's tap at a point of the view. */
    private static void tap(View view, float x, float y) {
        // Down and up share one downTime and position, 50 ms apart, so the view gets a short tap
        // at (x, y).
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The list of a screen once it shows at least the given number of rows. */
    private static PullListView list(Activity screen, int id, int rows) {
        PullListView list = screen.findViewById(id);
        // The test counts adapter entries minus 2 as post rows; e.g. 12 entries stand for 10
        // posts.
        waitFor(() -> list.getAdapter().getCount() - 2 >= rows);
        return list;
    }

    /** The row of the given adapter position, laid out (row 0 of the list is the pull header). */
    private static View row(ListView list, int position) {
        // Selecting position + 1 brings the row into view past the header. The fixed 480 by 4000
        // measure and layout then create child views without a real window.
        list.setSelection(position + 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // getChildAt counts from the first visible position, so position 3 with first visible 2
        // gives child 3 + 1 - 2 = 2.
        return list.getChildAt(position + 1 - list.getFirstVisiblePosition());
    }

    /** Scrolls to the end of the list, which loads the next page, until it has the given rows. */
    private static void more(PullListView list, int rows) {
        // Passing count - 2 selects the last adapter entry (e.g. 12 entries: row 10, selection
        // 11). The idle scroll state is then reported by hand, since no real scroll happens.
        row(list, list.getAdapter().getCount() - 2);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Waits for an exact row count, not a lower bound, so a page of the wrong size never
        // satisfies it.
        waitFor(() -> list.getAdapter().getCount() - 2 == rows);
    }

    /**
     * Returns the resource id the heart ImageView's drawable was created from, read through
     * Robolectric's drawable shadow, for comparison with R.drawable ids.
     */
    private static int heart(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private Store.Post post(int id) {
        // get() throws if no stored post has that id.
        return server.store().posts.stream().filter(p -> p.post_id == id).findFirst().get();
    }

    /** A post about 王小明 by his teacher, newest of all. */
    private Store.Post addPost(int type, String title, int attachType) {
        // Uses the store's next id and current time. The post is by teacher 20001 in class 1 about
        // student 10002, with one attachment of the given type whose path and cover both point at
        // post_1a.png. Callers shift addtime back to set the order.
        Store.Post p = new Store.Post();
        p.post_id = server.store().newId();
        p.post_type = type;
        p.author_id = 20001;
        p.teacher_id = 20001;
        p.class_id = 1;
        p.student_ids.add(10002);
        p.title = title;
        p.content = title;
        p.addtime = Store.now();
        Store.Attach a = new Store.Attach();
        a.attach_type = attachType;
        a.path_url = server.baseUrl() + "/files/post_1a.png";
        a.video_cover = a.path_url;
        p.attachments.add(a);
        server.store().posts.add(p);
        return p;
    }

    /** Likes, then unlikes, the row's post: the heart and the count follow, and the server's praise. */
    private void likeAndUnlike(View row, int postId, int countId, int before) {
        // Each wait is on the count text beside the heart, so the reply has been applied before
        // the drawable and the store are compared; with before = 1 the count goes to "2" and back
        // to "1".
        row.findViewById(R.id.iv_love).performClick();
        waitFor(() -> text(row, countId).equals(String.valueOf(before + 1)));
        assertEquals(R.drawable.my_aixing, heart(row, R.id.iv_love));
        assertTrue(post(postId).praises.contains(10001));
        row.findViewById(R.id.iv_love).performClick();
        waitFor(() -> text(row, countId).equals(String.valueOf(before)));
        assertEquals(R.drawable.my_aixinggray, heart(row, R.id.iv_love));
        assertFalse(post(postId).praises.contains(10001));
    }

    /** Long press on the title shows its translation below it. */
    private static void translate(View title, int translationId) {
        // Waits on visibility only; the translated text is then just required to be non-empty.
        title.performLongClick();
        View parent = (View) title.getParent();
        waitFor(() -> parent.findViewById(translationId).getVisibility() == View.VISIBLE);
        assertFalse(text(parent, translationId).isEmpty());
    }

    /** Sends comments through the comment box and sees each in the screen's comment list and count. */
    private void comment(Activity detail, int postId, String... sent) {
        ListView comments = detail.findViewById(R.id.all_comment);
        // The comment list's adapter is set only after the detail has loaded.
        waitFor(() -> comments.getAdapter() != null);
        for (String words : sent) {
            // Taken before sending so the wait sees exactly one new comment. The newest comment
            // must show at adapter position 0, while the store appends it last.
            int before = comments.getAdapter().getCount();
            ((EditText) detail.findViewById(R.id.input_box_et_content)).setText(words);
            detail.findViewById(R.id.input_box_btn_send).performClick();
            waitFor(() -> comments.getAdapter().getCount() == before + 1);
            assertEquals(words, post(postId).comments.get(post(postId).comments.size() - 1).comment);
            assertTrue(text(comments.getAdapter().getView(0, null, comments), R.id.tv_contents).contains(words));
            // After each send the count label must equal the store's comment total.
            assertEquals(String.valueOf(post(postId).comments.size()), text(detail, R.id.tv_comment_num));
        }
    }

    /**
     * Seeds six observations and one newer video post. With the store's four observations that
     * makes 11 rows: 10 on the first page and the 11th loaded by more(). The checks then cover the
     * video, the likes, a tag, the photos, the translation and the detail screen.
     */
    @Test
    public void observationsLikeTagPhotosVideoTranslateAndOpenDetail() {
        for (int i = 0; i < 6; i++) {
            // Pushing addtime back by 3000000 + i places the six seeds after the store's own
            // observations, in order among themselves, so row 1 stays post 1.
            addPost(1, "记录" + i, 1).addtime -= 3000000 + i;
        }
        Store.Post video = addPost(1, "视频记录", 2);
        ApplyObserve screen = openTile(R.id.apply_observe, ApplyObserve.class);
        PullListView list = list(screen, R.id.Observe_detail, 10);
        more(list, 11);
        // Row 0 is the newest post, the video; its start button opens PlayVideo with the
        // attachment's URL.
        View videoRow = row(list, 0);
        videoRow.findViewById(R.id.start).performClick();
        assertEquals(video.attachments.get(0).path_url,
                startedActivityIntent(screen, PlayVideo.class).getStringExtra("VideoUrl"));

        View first = row(list, 1);
        assertEquals("搭积木的专注时刻", text(first, R.id.tv_title));
        // Post 1 starts with one praise, so the count goes from 1 to 2 and back to 1.
        likeAndUnlike(first, 1, R.id.tv_num, 1);
        first.findViewById(R.id.Tag1).performClick();
        // The tag dialog appears only after a reply, so the test waits until the latest dialog is
        // an AbilityDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AbilityDialog);
        assertEquals("沟通与语言-倾听与专注-22-36月：能专注于自己选择的活动",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tag_title));
        first.findViewById(R.id.ll_photo).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShowImagesDialog);
        translate(first.findViewById(R.id.tv_title), R.id.tv_Translate);

        first.findViewById(R.id.iv_comment).performClick();
        assertEquals("1", startedActivityIntent(screen, ApplyObserveDetails.class).getStringExtra("Post_id"));
        // Item position 3 is adapter row 2 plus the header, and it opens post 2.
        list.performItemClick(row(list, 2), 3, 2);
        assertEquals("2", startedActivityIntent(screen, ApplyObserveDetails.class).getStringExtra("Post_id"));

        // a row view reused from the video shows both photos, and one reused from two abilities one tag
        View reused = list.getAdapter().getView(2, list.getAdapter().getView(1, null, list), list);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.iv_PhotoTwo).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(3, reused, list).findViewById(R.id.Tag2).getVisibility());
    }

    @Test
    public void observationDetailShowsCommentsTakesANewOneAndLikes() {
        ApplyObserve screen = openTile(R.id.apply_observe, ApplyObserve.class);
        // The first page shows four observations; row 0's comment icon opens post 1, which starts
        // with two comments.
        row(list(screen, R.id.Observe_detail, 4), 0).findViewById(R.id.iv_comment).performClick();
        ApplyObserveDetails detail = startedActivity(screen, ApplyObserveDetails.class);
        View page = detail.getWindow().getDecorView();
        waitFor(() -> text(page, R.id.TV_Observe_Details).equals("搭积木的专注时刻"));
        ListView comments = detail.findViewById(R.id.all_comment);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2);
        comment(detail, 1, "谢谢老师的记录", "辛苦了");
        // The detail's decor view is passed in as the row, so the same heart and count ids are
        // checked on the detail page.
        likeAndUnlike(page, 1, R.id.tv_num, 1);
    }

    /**
     * Publishes through ApplyObserveAdd with the second child chosen. The store must then hold the
     * new post with author 10001 and student 10003. Result 2 is then delivered to the list, which
     * shows the post after refreshing.
     */
    @Test
    public void addedObservationIsPublishedAndShowsAfterTheRefresh() {
        ApplyObserve screen = openTile(R.id.apply_observe, ApplyObserve.class);
        PullListView list = list(screen, R.id.Observe_detail, 4);
        screen.findViewById(R.id.all_tittleBar_tv_more).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // Built from the captured request intent so the list can later receive a result for that
        // same request.
        ApplyObserveAdd add = Robolectric.buildActivity(ApplyObserveAdd.class, request.intent).setup().get();
        assertEquals("王小明", text(add, R.id.tv_SureRelation));
        add.findViewById(R.id.rl_chooseChild).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_menu_ll_items)).getChildAt(1).performClick();
        assertEquals("王小红", text(add, R.id.tv_SureRelation));
        ((EditText) add.findViewById(R.id.tv_title)).setText("自己吃饭");
        ((EditText) add.findViewById(R.id.limit_num_et_content)).setText("午饭自己用勺子吃完了一碗。");
        add.findViewById(R.id.all_tittleBar_tv_more).performClick();
        waitFor(add::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(add).getResultCode());
        Store.Post made = server.store().posts.get(server.store().posts.size() - 1);
        assertEquals("自己吃饭", made.title);
        assertEquals(10001, made.author_id);
        assertEquals(Collections.singletonList(10003), made.student_ids);

        // Result code 2 makes the list refresh; it grows from 4 to 5 rows with the new post at row
        // 0.
        shadowOf(screen).receiveResult(request.intent, 2, null);
        waitFor(() -> list.getAdapter().getCount() - 2 == 5);
        assertEquals("自己吃饭", text(row(list, 0), R.id.tv_title));
    }

    /**
     * Checks the publish button's rules in order: a title first, then content, then the mix of
     * media kinds. The store's post count never changes.
     */
    @Test
    public void addingAnObservationChecksTitleContentAndMediaKind() {
        ApplyObserve screen = openTile(R.id.apply_observe, ApplyObserve.class);
        screen.findViewById(R.id.all_tittleBar_tv_more).performClick();
        ApplyObserveAdd add = startedActivity(screen, ApplyObserveAdd.class);
        int posts = server.store().posts.size();
        View publish = add.findViewById(R.id.all_tittleBar_tv_more);
        ((EditText) add.findViewById(R.id.limit_num_et_content)).setText("内容");
        publish.performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.tv_title)).setText("标题");
        ((EditText) add.findViewById(R.id.limit_num_et_content)).setText("");
        publish.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        Intent picked = new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new ArrayList<>(Collections.singletonList("/sdcard/a.jpg")));
        // Stands in for the photo picker's reply: request code 233 with one path under
        // SELECTED_PHOTOS, adding a photo to the grid.
        add.onActivityResult(233, Activity.RESULT_OK, picked);
        RecyclerView grid = add.findViewById(R.id.recy_view);
        // Idling the main looper lets the RecyclerView lay out its cells before cell 1 is read.
        shadowOf(Looper.getMainLooper()).idle();
        View plus = grid.getChildAt(1);
        // A tap at the centre of the cell after the photo opens the media menu, and choosing its
        // item 1 is refused with the toast checked below.
        tap(grid, plus.getLeft() + plus.getWidth() / 2f, plus.getTop() + plus.getHeight() / 2f);
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ViewGroup) menu.findViewById(R.id.bottom_menu_ll_items)).getChildAt(1).performClick();
        assertEquals("图片视频不能兼得", ShadowToast.getTextOfLatestToast());
        assertEquals(posts, server.store().posts.size());
    }

    /**
     * Seeds eleven events, the first a video, each one unit older than the one before, so they
     * list 0 to 10. After the first ten rows, more() brings in the rest, and row 11 opens the
     * event with Post_id "6".
     */
    @Test
    public void eventsPageLikePhotosVideoTranslateAndCommentIconOfPageTwo() {
        List<Store.Post> added = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            // Only i == 0 gets attachment type 2, the video; the rest get type 1.
            added.add(addPost(2, "活动" + i, i == 0 ? 2 : 1));
            added.get(i).addtime -= i;
        }
        ApplyEvents screen = openTile(R.id.apply_events, ApplyEvents.class);
        PullListView list = list(screen, R.id.Events_list, 10);
        row(list, 0).findViewById(R.id.start).performClick();
        assertEquals(added.get(0).attachments.get(0).path_url,
                startedActivityIntent(screen, PlayVideo.class).getStringExtra("VideoUrl"));
        View second = row(list, 1);
        likeAndUnlike(second, added.get(1).post_id, R.id.tv_num, 0);
        second.findViewById(R.id.ll_photo).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShowImagesDialog);
        translate(second.findViewById(R.id.tv_title), R.id.tv_Translate);

        // 13 rows means the eleven seeds plus two of the store's own events.
        more(list, 13);
        row(list, 11).findViewById(R.id.iv_comment).performClick();
        assertEquals("6", startedActivityIntent(screen, ApplyEventsDetails.class).getStringExtra("Post_id"));
    }

    @Test
    public void eventDetailShowsCommentsTakesANewOneAndLikes() {
        ApplyEvents screen = openTile(R.id.apply_events, ApplyEvents.class);
        PullListView list = list(screen, R.id.Events_list, 2);
        // Item position 2 is row 1 plus the header; it opens post 7.
        list.performItemClick(row(list, 1), 2, 1);
        ApplyEventsDetails detail = startedActivity(screen, ApplyEventsDetails.class);
        View page = detail.getWindow().getDecorView();
        waitFor(() -> text(page, R.id.all_detail_tv_title).equals("中二班手工课：纸盘面具"));
        comment(detail, 7, "面具真好看", "下次还想做");
        likeAndUnlike(page, 7, R.id.tv_love_num, 0);

        // a post liked before shows the red heart when opened
        post(7).praises.add(10001);
        // After 10001 is added to the praises, the reopened detail must show count 1 and the red
        // heart, so it reads the liked state from the server.
        list.performItemClick(row(list, 1), 2, 1);
        View again = startedActivity(screen, ApplyEventsDetails.class).getWindow().getDecorView();
        waitFor(() -> text(again, R.id.tv_love_num).equals("1"));
        assertEquals(R.drawable.my_aixing, heart(again, R.id.iv_love));
    }

    @Test
    public void myPostsLikePhotosVideoAndDetailWithTranslationAndComment() {
        Store.Post video = addPost(1, "我的视频", 2);
        // Author 10001 makes the seeded video a post of the signed-in parent, so it appears in
        // MyRelease as row 0.
        video.author_id = 10001;
        MyRelease screen = openTile(R.id.my_issue, MyRelease.class);
        PullListView list = list(screen, R.id.my_release_list, 2);
        row(list, 0).findViewById(R.id.start).performClick();
        assertEquals(video.attachments.get(0).path_url,
                startedActivityIntent(screen, PlayVideo.class).getStringExtra("VideoUrl"));
        View mine = row(list, 1);
        // Post 8 is the store's own post by this parent, with no praises at first.
        likeAndUnlike(mine, 8, R.id.tv_love_num, 0);
        mine.findViewById(R.id.ll_photo).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShowImagesDialog);

        list.performItemClick(mine, 2, 1);
        MyReleaseDetails detail = startedActivity(screen, MyReleaseDetails.class);
        View page = detail.getWindow().getDecorView();
        waitFor(() -> text(page, R.id.all_detail_tv_title).equals("周末在家画画"));
        translate(detail.findViewById(R.id.all_detail_tv_title), R.id.all_detail_tv_titleTranslate);
        comment(detail, 8, "谢谢老师", "还要画");
    }

    @Test
    public void eachVideoOfAPostPlaysFromItsDetail() {
        // One event with two video attachments. On each detail screen, the second tile's start
        // button must play the second URL rather than the first.
        startMainAsParent();
        Store.Post post = addPost(2, "两段视频", 2);
        Store.Attach second = new Store.Attach();
        second.attach_type = 2;
        second.path_url = server.baseUrl() + "/files/post_6a.png";
        post.attachments.add(second);
        for (Class<? extends Activity> screen : List.of(ApplyEventsDetails.class, MyReleaseDetails.class)) {
            // Post_id is passed as a string, as the list screens pass it.
            Activity detail = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("Post_id", String.valueOf(post.post_id))).setup().get();
            ViewGroup tiles = detail.findViewById(R.id.all_detail_ll_photo);
            waitFor(() -> tiles.getChildCount() == 2);
            tiles.getChildAt(1).findViewById(R.id.start).performClick();
            assertEquals(second.path_url, startedActivityIntent(detail, PlayVideo.class).getStringExtra("VideoUrl"));
        }
    }

    /**
     * With the server stopped, each of the three detail screens fails to load and shows a toast. A
     * heart tap afterwards must leave the grey heart.
     */
    @Test
    public void heartTappedWhenThePostCouldNotLoadDoesNothing() {
        startMainAsParent();
        server.stop();
        for (Class<? extends Activity> screen : List.of(ApplyObserveDetails.class, ApplyEventsDetails.class, MyReleaseDetails.class)) {
            // Counting toasts before each screen lets the wait see that screen's own failure
            // toast.
            int toasts = ShadowToast.shownToastCount();
            Activity detail = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("Post_id", "7")).setup().get();
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            detail.findViewById(R.id.iv_love).performClick();
            assertEquals(R.drawable.my_aixinggray, heart(detail.getWindow().getDecorView(), R.id.iv_love));
        }
    }
}
