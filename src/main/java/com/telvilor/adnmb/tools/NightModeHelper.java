/*
 * Decides and applies the app's day or night mode through AppCompatDelegate. getProperNightMode
 * combines the auto-switch time slot (minutes since midnight, read from Preferences) with, on API
 * 29 and above, the system's night flag, and setNightMode or init applies the result.
 * manualSwitchNightMode sets IGNORE_AUTO_SWITCH so that later getProperNightMode calls return the
 * mode it set instead of recomputing it, then relaunches the activity. setNightSlot first stores a
 * dialog theme in shared static state, then chains a start-time picker into an end-time picker,
 * and finally hands both times to the listener.
 */
package com.telvilor.adnmb.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatDelegate;

import com.telvilor.adnmb.activity.MainActivity;
import com.telvilor.adnmb.application.App;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.utils.LightStatusBarUtils;

import java.util.Calendar;

public class NightModeHelper {
    private static final String TAG = "NightModeHelper";

    /**
     * 忽略自动切换
     * 设置为true后就相当于让Preferences中的是否自动切换以及是否跟随系统两个flag导致误判为false了
     */
    public static boolean IGNORE_AUTO_SWITCH = false;

    /**
     * Written by setNightSlot before either picker is built and read by both pickers, so the
     * dialogs match the mode the app shows at that moment.
     */
    private static int timePickerDialogTheme;

    /**
     * Receives the chosen slot as 24-hour hour and minute values; saving them is left to the
     * implementer.
     */
    public interface OnAutoNightModeSlotSetListener {
        void OnAutoNightModeSlotSet(int startHour, int startMinute, int endHour, int endMinute);
    }

    /**
     * 是否处于夜间模式(当前)
     *
     * @return true：夜间，false：白天
     */
    public static boolean isAppNightModeNow(Activity activity) {
        // Masks uiMode down to its night bits and reads the activity's own configuration, which
        // reflects whatever mode AppCompat has applied to the app.
        return (activity.getResources()
                .getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isSystemNightModeNow() {
        // Same bit test as isAppNightModeNow, but on the application context's configuration;
        // getProperNightMode treats this as the system's state.
        return (App.getInstance().getApplicationContext().getResources()
                .getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    private static boolean isTimeBelongNightMode() {
        boolean ret;
        Calendar calendar = Calendar.getInstance();
        // Converts the clock to minutes since midnight, the unit the stored start and end use; for
        // example 21:30 gives 21*60+30 = 1290.
        int currentTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        int startTime = Preferences.getAutoNightModeTimeStart();
        int endTime = Preferences.getAutoNightModeTimeEnd();
        // When start equals end, control falls to the else branch, where currentTime >= start ||
        // currentTime < end is true for every minute, so the whole day counts as night.
        if (endTime > startTime) {
            // 结束时间比开始时间大，比如6-8点，说明时间段是：06:00-07:59
            ret = (currentTime < endTime && currentTime >= startTime);
        } else {
            // 结束时间比开始时间小，比如8点到第2天的6点半，时间段是：20:00-06:29
            ret = (currentTime >= startTime || currentTime < endTime);
        }
        return ret;
    }

    /**
     * 手动切换App内的夜间模式
     */
    public static void manualSwitchNightMode(MainActivity activity) {
        // Set before the switch so that getProperNightMode returns this manual choice instead of
        // recomputing from preferences; nothing in this class sets the flag back to false.
        IGNORE_AUTO_SWITCH = true;
        if (isAppNightModeNow(activity)) {
            String str = "手动切换至日间模式";
            // The prompt notes the pause only when either automatic preference is on, because only
            // then does the flag change anything.
            if (Preferences.getAutoNightMode() || Preferences.isNightModeFollowSystem()) {
                str += "，自动切换日夜间模式功能已暂停";
            }
            // The message is stored on the activity before relaunch so it can be shown once the
            // activity is recreated.
            activity.setPromptMsgShowAfterRelaunchActivity(str);
            // The default mode must be set before relaunch so the recreated activity picks up the
            // new mode.
            switchToDayMode();
            activity.relaunch();
        } else {
            String str = "手动切换至夜间模式";
            if (Preferences.getAutoNightMode() || Preferences.isNightModeFollowSystem()) {
                str += "，自动切换日夜间模式功能已暂停";
            }
            activity.setPromptMsgShowAfterRelaunchActivity(str);
            switchToNightMode();
            activity.relaunch();
        }

    }

    private static void switchToNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }

    private static void switchToDayMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    public static void setNightSlot(Activity activity, OnAutoNightModeSlotSetListener listener) {

        // The current app configuration decides the picker theme: dark holo at night, light holo
        // by day.
        if (isAppNightModeNow(activity)) {
            timePickerDialogTheme = AlertDialog.THEME_HOLO_DARK;
        } else {
            timePickerDialogTheme = AlertDialog.THEME_HOLO_LIGHT;

        }
        showSelectNightSlotStartTime(activity, listener);

    }

    private static void showSelectNightSlotStartTime(final Context context, final OnAutoNightModeSlotSetListener listener) {
        int startTime = Preferences.getAutoNightModeTimeStart();
        // Splits stored minutes into picker fields; for example 1290 gives hour 21 and minute 30.
        int startTimeHour = startTime / 60;
        int startTimeMins = startTime % 60;
        TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Confirming the start picker opens the end picker; dismissing it ends the chain
                // and the listener is never called.
                showSelectNightSlotEndTime(hourOfDay, minute, context, listener);
            }
        };

        // The final true selects the 24-hour view, matching the HOUR_OF_DAY values used elsewhere.
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, timePickerDialogTheme, onTimeSetListener, startTimeHour, startTimeMins, true);
        timePickerDialog.setTitle("请选择夜间模式开始时间");
        timePickerDialog.show();
    }

