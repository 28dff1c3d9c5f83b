// Stand-in for the capture SDK's package-name holder (com.cytalin.camerasdk.utils.PackageNameManager),
// part of the camera module that runs on android.hardware.Camera: nothing reads the name, so it is
// not kept.
package com.cytalin.camerasdk.utils;

public class PackageNameManager {
    public static void setPackageName(String packageName) {
    }
}
