package com.ixrizo.dstbaby_parents.myapplication.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.AppTestSupport;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My.MyEditName;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My.MyPersonal;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Enter_Welcome;
import com.ixrizo.dstbaby_parents.myapplication.Ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyJobsTest extends AppTestSupport {

    private ActivityController<MainActivity> main;

    /** The app started as the saved parent, on the home screen. */
    private MainActivity home() {
        Enter_Welcome welcome = startAsSavedParent();
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
        return main.get();
    }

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
        shadowOf(personal).receiveResult(shadowOf(personal).getNextStartedActivityForResult().intent, 2, shadowOf(edit).getResultIntent());
        assertEquals("王大卫", ((TextView) personal.findViewById(R.id.displayName)).getText().toString());
        main.pause().resume();
        assertEquals("王大卫", ((TextView) home.findViewById(R.id.fragment_my_tv_name)).getText().toString());
    }
}
