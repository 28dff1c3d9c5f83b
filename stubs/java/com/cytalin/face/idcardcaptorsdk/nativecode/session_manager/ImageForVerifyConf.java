// Stand-in for the capture SDK's card-cut settings (com.cytalin.face.idcardcaptorsdk), applied by
// IDCardCaptor to preview frames of android.hardware.Camera; it keeps only the settings the captor
// reads.
package com.cytalin.face.idcardcaptorsdk.nativecode.session_manager;

public class ImageForVerifyConf {
    /** Size of the cut card. */
    public final int outputWidth;
    public final int outputHeight;
    /** Card length along the frame's long side, as a fraction of it. */
    public final float cardLengthRatio;
    /** Margin beside the card along the frame's short side, as a fraction of it (each side). */
    public final float cardMarginRatio;

    public ImageForVerifyConf(int previewWidth, int previewHeight, int outputWidth, int outputHeight,
                              float cardLengthRatio, float cardMarginRatio, int orientation, int mode,
                              boolean mirror) {
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.cardLengthRatio = cardLengthRatio;
        this.cardMarginRatio = cardMarginRatio;
    }
}
