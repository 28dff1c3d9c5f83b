// Stand-in for the capture SDK's ID-card captor events (com.cytalin.face.idcardcaptorsdk), which
// IDCardCaptor raises for preview frames of android.hardware.Camera.
package com.cytalin.face.idcardcaptorsdk.captor;

public interface IDCardCaptureEventHandlerIf {
    /** The status of one checked frame, a value of IDCardStatus. */
    void onFrameResult(int status);

    /** The card, cut from the frame that completed the capture. */
    void onIDCardCaptured(CapturedIDCardImage image);
}
