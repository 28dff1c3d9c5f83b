// Stand-in for the liveness view SDK's capture listener (com.cytalin.face.livenessdetectionviewsdk),
// told by CaptureImageFragment of each picture android.hardware.Camera takes.
package com.cytalin.face.livenessdetectionviewsdk.imagecapturer;

import com.cytalin.face.livenessdetectorsdk.utilities.algorithms.DetectedRect;

public interface OnImageCapturedEventListener {
    /** imageBytes is the picture as a JPEG; face is null, no region is detected. */
    void OnImageCaptured(byte[] imageBytes, DetectedRect face);
}
