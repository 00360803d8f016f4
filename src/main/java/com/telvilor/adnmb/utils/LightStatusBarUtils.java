/*
 * Chooses dark or light status bar content for an activity's window. setLightStatusBar dispatches
 * on a RomUtils type: MIUI and Flyme get their vendor flag, set by reflection, and then the
 * standard API 23 flag as well, while plain Android M gets only the standard flag.
 * isThemeStatusBarLight judges the colour that StatusBarUtils paints, and its result fits the
 * darkText argument.
 */
package com.telvilor.adnmb.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Switches the status bar between dark text and icons (for a light status bar) and light ones,
 * in the way the ROM type from RomUtils allows.
 */
public class LightStatusBarUtils {

    /**
     * @param romType   a RomUtils.AVAILABLE_ROM_TYPE_* value; any other value changes nothing
     * @param darkText  true for dark status bar text and icons, false for light ones
     */
    public static void setLightStatusBar(Activity activity, int romType, boolean darkText) {
        Window window = activity.getWindow();
        switch (romType) {
            case RomUtils.AVAILABLE_ROM_TYPE_MIUI:
                setMiuiStatusBarDarkMode(window, darkText);
                // MIUI 9 and later honour only the Android flag.
                setAndroidMStatusBarDarkMode(window, darkText);
                break;
            case RomUtils.AVAILABLE_ROM_TYPE_FLYME:
                setFlymeStatusBarDarkIcon(window, darkText);
                // Below API 23 this call returns at once, so on such Flyme builds only the Flyme
                // flag takes effect.
                setAndroidMStatusBarDarkMode(window, darkText);
                break;
            case RomUtils.AVAILABLE_ROM_TYPE_ANDROID_M:
                setAndroidMStatusBarDarkMode(window, darkText);
                break;
            // AVAILABLE_ROM_TYPE_OTHER lands here, since no way to change the status bar content
            // is known for it.
            default:
                break;
        }
    }

    /**
     * @return true when the theme's status bar colour (its primary colour, which StatusBarUtils
     *         tints with) is light enough to need dark text
     */
    public static boolean isThemeStatusBarLight(Activity activity) {
        int color = StatusBarUtils.getThemePrimaryColor(activity);
        // A colour of 0 means no primary colour was found and counts as dark. Luminance runs from
        // 0 to 1: pure white 0xFFFFFFFF gives 1.0 and needs dark text, and pure black gives 0 and
        // keeps light text.
        return color != 0 && ColorUtils.calculateLuminance(color) > 0.5;
    }

    private static void setAndroidMStatusBarDarkMode(Window window, boolean darkText) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = window.getDecorView();
        // Reads the current flags first so the other system UI bits already on the decor view
        // survive; only the light status bar bit changes.
        int visibility = decorView.getSystemUiVisibility();
        if (darkText) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(visibility);
    }

    private static void setMiuiStatusBarDarkMode(Window window, boolean darkText) {
        try {
            // A MIUI-only class; elsewhere Class.forName throws and the catch below returns
            // silently.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask: only the bits in darkModeFlag change, set
            // when darkText is true and cleared otherwise.
            setExtraFlags.invoke(window, darkText ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            // not MIUI, or a MIUI without the extra flag
        }
    }

    private static void setFlymeStatusBarDarkIcon(Window window, boolean darkText) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Both fields exist only on Flyme's LayoutParams; on other ROMs getDeclaredField
            // throws and nothing changes.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // A static field, so it is read with a null receiver.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (darkText) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // The LayoutParams were changed in place; setAttributes hands them back so the window
            // applies the new bit.
            window.setAttributes(lp);
        } catch (Exception e) {
            // not Flyme
        }
    }
}
