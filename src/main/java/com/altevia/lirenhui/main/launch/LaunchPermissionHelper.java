package com.altevia.lirenhui.main.launch;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import b.a.b_2;
import b.a.c_2;

import java.lang.ref.WeakReference;

final class LaunchPermissionHelper {
    private static final String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};


    static void requestPermissions(LaunchActivity target) {
        if (c_2.a((Context) target, permissions)) {
            // 已经有权限
            target.onPermissionsGranted();
        } else if (c_2.a(target, permissions)) {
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
                if (c_2.a(target) < 23 && !c_2.a((Context) target, permissions)) {
                    target.onPermissionsDenied();
                } else if (c_2.a(grantResults)) {
                    target.onPermissionsGranted(); // 权限都申请好了
                } else if (!c_2.a(target, permissions)) {
                    target.onPermissionsNeverAskAgain();
                } else {
                    target.onPermissionsDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class WeakPermissionCallback implements b_2 {
        private final WeakReference<LaunchActivity> activityRef;

        private WeakPermissionCallback(LaunchActivity target) {
            this.activityRef = new WeakReference<>(target);
        }

        @Override
        public void a() {
            LaunchActivity target = this.activityRef.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, LaunchPermissionHelper.permissions, 2);
            }
        }

        @Override
        public void b() {
            LaunchActivity target = this.activityRef.get();
            if (target != null) {
                target.onPermissionsDenied();
            }
        }
    }
}
