// Stand-in for Fresco's entry point (com.facebook.drawee.backends.pipeline.Fresco); see
// SimpleDraweeView.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    public static void initialize(Context context) {
    }
}
