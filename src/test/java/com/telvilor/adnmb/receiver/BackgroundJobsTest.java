/*
 * Brings the app to the foreground by resetting ProcessLifecycleOwner's counters and flags through
 * reflection and then building an activity. It then checks what App starts there: its broadcast
 * receivers, the notice service on a time tick, and the kept network time. broadcast sends an
 * intent through the app and idles the main looper, so receivers have run before any assertion.
 * After each test the screen from toForeground is destroyed, which sends the process back to the
 * background. set writes a private field by name and is used on both ProcessLifecycleOwner and
 * TimeHelper's statics.
 */
package com.telvilor.adnmb.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.telvilor.adnmb.activity.MainActivity;
import com.telvilor.adnmb.activity.MainActivityTest;
import com.telvilor.adnmb.activity.SettingsActivity;
import com.telvilor.adnmb.application.App;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.service.HermesService;
import com.telvilor.adnmb.tools.ErrorEventListener;
import com.telvilor.adnmb.tools.TimeHelper;
import com.telvilor.adnmb.utils.DateUtil;

import com.telvilor.adnmb.testing.Await;
import com.telvilor.adnmb.testing.ObjectBoxMachine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

/**
 * The receivers, the daily notice and the accurate time, as App starts them when an activity
 * brings the app to the foreground. Robolectric keeps ProcessLifecycleOwner and TimeHelper between
 * tests and never stops an earlier test's activities, so their counts and fetch state are set back
 * to a new process's here.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /**
     * Read when the test object is created, which is after Robolectric has made the application.
     */
    private final App app = App.getInstance();
    private ActivityController<?> screen;

    @After
    public void toBackground() {
        if (screen != null) {
            screen.pause().stop().destroy();
            // ProcessLifecycleOwner sends its pause and stop after a short delay, so a second of
            // idle time lets the process reach the background.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    @Test
    public void receiversFollowTheForegroundAndTheirBroadcasts() throws Exception {
        // App installs ErrorEventListener as the crash library's event listener.
        assertTrue(CustomActivityOnCrash.getConfig().getEventListener() instanceof ErrorEventListener);
        toForeground();
        // The simple class names are compared as one string, so both the set and the order of
        // registration are checked.
        assertEquals("[TimeTickReceiver, DateChangedReceiver, NetworkReceiver]", receivers().toString());

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
        // isWifi stays false until the connectivity broadcast arrives; the receiver then reads the
        // Wi-Fi network set above.
        assertFalse(app.isWifi);
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertTrue(app.isWifi);

        // Zeroing the field first shows that the date-change receiver recomputes it from
        // DateUtil.getMillisOfToday.
        TimeHelper.startTimeMillisOfToday = 0;
        broadcast(Intent.ACTION_DATE_CHANGED);
        assertEquals(DateUtil.getMillisOfToday(), TimeHelper.startTimeMillisOfToday);

        toBackground();
        // Cleared so the @After step does not destroy this screen again. In the background no
        // receivers remain registered.
        screen = null;
        assertEquals("[]", receivers().toString());
    }

    @Test
    public void aTickAfterTheWaitShowsTheDailyNoticeOnce() throws Exception {
        ObjectBoxMachine.assumeAvailable();
        toForeground(MainActivity.class); // a first start: the terms prompt
        // Accepting the terms dialog lets the main screen go on past its first-start prompt.
        MainActivityTest.termsDialog(1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        broadcast(Intent.ACTION_TIME_TICK);
        assertNull("the notice waits 10 s", shadowOf(app).getNextStartedService());

        // Eleven seconds of virtual time pass the ten-second wait, so the next tick starts
        // HermesService.
        shadowOf(Looper.getMainLooper()).idleFor(11, TimeUnit.SECONDS);
        broadcast(Intent.ACTION_TIME_TICK);
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(HermesService.class.getName(), check.getComponent().getClassName());
        // Robolectric does not run started services, so the test builds the service from the
        // intent and sends it one start command.
        Robolectric.buildService(HermesService.class, check).create().startCommand(0, 1);
        Dialog[] notice = new Dialog[1];
        // All shown dialogs are scanned, since the terms dialog is also among them, until one
        // carries the notice text.
        Await.until(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView message = dialog.findViewById(android.R.id.message);
                if (message != null && "这是一条公告。".equals(message.getText().toString().trim())) {
                    notice[0] = dialog;
                }
            }
            return notice[0] != null;
        });
        ((AlertDialog) notice[0]).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the notice stores its id, 3, in Preferences.
        assertEquals(3, Preferences.getAppNoticeId());

        try {
            broadcast(Intent.ACTION_TIME_TICK);
            fail("the third tick's signature check does not pass here");
        } catch (RuntimeException expected) {
            // The third tick throws from checkCrackDelayed, and its being the top frame pins where
            // the throw happens. No service is started on that tick either.
            assertEquals("checkCrackDelayed", expected.getStackTrace()[0].getMethodName());
            assertNull("checked today", shadowOf(app).getNextStartedService());
        }
    }

    @Test
    public void theStandInsNtpTimeIsKeptAndUsedByGetTime() throws Exception {
        set(TimeHelper.class, null, "times", null);
        set(TimeHelper.class, null, "isUpdating", false);
        // The static times and isUpdating fields were reset above so that this start fetches the
        // time again. The wait ends once a trusted time exists and times have been stored.
        toForeground();
        Await.until(() -> TimeHelper.getTrustedTime() != 0 && Preferences.getTimes() != null);
        assertEquals(Instant.now().toEpochMilli(), TimeHelper.getTime(), 3000);

        // Idling moves Robolectric's SystemClock an hour ahead while Instant.now still reads the
        // real clock. getTime running an hour ahead therefore shows it counts from the kept time
        // plus the elapsed uptime.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.HOURS);
        assertEquals("follows the kept time, not the device clock",
                Instant.now().toEpochMilli() + 3_600_000, TimeHelper.getTime(), 3000);

        // Back in the foreground, the kept time is an hour off from the device clock and is
        // dropped, so getTime matches Instant.now again.
        toBackground();
        toForeground();
        assertEquals("a kept time the device clock disagrees with is dropped on return",
                Instant.now().toEpochMilli(), TimeHelper.getTime(), 3000);
    }

    private void toForeground() throws ReflectiveOperationException {
        toForeground(SettingsActivity.class);
    }

    private void toForeground(Class<? extends Activity> screenClass) throws ReflectiveOperationException {
        // Zeroed counters and both sent flags set to true make the owner look like a fresh process
        // in the background, so building the screen raises start and resume for the process again.
        Object owner = ProcessLifecycleOwner.get();
        set(ProcessLifecycleOwner.class, owner, "mStartedCounter", 0);
        set(ProcessLifecycleOwner.class, owner, "mResumedCounter", 0);
        set(ProcessLifecycleOwner.class, owner, "mPauseSent", true);
        set(ProcessLifecycleOwner.class, owner, "mStopSent", true);
        screen = Robolectric.buildActivity(screenClass).setup();
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Idling the main looper delivers the queued broadcast to the registered receivers before
        // the caller checks anything.
        ShadowLooper.idleMainLooper();
    }

    private List<String> receivers() {
        List<String> names = new ArrayList<>();
        // Only receivers registered on the application are listed, through its shadow.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            names.add(wrapper.getBroadcastReceiver().getClass().getSimpleName());
        }
        return names;
    }

    private static void set(Class<?> clazz, Object target, String name, Object value)
            throws ReflectiveOperationException {
        Field field = clazz.getDeclaredField(name);
        // setAccessible opens private fields; a null target is used for static fields such as
        // TimeHelper's.
        field.setAccessible(true);
        field.set(target, value);
    }
}
