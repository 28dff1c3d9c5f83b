// Stand-in for the capture SDK's logger (com.cytalin.face.idcardcaptorsdk), writing to
// android.util.Log like the rest of the camera stand-ins on android.hardware.Camera.
package com.cytalin.face.idcardcaptorsdk.utilities;

import android.util.Log;

public class LogUtil {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
