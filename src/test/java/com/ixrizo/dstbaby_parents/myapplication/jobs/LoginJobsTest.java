/*
 * Tests privacy consent, the automatic re-login from saved preferences, and the login form, by
 * launching Enter_Welcome or Enter_Login against the stub server. Stored consent and the storage
 * permission decide whether the welcome screen shows the consent dialog, asks for storage through
 * PermissionActivity, or goes on; the saved account, password and session then decide whether it
 * logs in by itself to MainActivity or opens Enter_Login. Tests read and write the same
 * preferences the app uses, through SPUtil and SharedPreferencesUtil, to set up and check that
 * state. agree follows the dialog to the permission screen, and waitForStart waits for a reply
 * that starts the next screen.
 */
package com.ixrizo.dstbaby_parents.myapplication.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.AppTestSupport;
import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.SharedPreferencesUtil;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Enter_Welcome;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Code;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;
import com.ixrizo.dstbaby_parents.myapplication.Ui.MainActivity;
import com.ixrizo.dstbaby_parents.myapplication.Ui.PrivacyPolicy.AppUtil;
import com.ixrizo.dstbaby_parents.myapplication.Ui.PrivacyPolicy.SPUtil;
import com.ixrizo.dstbaby_parents.myapplication.Ui.PrivacyPolicy.user_policy;
import com.ixrizo.dstbaby_parents.myapplication.Ui.PrivacyPolicy.user_tcp;
import com.ixrizo.dstbaby_parents.myapplication.ycupdatelib.PermissionUtils.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** J01 privacy consent, J02 automatic re-login, J03 logging in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AppTestSupport {

    /**
     * Both storage permissions, in the order the requests and the result arrays below use.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private Enter_Welcome launch() {
        // setup runs create, start and resume, so the welcome screen's start-up checks have run
        // when this returns.
        return Robolectric.buildActivity(Enter_Welcome.class).setup().get();
    }

    /** Agrees in the dialog and follows the app to the storage request it opens. */
    private PermissionActivity agree(Enter_Welcome welcome) {
        // btn_enter is the dialog's agree button; the permission screen is started from the
        // welcome screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
        return startedActivity(welcome, PermissionActivity.class);
    }

    /**
     * Fills both fields before the click; returns the same screen so the caller can check its
     * toast and button.
     */
    private Enter_Login typeAndLogin(Enter_Login login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.enter_login_et_phoneNumber)).setText(mobile);
        ((EditText) login.findViewById(R.id.enter_login_et_password)).setText(password);
        login.findViewById(R.id.enter_login_btn_Login).performClick();
        return login;
    }

    private Enter_Login loginWith(String mobile, String password) {
        return typeAndLogin(Robolectric.buildActivity(Enter_Login.class).setup().get(), mobile, password);
    }

    private void waitForStart(Activity from) {
        // peek leaves the intent in place, so startedActivity can still take and check it
        // afterwards.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
    }

    @Test
    public void j01FirstLaunchConsentGrantedStorageThenNoDialogNextTime() {
        MainApplication.setIsChinese(false); // as in a fresh process
        Enter_Welcome welcome = launch();
        // The consent dialog is shown during setup, with no click needed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        Spanned text = (Spanned) tips.getText();
        // colours[0] spans the user agreement's title and colours[1] the privacy policy's, in that
        // order of the text.
        ForegroundColorSpan[] colours = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(welcome.getString(R.string.enter_singin_tcp),
                text.subSequence(text.getSpanStart(colours[0]), text.getSpanEnd(colours[0])).toString());
        assertEquals(welcome.getString(R.string.enter_singin_privacy),
                text.subSequence(text.getSpanStart(colours[1]), text.getSpanEnd(colours[1])).toString());
        assertEquals(welcome.getResources().getColor(R.color.colorBlue), colours[1].getForegroundColor());
        // The clickable spans follow the same order: the first opens user_tcp, the second
        // user_policy; startedActivity takes each intent so the next check sees only its own.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(tips);
        startedActivity(welcome, user_tcp.class);
        links[1].onClick(tips);
        startedActivity(welcome, user_policy.class);

        PermissionActivity asking = agree(welcome);
        assertFalse(dialog.isShowing());
        // The consent is stored with version code 3 as read from the app.
        assertEquals(true, SPUtil.get(app, "sp_privacy", false));
        assertEquals(3L, SPUtil.get(app, "sp_version_code", 0L));
        // The first permission asked for is the write-storage one.
        assertEquals(STORAGE[0], shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);
        // Granting before calling the result callback means any later check by the app finds the
        // permissions held; 1 is the request code passed.
        shadowOf(app).grantPermissions(STORAGE);
        asking.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Enter_Login is started from the welcome screen, not from the permission screen, which
        // then finishes.
        Enter_Login login = startedActivity(welcome, Enter_Login.class);
        assertEquals("登录", ((TextView) login.findViewById(R.id.enter_login_btn_Login)).getText().toString());
        assertTrue(welcome.isFinishing());

        Enter_Welcome again = launch();
        // Still one shown dialog in total, so the second launch goes straight to the login screen
        // without asking again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        startedActivity(again, Enter_Login.class);
    }

    @Test
    public void j01RefusalIsKeptAndDeniedStorageOpensSettings() {
        Enter_Welcome welcome = launch();
        // btn_exit refuses: the welcome screen closes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(welcome.isFinishing());
        // The default true passed to get proves false was actually written.
        assertEquals(false, SPUtil.get(app, "sp_privacy", true));

        Enter_Welcome again = launch();
        // A second dialog: a stored refusal brings the consent dialog back on the next launch.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        PermissionActivity asking = agree(again);
        shadowOf(app).denyPermissions(STORAGE);
        asking.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("请允许权限", ShadowToast.getTextOfLatestToast());
        // The settings screen for this package is started from the application, and the welcome
        // screen stays open.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertFalse(again.isFinishing());
    }

    @Test
    public void j02SavedSessionLogsInAgainIntoMainActivity() {
        Enter_Welcome welcome = startAsSavedParent();
        // The re-login is asynchronous, so the test waits for it to start the next screen.
        waitForStart(welcome);
        startedActivity(welcome, MainActivity.class);
        assertEquals("10001", MainApplication.getLoginInfo().getUser_id());
        assertEquals("王大伟", MainApplication.getPersonalInfo().getUser_info().getRealname());
        // The saved parent, user 10001, has two children in the server's data.
        assertEquals(2, MainApplication.getPersonalInfo().getSon_user_list().size());
    }

    @Test
    public void j02GoneSessionRefusedPasswordNoAccountOrNoSessionOpenLogin() throws InterruptedException {
        Enter_Welcome welcome;
        synchronized (server) { // the server answers the login only once the screen is up
            // Holding the server's monitor while the screen is built keeps the server from
            // answering before setup returns.
            welcome = startAsSavedParent();
        }
        // the login's new session is saved, then it is gone before personalCenter asks: 404
        while (SharedPreferencesUtil.getString(app, "javasessionid").equals("earlier")) {
            // Waits until the login's reply has stored its new session, so the overwrite below
            // hits the request that follows it.
            Thread.sleep(10);
        }
        // The next call, personalCenter, then carries an unknown session and gets 404, so the app
        // opens the login screen.
        SharedPreferencesUtil.setString(app, "javasessionid", "gone");
        waitForStart(welcome);
        startedActivity(welcome, Enter_Login.class);

        // personalCenter fails with another error: a child bound to the parent is missing
        Store.Binding missing = new Store.Binding();
        // A binding to child 99999, which the store doesn't hold, makes personalCenter fail with
        // another error.
        missing.parent_id = 10001;
        missing.child_id = 99999;
        server.store().bindings.add(missing);
        Enter_Welcome failed = startAsSavedParent();
        waitForStart(failed);
        startedActivity(failed, Enter_Login.class);
        // Removed so the later steps in this test see the normal bindings again.
        server.store().bindings.remove(missing);

        // A wrong saved password: the server refuses the login, and the app opens the login
        // screen.
        SharedPreferencesUtil.setString(app, "Password", "654321");
        Enter_Welcome refused = launch();
        waitForStart(refused);
        startedActivity(refused, Enter_Login.class);
        SharedPreferencesUtil.setString(app, "Account", "");
        // No waitForStart here: with an empty account the login screen is started during setup,
        // before any request.
        startedActivity(launch(), Enter_Login.class);
        SharedPreferencesUtil.setString(app, "Account", PARENT_MOBILE);
        SharedPreferencesUtil.setString(app, "javasessionid", "");
        // An empty saved session likewise opens the login screen at once.
        startedActivity(launch(), Enter_Login.class);
    }

    @Test
    public void j03ParentLogsInWithRememberIntoMainActivity() {
        consentGiven();
        Enter_Login login = startedActivity(launch(), Enter_Login.class);
        // Ticks "remember", which is what makes the account and password below get saved.
        login.findViewById(R.id.enter_login_cb_autoLogin).performClick();
        typeAndLogin(login, PARENT_MOBILE, PASSWORD);
        waitForStart(login);
        startedActivity(login, MainActivity.class);
        assertEquals(PARENT_MOBILE, SharedPreferencesUtil.getString(app, "Account"));
        assertEquals(PASSWORD, SharedPreferencesUtil.getString(app, "Password"));
        // A session from the login's reply is stored along with the account and password.
        assertFalse(SharedPreferencesUtil.getString(app, "javasessionid").isEmpty());
    }

    @Test
    public void j03NoChildrenNonParentAndWrongPassword() {
        Enter_Login noChildren = loginWith("13800000001", PASSWORD);
        waitForStart(noChildren);
        // A parent with no children is sent to Enter_Code, and the login button is enabled again.
        startedActivity(noChildren, Enter_Code.class);
        assertTrue(noChildren.findViewById(R.id.enter_login_btn_Login).isEnabled());

        Enter_Login teacher = loginWith("13900000000", PASSWORD);
        // A teacher's account is refused with a toast, and no screen starts.
        waitFor(() -> "非家长用户".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(teacher).getNextStartedActivity());
        assertTrue(teacher.findViewById(R.id.enter_login_btn_Login).isEnabled());

        loginWith(PARENT_MOBILE, "654321");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void j03LocalChecksAnswerWithToastsAndSendNothing() {
        // Each case is mobile, password and the expected toast: empty mobile, blank password, ten
        // digits, a wrong leading digits, and a five-character password.
        String[][] cases = {
                {"", PASSWORD, "手机号或密码不能为空"},
                {PARENT_MOBILE, " ", "手机号或密码不能为空"},
                {"1380000000", PASSWORD, "请输入11位手机号"},
                {"12800000000", PASSWORD, "手机号格式不正确"},
                {PARENT_MOBILE, "12345", "密码长度：6-20位"}};
        for (String[] c : cases) {
            // Cleared so a toast left from the case before can't satisfy this one.
            ShadowToast.reset();
            Enter_Login login = loginWith(c[0], c[1]);
            // Checked without waiting: these checks run on the click itself, before any request.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertTrue(login.findViewById(R.id.enter_login_btn_Login).isEnabled());
        }
        Enter_Login login = Robolectric.buildActivity(Enter_Login.class).setup().get();
        // After this click the agreement box is unticked, as the toast below shows.
        login.findViewById(R.id.checkBox).performClick();
        typeAndLogin(login, PARENT_MOBILE, PASSWORD);
        assertEquals("请先勾选《用户协议》《隐私政策》", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.enter_login_btn_Login).isEnabled());
    }
}
