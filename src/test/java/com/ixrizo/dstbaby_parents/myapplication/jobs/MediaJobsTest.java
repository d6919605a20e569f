/*
 * Checks the app's media paths end to end: picking gallery photos, shooting with the camera,
 * uploading to storage, and viewing or saving photos. Before each test, pointStorage aims the
 * app's upload URL and zone at the test server. It also registers a media provider that lists the
 * gallery, so files made by photo() show up in the picker. pick, tap, menu and result then drive
 * the picker grid, bottom menus and activity results by hand. Most tests compare the bytes the
 * storage serves at the URL the app reported with the local file, so an upload passes only if its
 * content arrived unchanged.
 */
package com.ixrizo.dstbaby_parents.myapplication.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixrizo.dstbaby_parents.myapplication.AppTestSupport;
import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Image.ShowImagesDialog;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Video.PlayVideo;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Video.ShootVideo;
import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.PhotoPagerActivity;
import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.PhotoPickerActivity;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyEvents;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyObserve;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyObserveAdd;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplymailBox;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My.MyPersonal;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle.MessageAdd;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle.MessageItem;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Fragment.FragmentShuttle;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Code;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_relation;
import com.ixrizo.dstbaby_parents.myapplication.Ui.MainActivity;
import com.qiniu.android.common.FixedZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.NurseryServer;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest extends AppTestSupport {

    /** The phone's gallery as MediaStore gives it to the picker: paths, newest last. */
    private final List<String> gallery = new ArrayList<>();

    /**
     * Runs before every test because the FileProvider cache, the upload settings and the
     * registered provider are process-wide, while each test makes its own files.
     */
    @Before
    public void pointStorage() throws Exception {
        // FileProvider keeps the folders it resolved in a static cache, and each test has its own folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is a private static field, hence setAccessible and get(null).
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Base URL and zone both name the test server, so uploads land there and stored() can
        // fetch them back; the zone gets only host and port from the base URL.
        MainApplication.setQn_url(server.baseUrl());
        MainApplication.setQn_zone(new FixedZone(new String[]{URI.create(server.baseUrl()).getAuthority()}), false);
        // Registered under the media authority, this provider answers the picker's MediaStore
        // queries from the gallery list.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Each row has two values, an id and a path, so the picker's projection must have
                // exactly two columns or addRow throws.
                MatrixCursor rows = new MatrixCursor(projection);
                // Walking backwards lists the newest file first: after a, b and c it gives c (id
                // 3), b (id 2), a (id 1).
                for (int i = gallery.size() - 1; i >= 0; i--) {
                    rows.addRow(new Object[]{i + 1, gallery.get(i)});
                }
                return rows;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /** A photo taken earlier: a PNG in the gallery, its name after the image data so each file differs. */
    private File photo(String name) throws Exception {
        // Files go under the app's external files folder. Appending the name to a stored PNG's
        // bytes makes each file's content different, so an upload of the wrong photo cannot match.
        File f = new File(app.getExternalFilesDir(null), name);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(server.storage().file("files/post_1a.png"));
        data.write(name.getBytes(StandardCharsets.UTF_8));
        Files.write(f.toPath(), data.toByteArray());
        // Added last, so the provider lists it first.
        gallery.add(f.getPath());
        return f;
    }

    /** What the storage serves at the URL the app sent for an uploaded file (qn_url + "//" + key). */
    private byte[] stored(String url) throws Exception {
        // The URL doubles as the failure message; it must be the server's base URL followed by
        // //files/.
        assertTrue(url, url.startsWith(server.baseUrl() + "//files/"));
        // Fetches the stored copy over HTTP, the same way any client would.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** A tap on a cell of a grid that takes taps by touch (RecyclerItemClickListener). */
    private static void tap(RecyclerView grid, int position) {
        // The idle makes the grid lay out its cells. A down and an up 20 ms apart, two pixels
        // inside the cell's corner, reach the grid's touch listener, which a performClick on the
        // cell would bypass.
        shadowOf(Looper.getMainLooper()).idle();
        View cell = grid.getLayoutManager().findViewByPosition(position);
        float x = cell.getLeft() + 2;
        float y = cell.getTop() + 2;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the bottom menu item with this text. */
    private static void menu(String text) {
        // Reads the latest dialog, so call it right after the action that opens the menu.
        LinearLayout items = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_menu_ll_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(text)) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    /** Hands the finished activity's result back to the one that started it. */
    private static void result(Activity from, Activity to) {
        // The finished activity's own intent identifies the start request, so the result reaches
        // the starter's onActivityResult with the matching request code.
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    /** Opens the picker the screen started, ticks the given grid cells, taps done and hands the result back. */
    private void pick(Activity from, int... cells) throws Exception {
        // The picker must be the activity that from started last.
        PhotoPickerActivity picker = startedActivity(from, PhotoPickerActivity.class);
        for (int cell : cells) {
            shadowOf(Looper.getMainLooper()).idle();
            ((RecyclerView) picker.findViewById(R.id.picker_recycler)).findViewHolderForAdapterPosition(cell).itemView.performClick();
            Intent camera = shadowOf(picker).getNextStartedActivity();
            if (camera != null) {   // the camera cell: the camera writes a photo into the file it was given
                Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                // The photo is written under the file name the picker put in EXTRA_OUTPUT, in the
                // Pictures folder, before RESULT_OK is returned as a camera would.
                Files.write(Paths.get(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath(), output.getLastPathSegment()),
                        server.storage().file("files/post_2a.png"));
                shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
            }
        }
        // Done ends the picker with the ticked paths as its result.
        picker.findViewById(R.id.picker_tv_done).performClick();
        result(from, picker);
    }

    private Store.User parent() {
        // Read fresh from the store each call, so it shows the server's current record.
        return server.store().users.stream().filter(u -> u.mobile.equals(PARENT_MOBILE)).findFirst().get();
    }

    /** My › personal data › head, picking the newest photo. */
    private void changeAvatar() throws Exception {
        MainActivity main = startMainAsParent();
        main.findViewById(R.id.navigation_my).performClick();
        main.findViewById(R.id.my_personal).performClick();
        MyPersonal personal = startedActivity(main, MyPersonal.class);
        personal.findViewById(R.id.my_headPortrait).performClick();
        // Cell 0 is the camera, so cell 1 is the newest gallery photo.
        pick(personal, 1);
    }

    @Test
    public void changeAvatarUploadsPickedPhoto() throws Exception {
        File avatar = photo("avatar.png");
        changeAvatar();
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String url = parent().headimgurl;
        // The stored avatar must match the local file byte for byte, and the app's cached profile
        // must hold the same URL.
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), stored(url));
        assertEquals(url, MainApplication.getPersonalInfo().getUser_info().getHeadimgurl());
    }

    @Test
    public void uploadTheStorageRefusesShowsUploadFailed() throws Exception {
        // storage set to another server, which never handed out the app's token
        NurseryServer other = NurseryServer.start(0);
        MainApplication.setQn_zone(new FixedZone(new String[]{URI.create(other.baseUrl()).getAuthority()}), false);
        String before = parent().headimgurl;
        photo("avatar.png");
        changeAvatar();
        // The failure toast shows and the server keeps the old head image URL.
        waitFor(() -> "上传失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, parent().headimgurl);
        other.stop();
    }

    @Test
    public void observationWithPhotosPickedPreviewedAndOneRemoved() throws Exception {
        File a = photo("a.png");
        File b = photo("b.png");
        File c = photo("c.png");
        ApplyObserve observe = openTile(R.id.apply_observe, ApplyObserve.class);
        observe.findViewById(R.id.all_tittleBar_tv_more).performClick();
        ApplyObserveAdd add = startedActivity(observe, ApplyObserveAdd.class);
        ((EditText) add.findViewById(R.id.tv_title)).setText("看图画书");
        ((EditText) add.findViewById(R.id.limit_num_et_content)).setText("自己讲了一个故事");
        RecyclerView grid = add.findViewById(R.id.recy_view);
        tap(grid, 0);
        menu("从手机相册选择");
        pick(add, 2, 0, 1);   // the grid shows the newest first: a, c, b
        // Three photos plus a trailing add cell. Cell 1 is the second photo, c, so the preview
        // reads 2/3 and deleting there leaves a and b.
        assertEquals(4, grid.getAdapter().getItemCount());
        tap(grid, 1);
        PhotoPagerActivity preview = startedActivity(add, PhotoPagerActivity.class);
        assertEquals("2/3", ((TextView) preview.findViewById(R.id.pager_tv_index)).getText().toString());
        preview.findViewById(R.id.pager_tv_delete).performClick();
        preview.findViewById(R.id.pager_tv_done).performClick();
        result(add, preview);
        assertEquals(3, grid.getAdapter().getItemCount());
        add.findViewById(R.id.all_tittleBar_tv_more).performClick();
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The newest post in the store is the one just sent; its attachments follow the order left
        // after the delete.
        Store.Post post = server.store().posts.get(server.store().posts.size() - 1);
        assertEquals("看图画书", post.title);
        assertEquals(2, post.attachments.size());
        assertArrayEquals(Files.readAllBytes(a.toPath()), stored(post.attachments.get(0).path_url));
        assertArrayEquals(Files.readAllBytes(b.toPath()), stored(post.attachments.get(1).path_url));
    }

    @Test
    public void observationWithShotVideoUploadsInChunksAndPlays() throws Exception {
        ApplyObserve observe = openTile(R.id.apply_observe, ApplyObserve.class);
        observe.findViewById(R.id.all_tittleBar_tv_more).performClick();
        ApplyObserveAdd add = startedActivity(observe, ApplyObserveAdd.class);
        ((EditText) add.findViewById(R.id.tv_title)).setText("跳绳");
        ((EditText) add.findViewById(R.id.limit_num_et_content)).setText("连续跳了十下");
        tap(add.findViewById(R.id.recy_view), 0);
        menu("拍视频");
        ShootVideo shoot = startedActivity(add, ShootVideo.class);
        // the camera records 1.5 MB (an upload in chunks) into the file it was given
        Intent camera = shadowOf(shoot).getNextStartedActivity();
        // 1536 × 1024 = 1,572,864 bytes; apart from the fixed 12-byte header at its start, the
        // content is all zeros.
        byte[] video = new byte[1536 * 1024];
        System.arraycopy("\0\0\0\u0018ftypmp42".getBytes(StandardCharsets.ISO_8859_1), 0, video, 0, 12);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The video goes under the file name from EXTRA_OUTPUT, in the Movies folder.
        String path = new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), output.getLastPathSegment()).getPath();
        Files.write(Paths.get(path), video);
        // Registering a 64×48 frame at time 1 for that path gives the app a frame to save as the
        // cover.
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        shadowOf(shoot).receiveResult(camera, Activity.RESULT_OK, null);
        result(add, shoot);
        add.findViewById(R.id.all_tittleBar_tv_more).performClick();
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        Store.Attach attach = server.store().posts.get(server.store().posts.size() - 1).attachments.get(0);
        // The attachment is recorded with type 2, and its stored bytes equal the whole recording
        // even though they arrive in chunks.
        assertEquals(2, attach.attach_type);
        assertArrayEquals(video, stored(attach.path_url));
        // The cover is the file next to the video with .jpg in place of .mp4, and its uploaded
        // copy must match it.
        assertArrayEquals(Files.readAllBytes(new File(path.replace(".mp4", ".jpg")).toPath()), stored(attach.video_cover));

        // Handing the add screen's result back makes the list reload; the new post's play button
        // must then open PlayVideo on the uploaded URL.
        result(observe, add);
        waitFor(() -> observe.findViewById(R.id.start) != null && observe.findViewById(R.id.start).isShown());
        observe.findViewById(R.id.start).performClick();
        PlayVideo play = startedActivity(observe, PlayVideo.class);
        assertEquals(attach.path_url, shadowOf((VideoView) play.findViewById(R.id.play_video_view)).getVideoURIString());
    }

    /**
     * Native graphics mode makes bitmaps hold real pixels, so the saved file can be decoded and
     * its colour read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoViewerPagesSavesTheShownPhotoAndSaysWhenASaveFails() throws Exception {
        // With this file gone from storage, the third photo of the post cannot be fetched, which
        // makes saving it fail later.
        server.storage().files.remove("files/post_6c.png");
        ApplyEvents events = openTile(R.id.apply_events, ApplyEvents.class);
        waitFor(() -> events.findViewById(R.id.ll_photo) != null && events.findViewById(R.id.ll_photo).isShown());
        events.findViewById(R.id.ll_photo).performClick();   // the sports day, three photos
        Dialog viewer = ShadowDialog.getLatestDialog();
        TextView index = viewer.findViewById(R.id.tv_image_index);
        assertEquals("1/3", index.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.vp_images)).setCurrentItem(1);
        assertEquals("2/3", index.getText().toString());
        // Saving the shown page must toast, close the viewer and write the photo to getPhotoFile.
        viewer.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(viewer.isShowing());
        int saved = BitmapFactory.decodeStream(new FileInputStream(ShowImagesDialog.getPhotoFile())).getPixel(2, 2);
        assertEquals(0x13a4b4, saved & 0xffffff, 0x060606);   // post_6b's colour, give or take the JPEG

        // The viewer is reopened because the save closed it; page 2 is the photo whose file was
        // removed.
        events.findViewById(R.id.ll_photo).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ((ViewPager) again.findViewById(R.id.vp_images)).setCurrentItem(2);
        again.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mailboxTakesAtMostThreePhotosAndSendsThemInOrder() throws Exception {
        File a = photo("a.png");
        File b = photo("b.png");
        File c = photo("c.png");
        photo("d.png");
        ApplymailBox mailbox = openTile(R.id.apply_mailBox, ApplymailBox.class);
        ((EditText) mailbox.findViewById(R.id.limit_num_et_content)).setText("希望增加户外活动");
        tap(mailbox.findViewById(R.id.recy_view), 0);
        pick(mailbox, 4, 2, 3, 1);   // after the camera cell: d, c, b, a; picks a, c, b, and d is refused
        // The picker stops at three and refuses d with this toast.
        assertEquals("最多只能选择3张图片", ShadowToast.getTextOfLatestToast());
        mailbox.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        Store.Message m = server.store().messages.get(server.store().messages.size() - 1);
        assertEquals("希望增加户外活动", m.contents);
        // Three attachments, in the order they were ticked: a, c, b.
        assertEquals(3, m.attachments.size());
        assertArrayEquals(Files.readAllBytes(a.toPath()), stored(m.attachments.get(0).path_url));
        assertArrayEquals(Files.readAllBytes(c.toPath()), stored(m.attachments.get(1).path_url));
        assertArrayEquals(Files.readAllBytes(b.toPath()), stored(m.attachments.get(2).path_url));
    }

    @Test
    public void pickupMessageWithPhotoFromTheCamera() throws Exception {
        MainActivity main = startMainAsParent();
        main.findViewById(R.id.navigation_shuttle).performClick();
        // Found among the attached fragments rather than through the pager.
        Fragment shuttle = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentShuttle).findFirst().get();
        shuttle.getView().findViewById(R.id.all_tittleBar_iv_more).performClick();
        ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(2).performClick();   // 留言
        MessageItem messages = startedActivity(main, MessageItem.class);
        messages.findViewById(R.id.all_tittleBar_tv_more).performClick();
        MessageAdd add = startedActivity(messages, MessageAdd.class);
        ((EditText) add.findViewById(R.id.limit_num_et_content)).setText("今天奶奶来接");
        tap(add.findViewById(R.id.recy_view), 0);
        // Cell 0 is the camera cell, so pick writes post_2a through it, and the uploaded
        // attachment must equal that file.
        pick(add, 0);
        add.findViewById(R.id.all_tittleBar_tv_more).performClick();
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        Store.Message m = server.store().messages.get(server.store().messages.size() - 1);
        assertEquals("今天奶奶来接", m.contents);
        assertArrayEquals(server.storage().file("files/post_2a.png"), stored(m.attachments.get(0).path_url));
    }

    @Test
    public void newParentBindsChildAndSendsPickedHead() throws Exception {
        File head = photo("head.png");
        // Logs in with a number that has no child yet; each screen's next step comes after a
        // server reply, hence the waits for the next started activity.
        Enter_Login login = Robolectric.buildActivity(Enter_Login.class).setup().get();
        ((EditText) login.findViewById(R.id.enter_login_et_phoneNumber)).setText("13800000001");
        ((EditText) login.findViewById(R.id.enter_login_et_password)).setText(PASSWORD);
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.findViewById(R.id.enter_login_btn_Login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Enter_Code code = startedActivity(login, Enter_Code.class);
        ((EditText) code.findViewById(R.id.enter_code_RequestCode)).setText("G7H8J9");
        code.findViewById(R.id.enter_code_next).performClick();
        waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
        Enter_relation relation = startedActivity(code, Enter_relation.class);
        ((EditText) relation.findViewById(R.id.enter_relation_et_name)).setText("赵敏");
        relation.findViewById(R.id.enter_relation_tv_confirmingRelations).performClick();
        // The relation is chosen from a bottom menu; the binding stored on the server must carry
        // relation 1 for it.
        menu("妈妈");
        relation.findViewById(R.id.enter_relation_civ_head).performClick();
        // Cell 1 is head.png, the newest gallery photo, after the camera cell.
        pick(relation, 1);
        relation.findViewById(R.id.enter_relation_btn_next).performClick();
        waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        Store.User parent = server.store().users.stream().filter(u -> u.mobile.equals("13800000001")).findFirst().get();
        // The new parent's head image on the server must be the picked file's exact bytes.
        assertArrayEquals(Files.readAllBytes(head.toPath()), stored(parent.headimgurl));
        assertEquals(1, server.store().bindings.stream().filter(x -> x.parent_id == parent.user_id).findFirst().get().relation);
    }
}
