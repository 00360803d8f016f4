/*
 * Guards saving an image in NativeWebviewImageBrowserActivity with the write-external-storage
 * permission. The activity calls saveImgFileWithPermissionCheck, which saves at once if the
 * permission is held and otherwise asks the system. The activity must then pass the system's
 * answer to onRequestPermissionsResult, which saves on a grant or reports the refusal.
 */
package com.telvilor.adnmb.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class NativeWebviewImageBrowserActivityPermissionsDispatcher {
  private static final int REQUEST_SAVEIMGFILE = 0;

  private static final String[] PERMISSION_SAVEIMGFILE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private NativeWebviewImageBrowserActivityPermissionsDispatcher() {
  }

  static void saveImgFileWithPermissionCheck(@NonNull NativeWebviewImageBrowserActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEIMGFILE)) {
      target.saveImgFile();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SAVEIMGFILE, REQUEST_SAVEIMGFILE);
    }
  }

  static void onRequestPermissionsResult(@NonNull NativeWebviewImageBrowserActivity target,
      int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SAVEIMGFILE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.saveImgFile();
      } else {
        // After a denial, no rationale to show means the user blocked further prompts, so the
        // never-ask-again handler runs instead of the plain denial one.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVEIMGFILE)) {
          target.onNeverAskAgainForWriteExternalStorage();
        } else {
          target.onDeniedForWriteExternalStorage();
        }
      }
      break;
      default:
      break;
    }
  }
}
