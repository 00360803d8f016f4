/*
 * Shows permission dialogs styled with R.style.dialog. requestPermissions asks for permissions
 * through EasyPermissions with an app-specific rationale and button texts. When a permission is
 * permanently denied, the Context overload shows an AlertDialog that opens the app's system
 * settings page itself, while the Activity overloads build a reason string from a resource
 * template and show EasyPermissions' AppSettingsDialog.
 */
package com.telvilor.adnmb.tools;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.telvilor.adnmb.R;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class PermissionHelper {

    /**
     * The Context overload takes the plain AlertDialog route; an Activity argument resolves to the
     * more specific Activity overload, which uses AppSettingsDialog instead.
     */
    public static void showOnNeverAskForCameraDialog(Context context, int reasonResId) {
        showOnNeverAskPermissionDialog(
                context,
                context.getString(
                        R.string.reason_for_require_camera_permission,
                        context.getString(reasonResId))
        );
    }

    private static void showOnNeverAskPermissionDialog(final Context context, String message) {
        // The positive button opens this app's details settings; the negative button has no
        // listener and only dismisses the dialog.
        new AlertDialog.Builder(context, R.style.dialog)
                .setMessage(message)
                .setPositiveButton(R.string.go_to_set, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //打开应用设置界面
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package: URI holding this app's package name makes the settings screen
                        // open this app's own details page.
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.next_time, null)
                .show();
    }

    /**
     * Write and read storage denials share the same storage reason template; only reasonResId
     * changes the text.
     */
    public static void showOnNeverAskForWriteStorageDialog(Activity activity, int reasonResId) {
        showAppSettingsDialog(
                activity,
                activity.getString(R.string.reason_for_require_storage_permission,
                        activity.getString(reasonResId))
        );
    }

    public static void showOnNeverAskForReadStorageDialog(Activity activity, int reasonResId) {
        showAppSettingsDialog(
                activity,
                activity.getString(R.string.reason_for_require_storage_permission,
                        activity.getString(reasonResId))
        );
    }

    public static void showOnNeverAskForCameraDialog(Activity activity, int reasonResId) {
        showAppSettingsDialog(
                activity,
                activity.getString(R.string.reason_for_require_camera_permission,
                        activity.getString(reasonResId))
        );
    }

    // 自定义对话框文案
    public static void showAppSettingsDialog(Activity activity, String reason,
                                             String[] perms, String[] permsDesc) {
        // Builds the rationale as the template, then one bullet per permission (name, newline,
        // description, blank line), then the manual-authorize line. For two permissions this gives
        // two bullet blocks. permsDesc must be at least as long as perms, or indexing throws.
        String rationale = activity.getString(R.string.require_permission_rationale, reason);
        for (int i = 0; i < perms.length; i++) {
            rationale += "• " +
                    perms[i] + "\n" +
                    permsDesc[i] + "\n\n";
        }
        rationale += activity.getString(R.string.you_need_to_manually_authorize);
        showAppSettingsDialog(activity, rationale);
    }

    /**
     * 手动授权对话框
     */
    private static void showAppSettingsDialog(Activity activity, String rationale) {
        // EasyPermissions' settings dialog: the positive button sends the user to app settings,
        // and the negative button dismisses it.
        new AppSettingsDialog.Builder(activity)
                .setTitle(R.string.permissions_required)
                .setRationale(rationale)
                .setPositiveButton(R.string.go_to_set)
                .setNegativeButton(R.string.next_time)
                .setThemeResId(R.style.dialog)
                .build()
                .show();
    }

    public static void requestPermissions(Activity activity,
                                          int requestCode,
                                          int rationaleId,
                                          String... perms) {
        // EasyPermissions shows rationaleId before asking when a rationale is due; the outcome
        // reaches the activity tagged with requestCode.
        PermissionRequest request = new PermissionRequest
                .Builder(activity, requestCode, perms)
                .setRationale(rationaleId)
                .setPositiveButtonText(R.string.authorize)
                .setNegativeButtonText(R.string.next_time)
                .setTheme(R.style.dialog)
                .build();
        EasyPermissions.requestPermissions(request);
    }

}
