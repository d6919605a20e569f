package com.ixrizo.dstbaby_parents.myapplication.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.ixrizo.dstbaby_parents.myapplication.AppTestSupport;
import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.PhotoPickerActivity;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My.MyPersonal;
import com.ixrizo.dstbaby_parents.myapplication.Ui.MainActivity;
import com.qiniu.android.common.FixedZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest extends AppTestSupport {

    /** The phone's gallery as MediaStore gives it to the picker: paths, newest last. */
    private final List<String> gallery = new ArrayList<>();

    @Before
    public void pointStorage() {
        MainApplication.setQn_url(server.baseUrl());
        MainApplication.setQn_zone(new FixedZone(new String[]{URI.create(server.baseUrl()).getAuthority()}), false);
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor rows = new MatrixCursor(projection);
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

    /** A photo taken earlier: a PNG in the gallery. */
    private File photo(String name) throws Exception {
        File f = new File(app.getExternalFilesDir(null), name);
        Files.write(f.toPath(), server.storage().files.values().stream()
                .filter(s -> s.type.equals("image/png")).findFirst().get().data);
        gallery.add(f.getPath());
        return f;
    }

    private MainActivity mainActivity() {
        Activity welcome = startAsSavedParent();
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        return startedActivity(welcome, MainActivity.class);
    }

    /** Opens the picker the screen started, ticks the given grid cells, taps done and hands the result back. */
    private void pick(Activity from, int... cells) {
        Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = startedActivity(from, PhotoPickerActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = picker.findViewById(R.id.picker_recycler);
        for (int cell : cells) {
            grid.findViewHolderForAdapterPosition(cell).itemView.performClick();
        }
        picker.findViewById(R.id.picker_tv_done).performClick();
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private Store.User parent() {
        return server.store().users.stream().filter(u -> u.mobile.equals(PARENT_MOBILE)).findFirst().get();
    }

    @Test
    public void changeAvatarUploadsPickedPhoto() throws Exception {
        File avatar = photo("avatar.png");
        MainActivity main = mainActivity();
        main.findViewById(R.id.navigation_my).performClick();
        main.findViewById(R.id.my_personal).performClick();
        MyPersonal personal = startedActivity(main, MyPersonal.class);
        personal.findViewById(R.id.my_headPortrait).performClick();
        pick(personal, 1);
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String url = parent().headimgurl;
        assertTrue(url, url.startsWith(server.baseUrl() + "//files/"));
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), server.storage().file(url.substring(server.baseUrl().length() + 2)));
        assertEquals(url, MainApplication.getPersonalInfo().getUser_info().getHeadimgurl());
    }
}
