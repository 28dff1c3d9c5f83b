// Stand-in for Fresco's SimpleDraweeView (com.facebook.drawee.view.SimpleDraweeView). Fresco's image
// pipeline needs its native libimagepipeline.so, built only for Android devices, so this stand-in
// loads the URI given to setImageURI on a background thread into the view.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class SimpleDraweeView extends ImageView {
    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(final Uri uri) {
        if (uri == null) { // as Fresco, no URI shows no image
            setImageDrawable(null);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try (InputStream in = new URL(uri.toString()).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    Log.w("SimpleDraweeView", "cannot load " + uri, e);
                }
            }
        }.start();
    }
}
