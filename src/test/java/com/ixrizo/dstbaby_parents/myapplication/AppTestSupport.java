package com.ixrizo.dstbaby_parents.myapplication;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestMode;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.SharedPreferencesUtil;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Enter_Welcome;
import com.ixrizo.dstbaby_parents.myapplication.Ui.MainActivity;
import com.ixrizo.dstbaby_parents.myapplication.Ui.PrivacyPolicy.AppUtil;
import com.ixrizo.dstbaby_parents.myapplication.Ui.PrivacyPolicy.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.NurseryServer;

/**
 * Shared set-up of the tests: the server replacement runs in-process on a free port and the app's
 * server address points at it; the sample parent's account for logging in.
 */
public abstract class AppTestSupport {

    public static final String PARENT_MOBILE = "13800000000";
    public static final String PASSWORD = "123456";

    protected NurseryServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = NurseryServer.start(0);
        RequestMode.setBaseUrl(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        MainApplication.setmContext(app);
        MainApplication.setIsChinese(true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: replies arrive on OkHttp's threads and are posted to it. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until no request is on its way and every reply so far has been handled. */
    public static void waitForReplies() {
        Dispatcher calls;
        try {
            Field client = RequestMode.class.getDeclaredField("mOkHttpClient");
            client.setAccessible(true);
            calls = ((OkHttpClient) client.get(null)).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        do {
            waitFor(() -> calls.runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (calls.runningCallsCount() > 0);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** All texts under a view, in order, joined by "|". */
    public static String texts(View v) {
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

    /** The activity the app started last, created and resumed. */
    public static <T extends Activity> T startedActivity(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Privacy consent given for this version and storage granted, as after an earlier start. */
    protected void consentGiven() {
        SPUtil.put(app, "sp_privacy", true);
        SPUtil.put(app, "sp_version_code", AppUtil.getAppVersionCode(app));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * The app's start as it is after an earlier login with "remember": consent given, storage
     * granted, a session and the account saved. Enter_Welcome then logs in again by itself.
     */
    protected Enter_Welcome startAsSavedParent() {
        consentGiven();
        SharedPreferencesUtil.setString(app, "javasessionid", "earlier");
        SharedPreferencesUtil.setString(app, "Account", PARENT_MOBILE);
        SharedPreferencesUtil.setString(app, "Password", PASSWORD);
        return Robolectric.buildActivity(Enter_Welcome.class).setup().get();
    }

    /** The app's start as the saved parent, on to the home screen, whose lifecycle the caller may drive. */
    protected ActivityController<MainActivity> startMainControllerAsParent() {
        Enter_Welcome welcome = startAsSavedParent();
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        if (!next.getComponent().getClassName().equals(MainActivity.class.getName())) {
            fail("expected MainActivity to start, got " + next);
        }
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** The app's start as the saved parent, on to the home screen. */
    protected MainActivity startMainAsParent() {
        return startMainControllerAsParent().get();
    }

    /** From the app's start as the saved parent to the screen a tile of the Apply tab opens. */
    protected <T extends Activity> T openTile(int tile, Class<T> screen) {
        MainActivity main = startMainAsParent();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(tile).performClick();
        return startedActivity(main, screen);
    }
}
