/*
 * Drives the account screens end to end against the local server. Each test starts either from the
 * welcome screen with consent given or from the home screen as the saved parent, then types into
 * fields, clicks, and follows the activities each screen starts. click reads the toast at once,
 * for checks made on the device without a request. waitForToast and next wait on the main looper
 * for toasts and screen changes that follow a server reply. Results are checked on the server side
 * through server.store() and lastVerifyCode.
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
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.AppTestSupport;
import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.md5utils;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My.MyChildrenManage;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My.MySetting;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Enter_Welcome;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Code;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_ForgetPwd;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Singin;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Singin_pwd;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_relation;
import com.ixrizo.dstbaby_parents.myapplication.Ui.MainActivity;
import com.ixrizo.dstbaby_parents.myapplication.Ui.PrivacyPolicy.AppUtil;
import com.ixrizo.dstbaby_parents.myapplication.Ui.PrivacyPolicy.SPUtil;
import com.ixrizo.dstbaby_parents.myapplication.Ui.PrivacyPolicy.user_policy;
import com.ixrizo.dstbaby_parents.myapplication.Ui.PrivacyPolicy.user_tcp;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Registering, resetting the password, binding a child by invite code, the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestSupport {

    /**
     * NEW_MOBILE is a number the store has no user for. CHILDLESS is an account with no child
     * bound, which sends its login to Enter_Code.
     */
    private static final String NEW_MOBILE = "13800000009";
    private static final String CHILDLESS = "13800000001";

    /** The app's start without an earlier login: consent given, storage granted; it opens Enter_Login. */
    private Enter_Login loginScreen() {
        // No account is saved, so Enter_Welcome opens Enter_Login directly; startedActivity fails
        // if any other screen starts.
        consentGiven();
        return startedActivity(Robolectric.buildActivity(Enter_Welcome.class).setup().get(), Enter_Login.class);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks a view and gives the toast it shows at once. */
    private static String click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Robolectric keeps the latest toast of the whole test, so if the click showed none, this
        // returns an earlier toast or null.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitForToast(String text) {
        // Returns at once if that text is already the latest toast, so a repeated message does not
        // prove that a new reply came in.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Peeks without taking the intent off the queue; startedActivity then takes it and builds
        // the screen.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return startedActivity(from, expected);
    }

    private static <T extends Activity> T login(Enter_Login l, String mobile, String password, Class<T> expected) {
        type(l, R.id.enter_login_et_phoneNumber, mobile);
        type(l, R.id.enter_login_et_password, password);
        click(l, R.id.enter_login_btn_Login);
        return next(l, expected);
    }

    /** Asks a code for the mobile on Enter_Singin and waits for "验证码已发送". */
    private String askRegisterCode(Enter_Singin s, String mobile) {
        type(s, R.id.enter_singin_et_phoneNumber, mobile);
        click(s, R.id.enter_singin_tv_getCode);
        waitForToast("验证码已发送");
        // The code is read from the server, since no message is really sent.
        return server.lastVerifyCode(mobile);
    }

    private Store.User user(String mobile) {
        // Returns null when no user has the mobile, which the tests use to show that nothing was
        // registered.
        return server.store().users.stream().filter(u -> mobile.equals(u.mobile)).findFirst().orElse(null);
    }

    @Test
    public void registerNewNumberThenLogIn() {
        Enter_Login l = loginScreen();
        l.findViewById(R.id.enter_login_btn_signUp).performClick();
        Enter_Singin s = startedActivity(l, Enter_Singin.class);
        String code = askRegisterCode(s, NEW_MOBILE);
        TextView getCode = s.findViewById(R.id.enter_singin_tv_getCode);
        // Once a code is asked for, the button is disabled and shows the countdown. "29s" is
        // accepted too, in case one tick passed during the wait.
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().matches("(30|29)s"));
        assertEquals(6, code.length());

        type(s, R.id.enter_singin_et_code, code);
        click(s, R.id.enter_singin_btn_next);
        Enter_Singin_pwd p = next(s, Enter_Singin_pwd.class);
        type(p, R.id.enter_singinPwd_et_setPwd, "abc123");
        type(p, R.id.enter_singinPwd_et_setPwd2, "abc123");
        click(p, R.id.enter_singinPwd_btn_next);
        Enter_Login again = next(p, Enter_Login.class);

        // The server stores the md5 of the password, not the password itself.
        assertEquals(md5utils.md5("abc123"), user(NEW_MOBILE).password_md5);
        // The new account has no child yet, so its login leads to Enter_Code rather than to
        // MainActivity.
        login(again, NEW_MOBILE, "abc123", Enter_Code.class);
    }

    @Test
    public void registerChecksNumberCodeAgreementAndPasswords() {
        Enter_Login l = loginScreen();
        l.findViewById(R.id.enter_login_btn_signUp).performClick();
        Enter_Singin s = startedActivity(l, Enter_Singin.class);
        type(s, R.id.enter_singin_et_phoneNumber, PARENT_MOBILE);
        click(s, R.id.enter_singin_tv_getCode);
        // An already registered number is refused by the server, and no code is created for it.
        waitForToast("该手机号已注册");
        assertNull(server.lastVerifyCode(PARENT_MOBILE));
        // the button counts down anyway and is free again after 30 seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        TextView getCode = s.findViewById(R.id.enter_singin_tv_getCode);
        assertTrue(getCode.isEnabled());
        assertEquals(s.getString(R.string.enter_singin_get_code), getCode.getText().toString());

        String code = askRegisterCode(s, NEW_MOBILE);
        // An empty code and a five-digit code are rejected on the device, because the toast is
        // already there right after the click.
        assertEquals("请输入验证码", click(s, R.id.enter_singin_btn_next));
        type(s, R.id.enter_singin_et_code, "12345");
        assertEquals("验证码长度有误", click(s, R.id.enter_singin_btn_next));
        // Picks a six-digit code that surely differs from the real one: "111111" if the real code
        // is "000000", otherwise "000000". The rejection then comes from the server.
        type(s, R.id.enter_singin_et_code, code.equals("000000") ? "111111" : "000000");
        click(s, R.id.enter_singin_btn_next);
        waitForToast("验证码错误");
        ((TextView) s.findViewById(R.id.enter_singin_iv_tick)).performClick();
        type(s, R.id.enter_singin_et_code, code);
        assertEquals("请先阅读协议，并同意。", click(s, R.id.enter_singin_btn_next));
        assertNull(shadowOf(s).peekNextStartedActivity());

        ((TextView) s.findViewById(R.id.enter_singin_iv_tick)).performClick();
        click(s, R.id.enter_singin_btn_next);
        Enter_Singin_pwd p = next(s, Enter_Singin_pwd.class);
        type(p, R.id.enter_singinPwd_et_setPwd, "abc123");
        type(p, R.id.enter_singinPwd_et_setPwd2, "abc124");
        assertEquals("密码不一致", click(p, R.id.enter_singinPwd_btn_next));
        // Passwords that do not match are caught on the device, so the account is never created.
        assertNull(user(NEW_MOBILE));
    }

    @Test
    public void forgotPasswordSetsNewOne() {
        Enter_Login l = loginScreen();
        l.findViewById(R.id.enter_login_btn_forgetPassword).performClick();
        Enter_ForgetPwd f = startedActivity(l, Enter_ForgetPwd.class);
        type(f, R.id.enter_forgetPwd_et_phone, PARENT_MOBILE);
        click(f, R.id.enter_forgetPwd_tv_getCode);
        waitForToast("验证码已发送");
        type(f, R.id.enter_forgetPwd_et_code, server.lastVerifyCode(PARENT_MOBILE));
        type(f, R.id.enter_forgetPwd_et_pwd1, "newpass1");
        type(f, R.id.enter_forgetPwd_et_pwd2, "newpass1");
        click(f, R.id.enter_forgetPwd);
        Enter_Login again = next(f, Enter_Login.class);
        // The toast is checked after the screen change, because both follow the same reply.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        type(again, R.id.enter_login_et_phoneNumber, PARENT_MOBILE);
        type(again, R.id.enter_login_et_password, PASSWORD);
        // The old password is now refused by the server.
        click(again, R.id.enter_login_btn_Login);
        waitForToast("账号或密码错误");
        // This parent has children, so logging in with the new password goes straight to
        // MainActivity.
        login(again, PARENT_MOBILE, "newpass1", MainActivity.class);
    }

    @Test
    public void changePasswordFromSettingsChecksCodeAndPasswords() {
        MainActivity main = startMainAsParent();
        main.findViewById(R.id.my_setting).performClick();
        MySetting setting = startedActivity(main, MySetting.class);
        setting.findViewById(R.id.my_setting_rl_revisePwd).performClick();
        Enter_ForgetPwd f = startedActivity(setting, Enter_ForgetPwd.class);
        type(f, R.id.enter_forgetPwd_et_phone, PARENT_MOBILE);
        click(f, R.id.enter_forgetPwd_tv_getCode);
        waitForToast("验证码已发送");
        String code = server.lastVerifyCode(PARENT_MOBILE);
        // The wrong code is paired with passwords that do not match. The mismatch is caught first
        // on the device; after the passwords are made equal, the server rejects the code and the
        // stored password stays unchanged.
        type(f, R.id.enter_forgetPwd_et_code, code.equals("000000") ? "111111" : "000000");
        type(f, R.id.enter_forgetPwd_et_pwd1, "newpass1");
        type(f, R.id.enter_forgetPwd_et_pwd2, "newpass2");
        assertEquals("密码不一致", click(f, R.id.enter_forgetPwd));
        type(f, R.id.enter_forgetPwd_et_pwd2, "newpass1");
        click(f, R.id.enter_forgetPwd);
        waitForToast("验证码错误");
        assertEquals(md5utils.md5(PASSWORD), user(PARENT_MOBILE).password_md5);
    }

    @Test
    public void bindChildAfterFirstLogin() {
        Enter_Code c = login(loginScreen(), CHILDLESS, PASSWORD, Enter_Code.class);
        // An invite code that belongs to a child in the store; the relation screen then names that
        // child.
        type(c, R.id.enter_code_RequestCode, "G7H8J9");
        click(c, R.id.enter_code_next);
        Enter_relation r = next(c, Enter_relation.class);
        assertEquals("您将成为刘洋的家长", ((TextView) r.findViewById(R.id.enter_relation_into)).getText().toString());
        // The name is checked before the relation, so the toast changes once a name is typed.
        assertEquals("姓名不能为空", click(r, R.id.enter_relation_btn_next));
        type(r, R.id.enter_relation_et_name, "刘强");
        assertEquals("请确认关系", click(r, R.id.enter_relation_btn_next));
        r.findViewById(R.id.enter_relation_tv_confirmingRelations).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ViewGroup) menu.findViewById(R.id.bottom_menu_ll_items)).getChildAt(1).performClick();
        assertEquals("妈妈", ((TextView) r.findViewById(R.id.enter_relation_tv_confirmingRelations)).getText().toString());
        click(r, R.id.enter_relation_btn_next);
        waitForToast("绑定成功");
        startedActivity(r, MainActivity.class);
        // Waits until the relation screen closes before reading the profile that MainApplication
        // holds.
        waitFor(r::isFinishing);

        assertEquals("刘洋", MainApplication.getPersonalInfo().getSon_user_list().get(0).getRealname());
        assertEquals("刘强", MainApplication.getPersonalInfo().getUser_info().getRealname());
        // The binding just made is the last one in the store's list.
        Store.Binding b = server.store().bindings.get(server.store().bindings.size() - 1);
        assertEquals(10005, b.child_id);
        assertEquals(1, b.relation);
    }

    @Test
    public void addChildFromMyChecksInviteCode() {
        MainActivity main = startMainAsParent();
        main.findViewById(R.id.my_manage).performClick();
        MyChildrenManage manage = startedActivity(main, MyChildrenManage.class);
        ListView list = manage.findViewById(R.id.list_addChild);
        // The last row of the list is the one that leads to Enter_Code.
        int last = list.getAdapter().getCount() - 1;
        // performItemClick needs a row view, so the adapter is asked to build one for that
        // position.
        list.performItemClick(list.getAdapter().getView(last, null, list), last, last);
        Enter_Code c = startedActivity(manage, Enter_Code.class);
        assertEquals("邀请码不能为空", click(c, R.id.enter_code_next));
        type(c, R.id.enter_code_RequestCode, "ZZZZZZ");
        click(c, R.id.enter_code_next);
        waitForToast("邀请码无效");
        type(c, R.id.enter_code_RequestCode, "G7H8J9");
        click(c, R.id.enter_code_next);
        Enter_relation r = next(c, Enter_relation.class);
        click(r, R.id.enter_relation_btn_next);
        waitForToast("绑定成功");
        waitFor(r::isFinishing);
        // The saved parent starts with two children, as RequestModeTest shows, so a successful
        // binding makes three.
        assertEquals(3, MainApplication.getPersonalInfo().getSon_user_list().size());

    }

    @Test
    public void agreementPagesOpenFromTheLinks() {
        Enter_Welcome w = Robolectric.buildActivity(Enter_Welcome.class).setup().get();
        TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_tips);
        // The links come in text order: the first opens user_tcp and the second user_policy.
        ClickableSpan[] links = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        links[0].onClick(tips);
        assertPage(startedActivity(w, user_tcp.class), R.string.user_tcp_title, R.string.user_tcp_content);
        links[1].onClick(tips);
        assertPage(startedActivity(w, user_policy.class), R.string.user_policy_title, R.string.user_policy_content);

        // Builds a second welcome screen in the same test; consent is now given, so it goes on to
        // Enter_Login.
        Enter_Login l = loginScreen();
        l.findViewById(R.id.enter_singin_tv_tcp).performClick();
        assertPage(startedActivity(l, user_tcp.class), R.string.user_tcp_title, R.string.user_tcp_content);
        l.findViewById(R.id.enter_singin_tv_privacy).performClick();
        assertPage(startedActivity(l, user_policy.class), R.string.user_policy_title, R.string.user_policy_content);

        l.findViewById(R.id.enter_login_btn_signUp).performClick();
        Enter_Singin s = startedActivity(l, Enter_Singin.class);
        s.findViewById(R.id.enter_singin_tv_tcp).performClick();
        assertPage(startedActivity(s, user_tcp.class), R.string.user_tcp_title, R.string.user_tcp_content);
        s.findViewById(R.id.enter_singin_tv_privacy).performClick();
        assertPage(startedActivity(s, user_policy.class), R.string.user_policy_title, R.string.user_policy_content);
    }

    private static void assertPage(Activity page, int title, int content) {
        assertEquals(page.getString(title), ((TextView) page.findViewById(R.id.policy_tv_title)).getText().toString());
        String text = ((TextView) page.findViewById(R.id.policy_tv_content)).getText().toString();
        assertEquals(page.getString(content), text);
        // The length check makes sure the page holds real agreement text, not just a short line.
        assertTrue(text.length() > 200);
    }
}
