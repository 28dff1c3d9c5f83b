// Stand-in for the capture SDK's card-cut settings (com.cytalin.face.idcardcaptorsdk), applied by
// IDCardCaptor to preview frames of android.hardware.Camera.
package com.cytalin.face.idcardcaptorsdk.nativecode.session_manager;

public class ImageForVerifyConf {
    public final int previewWidth;
    public final int previewHeight;
    /** Size of the cut card. */
    public final int outputWidth;
    public final int outputHeight;
    /** Card length along the frame's long side, as a fraction of it. */
    public final float cardLengthRatio;
    /** Margin beside the card along the frame's short side, as a fraction of it (each side). */
    public final float cardMarginRatio;
    /** Degrees the cut card is turned by. */
    public final int orientation;
    public final int mode;
    /** Whether the cut card is flipped left to right. */
    public final boolean mirror;

    public ImageForVerifyConf(int previewWidth, int previewHeight, int outputWidth, int outputHeight,
                              float cardLengthRatio, float cardMarginRatio, int orientation, int mode,
                              boolean mirror) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.cardLengthRatio = cardLengthRatio;
        this.cardMarginRatio = cardMarginRatio;
        this.orientation = orientation;
        this.mode = mode;
        this.mirror = mirror;
    }
}
