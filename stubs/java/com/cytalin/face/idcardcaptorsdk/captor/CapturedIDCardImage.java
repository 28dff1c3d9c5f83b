// Stand-in for the capture SDK's captured card (com.cytalin.face.idcardcaptorsdk), cut by
// IDCardCaptor from a preview frame of android.hardware.Camera.
package com.cytalin.face.idcardcaptorsdk.captor;

public class CapturedIDCardImage {
    /** The card as a JPEG. */
    public byte[] idcardImageData;

    CapturedIDCardImage(byte[] jpeg) {
        idcardImageData = jpeg;
    }
}
