/*
 * Runs the runtime-permission flow for the camera and location features of
 * AlteviaApplyWebviewActivity. Each request method acts at once when the permissions are already
 * held. Otherwise it either hands the activity a rationale callback or asks the system directly,
 * using request code 0 for camera and 1 for location. The system's answer comes back through
 * onRequestPermissionsResult, which dispatches on the same codes and calls back into the activity.
 * The camera action still needs its url once the asynchronous result arrives, so the camera
 * callback is kept in a static field between request and result; location keeps no state.
 */
package com.altevia.lirenhui.main.altevia;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class PermissionHelper {

    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA
    };

    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * When permission is already granted, the camera opens directly. Otherwise the url is saved in
     * pendingCameraCallback first, because both the rationale path and the direct request end in
     * onRequestPermissionsResult case 0, which reads that field.
     */
    static void requestCamera(AlteviaApplyWebviewActivity activity, String url) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.openCamera(url);
        } else {
            pendingCameraCallback = new CameraPermissionCallback(activity, url);
            // When a rationale is due, the activity shows it first and then drives the callback's
            // proceed or cancel.
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
                activity.requestCameraPermission(pendingCameraCallback);
            } else {
                ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 0);
            }
        }
    }

    /**
     * Follows the same flow as requestCamera with request code 1, but stores nothing, because a
     * granted result simply calls restartLocating.
     */
    static void requestLocation(AlteviaApplyWebviewActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) {
            activity.restartLocating();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, LOCATION_PERMISSIONS)) {
                activity.requestLocationPermission(new LocationPermissionCallback(activity));
            } else {
                ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, 1);
            }
        }
    }

    /**
     * Static and shared, it holds at most one pending camera request, so a second requestCamera
     * before a result replaces the first url.
     */
    private static GrantableRequest pendingCameraCallback;

    /**
     * Holds the activity weakly so that a request pending across the system dialog does not keep
     * the activity alive; each method does nothing once the activity has been collected.
     */
    private static final class CameraPermissionCallback implements GrantableRequest {
        private final WeakReference<AlteviaApplyWebviewActivity> activityRef;
        private final String url;

        private CameraPermissionCallback(AlteviaApplyWebviewActivity activity, String url) {
            this.activityRef = new WeakReference<>(activity);
            this.url = url;
        }

        @Override
        public void proceed() {
            AlteviaApplyWebviewActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 0);
            }
        }

        @Override
        public void cancel() {
            AlteviaApplyWebviewActivity activity = activityRef.get();
            if (activity != null) {
                activity.showTakePicError();
            }
        }

        @Override
        public void grant() {
            AlteviaApplyWebviewActivity activity = activityRef.get();
            if (activity != null) {
                activity.openCamera(url);
            }
        }
    }

    /**
     * Location counterpart without grant(), since a granted location result is handled directly in
     * onRequestPermissionsResult.
     */
    private static final class LocationPermissionCallback implements PermissionRequest {
        private final WeakReference<AlteviaApplyWebviewActivity> activityRef;

        private LocationPermissionCallback(AlteviaApplyWebviewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            AlteviaApplyWebviewActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, 1);
            }
        }

        @Override
        public void cancel() {
            AlteviaApplyWebviewActivity activity = activityRef.get();
            if (activity != null) {
                activity.onLocationFailed();
            }
        }
    }

    /**
     * Dispatches on the codes used above. When the app targets M or later, or the permissions are
     * now held, grantResults decide: a grant runs the action, a denial with no rationale left
     * offers the settings dialog, and any other denial reports failure. An app targeting below M
     * that still lacks the permissions reports failure directly.
     */
    static void onRequestPermissionsResult(AlteviaApplyWebviewActivity activity, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case 0: {
                if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M
                        || PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {

                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        if (pendingCameraCallback != null) {
                            pendingCameraCallback.grant();
                        }
                    } else {
                        if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
                            activity.showCameraSettingDialog();
                        } else {
                            activity.showTakePicError();
                        }
                    }
                    // Cleared after a grant or denial is handled, so a later result cannot reuse
                    // an old url.
                    pendingCameraCallback = null;
                } else {
                    activity.showTakePicError();
                }
                break;
            }
            case 1: {
                if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M
                        || PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) {

                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        activity.restartLocating();
                    } else {
                        if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, LOCATION_PERMISSIONS)) {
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
