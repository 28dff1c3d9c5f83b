// Stand-in for the capture SDK's package-name holder (com.cytalin.camerasdk.utils.PackageNameManager),
// part of the camera module that runs on android.hardware.Camera: records the app's package name.
package com.cytalin.camerasdk.utils;

public class PackageNameManager {
    private static String sPackageName;

    public static void setPackageName(String packageName) {
        sPackageName = packageName;
    }
}
