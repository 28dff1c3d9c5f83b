// Stand-in for the capture SDK's camera manager types (com.cytalin.camerasdk.CameraManager),
// running on android.hardware.Camera: the preview-frame callback and the camera handle it gets.
package com.cytalin.camerasdk;

import android.hardware.Camera;

public class CameraManager {

    /** Receives each preview frame (NV21) with the rotation that turns it upright. */
    public interface CameraPreviewDataCallback {
        void onPreviewFrame(byte[] data, CameraProxy camera, int orientation);
    }

    /** The camera a frame came from, as the parameters its preview runs with. */
    public static class CameraProxy {
        private final Camera.Parameters mParameters;

        CameraProxy(Camera.Parameters parameters) {
            mParameters = parameters;
        }

        public Camera.Parameters getParameters() {
            return mParameters;
        }
    }
}
