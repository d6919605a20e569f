/*
 * Checks the first start as the launcher triggers it. The launcher intent must name Enter_Welcome,
 * and with no consent saved the privacy dialog must show, with tips text that contains both
 * agreement names.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ixrizo.dstbaby_parents.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EnterWelcomeTest {

    @Test
    public void firstRunFromLauncherShowsPrivacyDialogWithBothLinks() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage("com.ixrizo.dstbaby_parents.myapplication");
        assertEquals(Enter_Welcome.class.getName(), launch.getComponent().getClassName());

        // Preferences are empty in a fresh test, so no consent is stored and the dialog path is
        // taken.
        Robolectric.buildActivity(Enter_Welcome.class, launch).setup();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String tips = ((TextView) dialog.findViewById(R.id.tv_privacy_tips)).getText().toString();
        // Uses contains rather than equals, because the tips put the two names inside longer text.
        assertTrue(tips.contains(dialog.getContext().getString(R.string.enter_singin_tcp)));
        assertTrue(tips.contains(dialog.getContext().getString(R.string.enter_singin_privacy)));
    }
}
