/*
 * Drives the settings screen through Robolectric. Each test builds SettingsActivity, reaches its
 * PreferenceFragment through fragmentOf, and acts on preferences by key. It then checks their
 * click listeners, summaries, dialogs and the result code the screen hands back. The block-list
 * test first seeds one blocked thread through DBServices. It then follows the block preference
 * into BlockSettingsActivity and works that screen's list and item dialogs through chooseItem.
 * Result codes are read from the Robolectric shadow, so each check sees the code from the latest
 * setResult on that activity.
 */
package com.telvilor.adnmb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.dao.BlockedThreadRecord;
import com.telvilor.adnmb.newactivity.ThreadDetailActivity;
import com.telvilor.adnmb.tools.DBServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void settingsOpenWithEveryPreferenceAndAThumbnailModeChangeAsksForARedraw() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = fragmentOf(activity);
        // Every listed key must have the fragment itself as its click listener. The key is the
        // assertion message, so a failure names the preference that lost its listener. The last
        // three keys come from string resources, so they are resolved through the activity at run
        // time.
        for (String key : new String[]{"check_update", "set_night_slot", "share_app", "feed_id", "manage_cookie",
                "open_source_licenses", "use_terms", "sponsor_landao", "thanks_list",
                activity.getString(R.string.pref_key_rate_app), activity.getString(R.string.key_settings_block),
                activity.getString(R.string.key_night_mode_follow_system)}) {
            assertSame(key, fragment, fragment.findPreference(key).getOnPreferenceClickListener());
        }
        assertEquals("当前版本：0.25.2.23.8b5a", fragment.findPreference("check_update").getSummary().toString());
        // cdn_options must not be on the screen at all, so findPreference returns null for it.
        assertNull("hidden", fragment.findPreference("cdn_options"));

        ListPreference loadThumb = (ListPreference) fragment.findPreference("load_thumb");
        // This one setValue stores the choice, which Preferences.getLoadThumb reads back. The same
        // call also updates the summary, shows an explanatory dialog and sets 19920701 as the
        // activity's result code.
        loadThumb.setValue("manually");
        assertEquals("manually", Preferences.getLoadThumb());
        assertEquals("手动加载（长按占位图）", loadThumb.getSummary().toString());
        assertEquals("长按空白占位图可以加载缩略图", messageOf(ShadowDialog.getLatestDialog()));
        assertEquals(19920701, shadowOf(activity).getResultCode());

        // The toolbar's home item is handled by the activity itself, which returns true and
        // finishes the screen.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRelaunchOutranksARedrawAndOutlivesRecreation() {
        Preferences.putDarkStatusBarTextType(1);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        PreferenceFragment fragment = fragmentOf(controller.get());
        // This click sets 20180615. The thumbnail change right after would set 19920701 on its
        // own, yet the first assertion below shows the earlier code is kept.
        fragment.findPreference("dark_status_bar_night_mode").performClick(fragment.getPreferenceScreen());
        ((ListPreference) fragment.findPreference("load_thumb")).setValue("off");
        assertEquals(20180615, shadowOf(controller.get()).getResultCode());

        // recreate swaps in a new activity instance, and that new instance still reports 20180615.
        controller.recreate();
        assertEquals(20180615, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void blockSettingsListOpenAndUnblockABlockedThread() {
        // The record is saved before any screen exists, so the block list can only fill it from
        // the database.
        DBServices.getInstance().saveBlockedThreadRecord(new BlockedThreadRecord(
                50000010L, System.currentTimeMillis(), "aB3dE9x", "标题", "无名氏", "<b>被屏蔽的串</b>"));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = fragmentOf(settings);
        fragment.findPreference(settings.getString(R.string.key_settings_block)).performClick(fragment.getPreferenceScreen());
        // The block preference only starts an intent. Robolectric does not launch it, so the test
        // builds the next screen from that intent itself.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(BlockSettingsActivity.class.getName(), started.getComponent().getClassName());

        BlockSettingsActivity activity = Robolectric.buildActivity(BlockSettingsActivity.class, started).setup().get();
        // Runs a second of queued main-thread work so the screen's load has posted before its page
        // title and list are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The page title carries the number of blocked threads in parentheses.
        assertEquals("串 (1)", activity.pagerAdapter.getPageTitle(0));
        ListView list = activity.findViewById(R.id.lv);
        assertEquals(1, list.getAdapter().getCount());
        TextView content = list.getAdapter().getView(0, null, list).findViewById(R.id.content_tv);
        // The stored content is HTML and is shown as plain text with the bold tags gone.
        assertEquals("被屏蔽的串", content.getText().toString());

        // A row click opens a list dialog. Item 0 opens the thread with its id as thread_id, and
        // item 1 unblocks it, as the second click below shows.
        list.performItemClick(null, 0, 0);
        chooseItem(0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThreadDetailActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(50000010L, view.getLongExtra("thread_id", 0));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list.performItemClick(null, 0, 0);
        chooseItem(1);
        // One unblock empties the list, deletes the database record and lowers the count in the
        // page title to 0.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, DBServices.getInstance().getBlockedThreadRecordCount());
        assertEquals("串 (0)", activity.pagerAdapter.getPageTitle(0));
    }

    private static PreferenceFragment fragmentOf(SettingsActivity activity) {
        // The preferences live in a platform PreferenceFragment inside
        // settings_activity_container, so the platform fragment manager is searched, not the
        // support one.
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.settings_activity_container);
    }

    /**
     * Clicks a row of the newest dialog's list, passing the same index as both position and id.
     */
    private static void chooseItem(int position) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
    }

    private static String messageOf(Dialog dialog) {
        // Reads the body of a dialog through android.R.id.message, where the platform and
        // AppCompat alert layouts put the message text.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