    private static void showSelectNightSlotEndTime(final int startHour, final int startMins, Context context, final OnAutoNightModeSlotSetListener listener) {
        int endTime = Preferences.getAutoNightModeTimeEnd();
        int endTimeHour = endTime / 60;
        int endTimeMins = endTime % 60;
        TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Start and end go to the listener unchecked, so an equal start and end is passed
                // through, and isTimeBelongNightMode reads that as all day.
                listener.OnAutoNightModeSlotSet(startHour, startMins, hourOfDay, minute);
            }
        };
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, timePickerDialogTheme, onTimeSetListener, endTimeHour, endTimeMins, true);
        timePickerDialog.setTitle("请选择夜间模式结束时间");
        timePickerDialog.show();
    }

    public static int getProperNightMode() {
        // Returns whatever AppCompatDelegate holds. After manualSwitchNightMode that is YES or NO,
        // but if no specific mode was ever set, setNightMode rejects the value and throws.
        if (IGNORE_AUTO_SWITCH) {
            return AppCompatDelegate.getDefaultNightMode();
        }
        boolean ifAutoSwitch = Preferences.getAutoNightMode();
        // API 29+ truth table: both preferences on means night if either the system or the slot
        // says night; auto only uses the slot; follow-system only uses the system; neither gives
        // day.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            boolean ifFollowSystem = Preferences.isNightModeFollowSystem();
            if (ifFollowSystem && ifAutoSwitch) {
                if (isSystemNightModeNow() || isTimeBelongNightMode()) {
                    return AppCompatDelegate.MODE_NIGHT_YES;
                } else {
                    return AppCompatDelegate.MODE_NIGHT_NO;
                }

            } else if (!ifFollowSystem && ifAutoSwitch) {
                if (isTimeBelongNightMode()) {
                    return AppCompatDelegate.MODE_NIGHT_YES;
                } else {
                    return AppCompatDelegate.MODE_NIGHT_NO;
                }
            } else if (ifFollowSystem && !ifAutoSwitch) {
                if (isSystemNightModeNow()) {
                    return AppCompatDelegate.MODE_NIGHT_YES;
                } else {
                    return AppCompatDelegate.MODE_NIGHT_NO;
                }
            } else {
                return AppCompatDelegate.MODE_NIGHT_NO;
            }

        } else {// api29以下
            // Below API 29 the follow-system preference is not read, so only the time slot can
            // select night.
            if (ifAutoSwitch && isTimeBelongNightMode()) {
                return AppCompatDelegate.MODE_NIGHT_YES;
            } else {
                return AppCompatDelegate.MODE_NIGHT_NO;
            }
        }
    }

    public static void setNightMode() {
        int nightMode = getProperNightMode();
        // Only concrete YES or NO modes are applied; any other value, such as the delegate's
        // default returned while IGNORE_AUTO_SWITCH is set, throws.
        if (nightMode == AppCompatDelegate.MODE_NIGHT_YES || nightMode == AppCompatDelegate.MODE_NIGHT_NO) {
            AppCompatDelegate.setDefaultNightMode(nightMode);
        } else {
            throw new IllegalStateException("Illegal night mode, night mode must be specific.");
        }
    }

    public static void init() {
        setNightMode();
    }

    public static void updateConfig(Activity activity) {
        // Copies the configuration, clears its night bits, then ORs in the stored uiMode, so a
        // stored UI_MODE_NIGHT_YES leaves the night bits at YES and every other bit unchanged.
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.uiMode = config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK;
        config.uiMode |= Preferences.getCurrentUiMode();
        activity.getResources().updateConfiguration(config, null);
    }

    /**
     * Dark status bar text at night as the user chose (dark_status_bar_night_mode), by day as light
     * as the theme's status bar colour is. Nothing changes on a ROM without dark status bar text.
     */
    public static void switchStatusBarTextColor(Activity activity) {
        LightStatusBarUtils.setLightStatusBar(activity, Preferences.getDarkStatusBarTextType(),
                isAppNightModeNow(activity) ? Preferences.getIfDarkStatusBarText() : LightStatusBarUtils.isThemeStatusBarLight(activity));
    }

    /**
     * 将 小时 分钟转换为 `HH:mm` 格式的字符串
     */
    public static String formatTime(int hour, int minutes) {
        // Pads each part below 10 with a leading zero; for example (7, 5) gives "07:05" and (21,
        // 30) gives "21:30".
        String trueHour = "";
        String trueMinutes = "";

        //对小时进行格式化
        if (hour < 10) {
            trueHour = "0" + hour + ":";
        } else {
            trueHour = String.valueOf(hour) + ":";
        }
        //对分钟进行格式化
        if (minutes < 10) {
            trueMinutes = "0" + String.valueOf(minutes);
        } else {
            trueMinutes = String.valueOf(minutes);
        }
        return trueHour + trueMinutes;
    }


}
