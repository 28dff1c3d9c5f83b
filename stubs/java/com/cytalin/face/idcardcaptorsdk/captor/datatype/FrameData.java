// Stand-in for the capture SDK's frame settings (com.cytalin.face.idcardcaptorsdk), used by
// IDCardCaptor on preview frames of android.hardware.Camera.
package com.cytalin.face.idcardcaptorsdk.captor.datatype;

import com.cytalin.face.idcardcaptorsdk.nativecode.session_manager.ImageForVerifyConf;

public class FrameData {
    /** Where the card lies in the frame and how it is cut out; IDCardCaptor reads it. */
    public static ImageForVerifyConf sImageConfigForVerify;
}
