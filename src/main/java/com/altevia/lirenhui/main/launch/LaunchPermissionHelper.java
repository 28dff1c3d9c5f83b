/*
 * Runs the launch screen's runtime permission flow for phone state and external storage, calling
 * back into LaunchActivity for each outcome. requestPermissions either goes straight to
 * verifySignature, shows a rationale with a callback, or asks the system. The system's answer must
 * be forwarded to handlePermissionResult with the same request code 2 used here and in the
 * callback's proceed.
 */
package com.altevia.lirenhui.main.launch;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class LaunchPermissionHelper {
    private static final String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};


    static void requestPermissions(LaunchActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, permissions)) {
            // 已经有权限
            target.verifySignature();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, permissions)) {
            // 需要向用户解释权限的作用
            target.showPermissionRationale(new LaunchPermissionHelper.WeakPermissionCallback(target));
        } else {
            // 其他情况,请求权限
            ActivityCompat.requestPermissions(target, permissions, 2);
        }
    }

    static void handlePermissionResult(LaunchActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // For a target SDK below 23 the grant array is not relied on: the live permission
                // check decides, and missing permissions lead straight to the storage error.
                if (target.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions(target, permissions)) {
                    target.showStorageError();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.verifySignature(); // 权限都申请好了
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, permissions)) {
                    // After a denial, no rationale being offered usually means the user chose not
                    // to be asked again, so the path-error screen is shown instead of the plain
                    // storage error.
                    target.showStoragePathError();
                } else {
                    target.showStorageError();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly so a pending rationale dialog does not keep it alive; once it has
     * been collected, proceed and cancel do nothing.
     */
    private static final class WeakPermissionCallback implements PermissionRequest {
        private final WeakReference<LaunchActivity> activityRef;

        private WeakPermissionCallback(LaunchActivity target) {
            this.activityRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            LaunchActivity target = this.activityRef.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, LaunchPermissionHelper.permissions, 2);
            }
        }

        @Override
        public void cancel() {
            LaunchActivity target = this.activityRef.get();
            if (target != null) {
                target.showStorageError();
            }
        }
    }
}
