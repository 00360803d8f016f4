/*
 * Guards NewPostActivity.checkStorageBeforeTakePhoto with the camera permission. The method runs
 * directly when the permission is held; otherwise a request goes out. The activity must forward
 * the result to onRequestPermissionsResult, which runs the method on a grant or calls one of two
 * denial handlers.
 */
package com.telvilor.adnmb.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class NewPostActivityPermissionsDispatcher {
  /**
   * The request code is echoed back in the result, and any other code falls to the default branch
   * and is ignored.
   */
  private static final int REQUEST_CHECKSTORAGEBEFORETAKEPHOTO = 1;

  private static final String[] PERMISSION_CHECKSTORAGEBEFORETAKEPHOTO = new String[] {"android.permission.CAMERA"};

  private NewPostActivityPermissionsDispatcher() {
  }

  static void checkStorageBeforeTakePhotoWithPermissionCheck(@NonNull NewPostActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKSTORAGEBEFORETAKEPHOTO)) {
      target.checkStorageBeforeTakePhoto();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKSTORAGEBEFORETAKEPHOTO, REQUEST_CHECKSTORAGEBEFORETAKEPHOTO);
    }
  }

  static void onRequestPermissionsResult(@NonNull NewPostActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHECKSTORAGEBEFORETAKEPHOTO:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.checkStorageBeforeTakePhoto();
      } else {
        // With the denial already known, a false rationale check means prompts are blocked, hence
        // onNeverAskAgainForCamera.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKSTORAGEBEFORETAKEPHOTO)) {
          target.onNeverAskAgainForCamera();
        } else {
          target.onDeniedForCamera();
        }
      }
      break;
      default:
      break;
    }
  }
}
