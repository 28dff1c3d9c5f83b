// Stand-in for the liveness SDK's result frames (com.cytalin.face.livenessdetectorsdk), filled
// from preview frames of android.hardware.Camera by LivenessDetectionMainActivity.
package com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype;

public class LivenessDetectionFrames {
    /** The frames of the check, packed for the server; null when none came. */
    public byte[] verificationPackageFull;
}
