// Stand-in for the capture SDK's frame statuses (com.cytalin.face.idcardcaptorsdk), reported by
// IDCardCaptor for preview frames of android.hardware.Camera.
package com.cytalin.face.idcardcaptorsdk.captor.datatype;

public class IDCardStatus {
    public static final int CAPTURED = 0;
    public static final int NO_CARD = 1;
    public static final int TOO_DARK = 2;
    public static final int TOO_BRIGHT = 3;
    public static final int NOT_STEADY = 4;
    public static final int HOLD_ON = 5;

    public static String getHintFromStatus(int status) {
        switch (status) {
            case CAPTURED: return "识别成功";
            case TOO_DARK: return "光线太暗，请到明亮处扫描";
            case TOO_BRIGHT: return "光线太强，请避免反光";
            case NOT_STEADY: return "请保持手机稳定";
            case HOLD_ON: return "正在识别，请保持不动";
            default: return "请将身份证放入框内";
        }
    }
}
