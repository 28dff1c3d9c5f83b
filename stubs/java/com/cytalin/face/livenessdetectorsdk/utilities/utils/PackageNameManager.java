// Stand-in for the liveness SDK's package-name holder (com.cytalin.face.livenessdetectorsdk), used
// with the camera stand-ins on android.hardware.Camera: records the app's package name.
package com.cytalin.face.livenessdetectorsdk.utilities.utils;

public class PackageNameManager {
    private static String sPackageName;

    public static boolean isPackageNameSet() {
        return sPackageName != null;
    }

    public static void setPackageName(String packageName) {
        sPackageName = packageName;
    }

    public static String getPackageName() {
        return sPackageName;
    }
}
