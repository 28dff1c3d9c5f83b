// Stand-in for the capture SDK's camera utilities (com.cytalin.camerasdk.utils.CameraUtil),
// running on android.hardware.Camera: the context the camera module works in.
package com.cytalin.camerasdk.utils;

import android.content.Context;

public class CameraUtil {
    /** Set by PhotoModule.init; the display rotation is read through it. */
    public static Context sContext;
}
