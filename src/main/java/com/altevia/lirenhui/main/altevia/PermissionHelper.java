package com.altevia.lirenhui.main.altevia;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import b.a.a_2;
import b.a.b_2;
import b.a.c_2;

import java.lang.ref.WeakReference;

final class PermissionHelper {

    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA
    };

    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    static void requestCamera(AlteviaApplyWebviewActivity activity, String url) {
        if (c_2.a((Context) activity, CAMERA_PERMISSIONS)) {
            activity.openCamera(url);
        } else {
            pendingCameraCallback = new CameraPermissionCallback(activity, url);
            if (c_2.a(activity, CAMERA_PERMISSIONS)) {
                activity.requestCameraPermission(pendingCameraCallback);
            } else {
                ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 0);
            }
        }
    }

    static void requestLocation(AlteviaApplyWebviewActivity activity) {
        if (c_2.a((Context) activity, LOCATION_PERMISSIONS)) {
            activity.restartLocating();
        } else {
            if (c_2.a(activity, LOCATION_PERMISSIONS)) {
                activity.requestLocationPermission(new LocationPermissionCallback(activity));
            } else {
                ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, 1);
            }
        }
    }

    private static a_2 pendingCameraCallback;

    private static final class CameraPermissionCallback implements a_2 {
        private final WeakReference<AlteviaApplyWebviewActivity> activityRef;
        private final String url;

        private CameraPermissionCallback(AlteviaApplyWebviewActivity activity, String url) {
            this.activityRef = new WeakReference<>(activity);
            this.url = url;
        }

        @Override
        public void a() {
            AlteviaApplyWebviewActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 0);
            }
        }

        @Override
        public void b() {
            AlteviaApplyWebviewActivity activity = activityRef.get();
            if (activity != null) {
                activity.showTakePicError();
            }
        }

        @Override
        public void c() {
            AlteviaApplyWebviewActivity activity = activityRef.get();
            if (activity != null) {
                activity.openCamera(url);
            }
        }
    }

    private static final class LocationPermissionCallback implements b_2 {
        private final WeakReference<AlteviaApplyWebviewActivity> activityRef;

        private LocationPermissionCallback(AlteviaApplyWebviewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void a() {
            AlteviaApplyWebviewActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, 1);
            }
        }

        @Override
        public void b() {
            AlteviaApplyWebviewActivity activity = activityRef.get();
            if (activity != null) {
                activity.onLocationFailed();
            }
        }
    }

    static void onRequestPermissionsResult(AlteviaApplyWebviewActivity activity, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case 0: {
                if (c_2.a(activity) >= Build.VERSION_CODES.M
                        || c_2.a((Context) activity, CAMERA_PERMISSIONS)) {

                    if (c_2.a(grantResults)) {
                        if (pendingCameraCallback != null) {
                            pendingCameraCallback.c();
                        }
                    } else {
                        if (!c_2.a(activity, CAMERA_PERMISSIONS)) {
                            activity.showCameraSettingDialog();
                        } else {
                            activity.showTakePicError();
                        }
                    }
                    pendingCameraCallback = null;
                } else {
                    activity.showTakePicError();
                }
                break;
            }
            case 1: {
                if (c_2.a(activity) >= Build.VERSION_CODES.M
                        || c_2.a((Context) activity, LOCATION_PERMISSIONS)) {

                    if (c_2.a(grantResults)) {
                        activity.restartLocating();
                    } else {
                        if (!c_2.a(activity, LOCATION_PERMISSIONS)) {
                            activity.showLocationSettingDialog();
                        } else {
                            activity.onLocationFailed();
                        }
                    }
                } else {
                    activity.onLocationFailed();
                }
                break;
            }
        }
    }
}
