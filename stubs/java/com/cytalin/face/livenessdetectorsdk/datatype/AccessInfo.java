// Stand-in for the liveness SDK's access-credential holder (com.cytalin.face.livenessdetectorsdk),
// handed to the capture fragment that runs on android.hardware.Camera; it checks no credentials.
package com.cytalin.face.livenessdetectorsdk.datatype;

public class AccessInfo {
    private static final AccessInfo sInstance = new AccessInfo();

    public static AccessInfo getInstance() {
        return sInstance;
    }
}
