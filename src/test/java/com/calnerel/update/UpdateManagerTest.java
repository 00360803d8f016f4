/*
 * Drives the updater through the settings screen's check_update preference and follows each stage
 * by the dialogs and intents it leaves behind. The stages are the offer dialog, the progress
 * dialog during the download, the install intent and the downloaded file in the cache directory. A
 * second check after StandInServer's version code is changed must end in the no-update message.
 * With no active network, a check must give the same message. Every wait goes through Await and
 * reads dialog text with messageOf.
 */
package com.calnerel.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceFragment;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.activity.SettingsActivity;
import com.telvilor.adnmb.testing.Await;
import com.telvilor.adnmb.testing.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The updater as the settings screen's manual check drives it, against the stand-in's updates.example. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    @Test
    public void aNewerVersionIsOfferedAndDownloadedAndAnEqualOneIsNoUpdate() throws Exception {
        // setup() runs create, start and resume, so the settings fragment is attached and its
        // preferences can be found.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(R.id.settings_activity_container);
        fragment.findPreference("check_update").performClick(fragment.getPreferenceScreen());
        // Polls until the offer dialog shows the expected notes. messageOf yields "" for a missing
        // dialog, so the condition never throws while the check is still running.
        Await.until(() -> messageOf(ShadowDialog.getLatestDialog()).equals("修复了一些问题。"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the positive-button click posted to the main thread, which is what puts
        // the progress dialog up.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The install activity is started only after the download completes, so this waits for the
        // whole transfer.
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The data URI carries this content-provider authority, so the installer gets the file
        // through it.
        assertEquals("com.telvilor.adnmb.calnerel.fileprovider", install.getData().getAuthority());
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "calnerel/update.apk");
        assertTrue(apk.length() > 0);
        // Once the install intent has gone out, the progress dialog must already be dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // From here the server advertises this version code, and a second check through the same
        // preference must report no update.
        StandInServer.setUpdateVersionCode(1935991519L);
        fragment.findPreference("check_update").performClick(fragment.getPreferenceScreen());
        Await.until(() -> messageOf(ShadowDialog.getLatestDialog()).startsWith("未检查到更新"));
    }

    @Test
    public void anOfflineCheckIsAnsweredAsNoUpdate() {
        // The active network is cleared before the activity is built, so the check sees a device
        // without a connection from its first step.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(R.id.settings_activity_container);
        fragment.findPreference("check_update").performClick(fragment.getPreferenceScreen());
        Await.until(() -> messageOf(ShadowDialog.getLatestDialog()).startsWith("未检查到更新"));
    }

    /**
     * Returns "" when there is no dialog yet or it has no message view. This lets the waits call
     * equals or startsWith on the result directly.
     */
    private static String messageOf(Dialog dialog) {
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }
}
