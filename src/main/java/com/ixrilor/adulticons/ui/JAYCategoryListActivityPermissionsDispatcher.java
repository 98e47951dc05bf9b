/*
 * Runtime permission helper for JAYCategoryListActivity. goToStickerOnPermissionWithCheck proceeds
 * at once when both external storage permissions are held. Otherwise it shows a rationale if one
 * is needed and requests the permissions. onRequestPermissionsResult completes the step or reports
 * denial when the answer for request code 0 returns.
 */
package com.ixrilor.adulticons.ui;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

public final class JAYCategoryListActivityPermissionsDispatcher {

  private static final int REQUEST_GOTOSTICKERONPERMISSION = 0;

  private static final String[] PERMISSION_GOTOSTICKERONPERMISSION = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private JAYCategoryListActivityPermissionsDispatcher() {
  }

  public static void goToStickerOnPermissionWithCheck(JAYCategoryListActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GOTOSTICKERONPERMISSION)) {
      target.goToStickerOnPermission();
    } else {
      // The rationale toast is shown just before the system request, not in place of it.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GOTOSTICKERONPERMISSION)) {
        target.showRationaleForStorage();
      }
      ActivityCompat.requestPermissions(target, PERMISSION_GOTOSTICKERONPERMISSION, REQUEST_GOTOSTICKERONPERMISSION);
    }
  }

  public static void onRequestPermissionsResult(JAYCategoryListActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GOTOSTICKERONPERMISSION:
        // Every entry in grantResults must be granted to continue; otherwise the denial toast is
        // shown.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.goToStickerOnPermission();
        } else {
          target.deniedActionForStorage();
        }
        break;
      default:
        break;
    }
  }
}
