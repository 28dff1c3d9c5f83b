// Stand-in for the liveness SDK's logger (com.cytalin.face.livenessdetectorsdk), writing to
// android.util.Log like the rest of the camera stand-ins on android.hardware.Camera.
package com.cytalin.face.livenessdetectorsdk.utilities.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
