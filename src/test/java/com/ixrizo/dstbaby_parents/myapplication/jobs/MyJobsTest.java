/*
 * Drives the parent's personal-center screens end to end under Robolectric. Each test starts the
 * home screen as the stored parent, clicks through to a screen and acts on its views or
 * bottom-menu and confirm dialogs. It then checks the latest toast, the stub server's store and
 * the app's cached personal info. Some tests change the store or the saved session directly before
 * a step, so the app's next request meets a refusal. The `main` field is set by home() and lets a
 * test pause and resume the home screen after a change.
 */
package com.ixrizo.dstbaby_parents.myapplication.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.AppTestSupport;
import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.SharedPreferencesUtil;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My.MyChildManageDetails;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My.MyChildrenManage;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My.MyEditName;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My.MyPersonal;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My.MySetting;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My.MyVersions;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My.MyVersionsDetails;
import com.ixrizo.dstbaby_parents.myapplication.Ui.MainActivity;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Code;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;
import com.ixrizo.dstbaby_parents.myapplication.Ui.PrivacyPolicy.user_policy;
import com.ixrizo.dstbaby_parents.myapplication.Ui.PrivacyPolicy.user_tcp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MyJobsTest extends AppTestSupport {

    /**
     * Set by home(); kept so a test can pause and resume the same home screen after changing data
     * elsewhere.
     */
    private ActivityController<MainActivity> main;

    /** The app started as the saved parent, on the home screen. */
    private MainActivity home() {
        main = startMainControllerAsParent();
        return main.get();
    }

    /**
     * Walks from home to MyPersonal to MyEditName. The field starts with the stored name, and the
     * typed value has spaces around it that the store must not keep ("王大卫"). The edit result is
     * then handed back to MyPersonal by hand, and the home screen is refreshed.
     */
    @Test
    public void changingMyNameStoresItAndShowsIt() {
        MainActivity home = home();
        home.findViewById(R.id.my_personal).performClick();
        MyPersonal personal = startedActivity(home, MyPersonal.class);
        personal.findViewById(R.id.my_name).performClick();
        MyEditName edit = startedActivity(personal, MyEditName.class);
        assertEquals("王大伟", ((EditText) edit.findViewById(R.id.edit_text)).getText().toString());
        ((EditText) edit.findViewById(R.id.edit_text)).setText(" 王大卫 ");
        edit.findViewById(R.id.bt_sure).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("王大卫", server.store().user(10001).realname);
        // Robolectric does not pass results between activities on its own, so the edit screen's
        // result intent is delivered to MyPersonal with result code 2; the display-name check
        // below depends on this delivery.
        shadowOf(personal).receiveResult(shadowOf(personal).getNextStartedActivityForResult().intent, 2, shadowOf(edit).getResultIntent());
        assertEquals("王大卫", ((TextView) personal.findViewById(R.id.displayName)).getText().toString());
        // Pausing and resuming the home controller runs its resume path, which the next assertion
        // relies on to show the new name.
        main.pause().resume();
        assertEquals("王大卫", ((TextView) home.findViewById(R.id.fragment_my_tv_name)).getText().toString());
    }

    /**
     * The children list has three rows: two children and, at position 2, the add row. The relation
     * of the child at position 1 is changed from its details screen. A fresh details screen built
     * with extra id 1 then shows the stored relation and unbinds the child.
     */
    @Test
    public void myChildrenShowRelationChangeUnbindAndAdd() {
        MainActivity home = home();
        home.findViewById(R.id.my_manage).performClick();
        MyChildrenManage manage = startedActivity(home, MyChildrenManage.class);
        ListView list = manage.findViewById(R.id.list_addChild);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("添加孩子", rowText(list, 2));
        assertEquals("王小红", rowText(list, 1));

        list.performItemClick(null, 1, 1);
        MyChildManageDetails details = startedActivity(manage, MyChildManageDetails.class);
        assertEquals("王小红", text(details, R.id.my_childManage_name));
        assertEquals("中二班", text(details, R.id.my_childManage_class));
        assertEquals("爸爸", text(details, R.id.my_childManage_relation));
        details.findViewById(R.id.my_child_manage_details_relation).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_menu_ll_items)).getChildAt(1).performClick();
        waitFor(details::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store().binding(10001, 10003).relation);

        // Built directly with extra id 1 rather than through the list, so it loads the relation
        // again after the change.
        details = Robolectric.buildActivity(MyChildManageDetails.class, new Intent().putExtra("id", 1)).setup().get();
        assertEquals("妈妈", text(details, R.id.my_childManage_relation));
        details.findViewById(R.id.my_child_manage_details_remove).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) ask.findViewById(R.id.dialog_all_tv_message)).getText().toString().startsWith("确定与王小红"));
        ask.findViewById(R.id.dialog_all_tv_confirm).performClick();
        waitFor(details::isFinishing);
        // After unbinding, the details screen starts MainActivity. The store keeps only child
        // 10002, and the cached personal info drops to one child, so the app updates its cache as
        // well as the server.
        assertEquals(MainActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Collections.singletonList(10002), server.store().childIds(10001));
        assertEquals(1, MainApplication.getPersonalInfo().getSon_user_list().size());

        // Position 2 is the add row, which opens Enter_Code with judge "1" instead of a details
        // screen.
        list.performItemClick(null, 2, 2);
        Intent add = shadowOf(manage).getNextStartedActivity();
        assertEquals(Enter_Code.class.getName(), add.getComponent().getClassName());
        assertEquals("1", add.getStringExtra("judge"));
    }

    /**
     * Runs the language choice twice, English then Chinese. After each choice it checks the
     * settings label, the stored preference, the app flag and the restart flags. It also checks
     * the fourth bottom-navigation title on the restarted home screen.
     */
    @Test
    public void languageChoiceIsStoredAndRestartsHomeInThatLanguage() {
        MainActivity home = home();
        String[] choices = {"English", "中文"};
        String[] titles = {"Me", "我的"};
        for (int i = 0; i < 2; i++) {
            home.findViewById(R.id.my_setting).performClick();
            MySetting setting = startedActivity(home, MySetting.class);
            setting.findViewById(R.id.my_setting_rl_ver).performClick();
            // The menu index is 1 - i: for i = 0 child 1 must read "English", for i = 1 child 0
            // must read "中文".
            TextView item = (TextView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_menu_ll_items)).getChildAt(1 - i);
            assertEquals(choices[i], item.getText().toString());
            item.performClick();
            assertEquals(choices[i], text(setting, R.id.my_setting_tv_language));
            assertEquals(i == 1, SharedPreferencesUtil.getLanuageIsChinese(app));
            assertEquals(i == 1, MainApplication.isIsChinese());
            // peek leaves the intent in the started-activity queue for the startedActivity call
            // that follows; NEW_TASK with CLEAR_TASK replaces the old task with the new home
            // screen.
            Intent restart = shadowOf(setting).peekNextStartedActivity();
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
            // home is reassigned so the next round opens settings from the restarted home screen.
            home = startedActivity(setting, MainActivity.class);
            BottomNavigationView nav = home.findViewById(R.id.navigationView);
            assertEquals(titles[i], nav.getMenu().getItem(3).getTitle().toString());
        }
    }

    /**
     * Logs out through the confirm dialog and checks both sides. The stored session id becomes an
     * empty string. A request that carries the old id to the personal-center endpoint gets a body
     * with code 404.
     */
    @Test
    public void loggingOutEndsTheSession() throws Exception {
        MainActivity home = home();
        // Read before logout because the stored value is emptied afterwards.
        String session = SharedPreferencesUtil.getString(app, "javasessionid");
        home.findViewById(R.id.my_setting).performClick();
        MySetting setting = startedActivity(home, MySetting.class);
        setting.findViewById(R.id.btn_logOut).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确认退出登录？", ((TextView) ask.findViewById(R.id.dialog_all_tv_message)).getText().toString());
        ask.findViewById(R.id.dialog_all_tv_confirm).performClick();
        // The login screen opens only after the logout reply, so the test polls until some
        // activity has been started.
        waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
        assertEquals("Bye-Bye!", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(setting).getNextStartedActivity();
        assertEquals(Enter_Login.class.getName(), login.getComponent().getClassName());
        // back from the login screen does not return to the signed-in pages
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertEquals("", SharedPreferencesUtil.getString(app, "javasessionid"));

        // A raw HttpURLConnection goes around the app, so only the old JSESSIONID cookie
        // identifies the caller.
        HttpURLConnection old = (HttpURLConnection) new URL(server.baseUrl() + "/nursery/user/personalCenter").openConnection();
        old.setRequestProperty("Cookie", "JSESSIONID=" + session);
        try (Scanner reply = new Scanner(old.getInputStream(), "UTF-8")) {
            // The \A delimiter makes Scanner return the whole body as one token.
            assertTrue(reply.useDelimiter("\\A").next().contains("\"code\":404"));
        }
    }

    /**
     * Checks the version label "1.4.5" and that both agreement links open their screens. The
     * release notes list must have ten entries, the one at index 9 naming 1.4.5.
     */
    @Test
    public void aboutShowsVersionAgreementsAndReleaseNotes() {
        MainActivity home = home();
        home.findViewById(R.id.my_setting).performClick();
        MySetting setting = startedActivity(home, MySetting.class);
        assertEquals("1.4.5", text(setting, R.id.tv_version));
        setting.findViewById(R.id.my_setting_version).performClick();
        MyVersions about = startedActivity(setting, MyVersions.class);
        about.findViewById(R.id.enter_singin_tv_tcp).performClick();
        startedActivity(about, user_tcp.class);
        about.findViewById(R.id.enter_singin_tv_privacy).performClick();
        startedActivity(about, user_policy.class);
        about.findViewById(R.id.function_Introduction).performClick();
        ListView notes = startedActivity(about, MyVersionsDetails.class).findViewById(R.id.versions_List);
        assertEquals(10, notes.getAdapter().getCount());
        // getView with a null convert view builds entry 9 straight from the adapter, without
        // laying out the list.
        View last = notes.getAdapter().getView(9, null, notes);
        assertEquals("Learning Story: 1.4.5 主要更新", ((TextView) last.findViewById(R.id.title)).getText().toString());
        about.findViewById(R.id.finish).performClick();
        assertTrue(about.isFinishing());
    }

    /**
     * Three refusals that must leave state as it was: the logout dialog is cancelled, the server
     * refuses to unbind a child, and the server refuses a name change under an expired session.
     */
    @Test
    public void cancelledOrRefusedChangesLeaveAllAsItWas() {
        MainActivity home = home();
        home.findViewById(R.id.my_setting).performClick();
        MySetting setting = startedActivity(home, MySetting.class);
        setting.findViewById(R.id.btn_logOut).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_all_tv_cancel).performClick();
        assertFalse(ask.isShowing());
        // getNextStartedActivity returns null when nothing was started, so cancelling opened no
        // screen.
        assertNull(shadowOf(setting).getNextStartedActivity());

        // a child already unbound elsewhere: the server refuses, the screen and the cache stay
        server.store().bindings.remove(server.store().binding(10001, 10003));
        // The binding was removed from the store's list by identity just above, so the refusal
        // that follows comes from server data, not from the app.
        MyChildManageDetails details = Robolectric.buildActivity(MyChildManageDetails.class, new Intent().putExtra("id", 1)).setup().get();
        details.findViewById(R.id.my_child_manage_details_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_all_tv_confirm).performClick();
        waitFor(() -> "没有该孩子的权限".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(details.isFinishing());
        // Still two children in the cache, since the refused unbind left it alone.
        assertEquals(2, MainApplication.getPersonalInfo().getSon_user_list().size());

        // an expired session: the name is not changed and the login screen opens
        SharedPreferencesUtil.setString(app, "javasessionid", "expired");
        // Built directly with the username extra; the stored session "expired" makes the server
        // answer with a session error, shown as a toast, and the app opens Enter_Login.
        MyEditName edit = Robolectric.buildActivity(MyEditName.class, new Intent().putExtra("username", "王大伟")).setup().get();
        ((EditText) edit.findViewById(R.id.edit_text)).setText("王大卫");
        edit.findViewById(R.id.bt_sure).performClick();
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals(Enter_Login.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertEquals("SEESION失效", ShadowToast.getTextOfLatestToast());
        assertEquals("王大伟", server.store().user(10001).realname);
        // Both the store and the cached personal info keep the old name.
        assertEquals("王大伟", MainApplication.getPersonalInfo().getUser_info().getRealname());
    }

    /**
     * Reads a row's child-name text by asking the adapter for a fresh view at that position, so
     * the row need not be on screen.
     */
    private static String rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.my_childManage_child)).getText().toString();
    }
}
