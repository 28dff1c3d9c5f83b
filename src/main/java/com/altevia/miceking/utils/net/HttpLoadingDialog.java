/*
 * Shows a dimmed loading dialog with a transparent background while at least one registered
 * request still wants it. Callers register each request under a long key with
 * showLoadingWithMessage or showLoading, and report its end with finishRequest. The dialog hides
 * once no recorded key holds true, and clear() forgets every key and dismisses it.
 */
package com.altevia.miceking.utils.net;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevia.miceking.utils.R;

public class HttpLoadingDialog extends Dialog {

    /**
     * Maps each request key to whether that request wanted the dialog. A finished request is
     * overwritten with false rather than removed, so only clear() shrinks it.
     */
    private LongSparseArray<Boolean> requests = new LongSparseArray<>();

    public HttpLoadingDialog(Context context){
        super(context, R.style.style_http_loading_dialog);
        setupWindow();
    }

    private void setupWindow() {
        setContentView(R.layout.loading_dialog);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.dimAmount = 0.5f;
        getWindow().setAttributes(attributes);
        getWindow().setBackgroundDrawableResource(R.color.color_transparent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, gained or lost. The image's background must be an
        // AnimationDrawable, or the cast throws.
        ImageView imgView = (ImageView) findViewById(R.id.iv_loading_dialog_anim);
        // 获取ImgView上的背景动画对象
        AnimationDrawable anim = (AnimationDrawable) imgView.getBackground();
        // 开始帧动画
        anim.start();
    }

    public HttpLoadingDialog setMessage(CharSequence message){
        TextView tv_msg = (TextView) findViewById(R.id.tv_loading_dialog_msg);
        // Null or empty text collapses the message view with GONE, so the spinner shows alone.
        if (message != null && message.length() > 0) {
            tv_msg.setText(message);
            tv_msg.setVisibility(View.VISIBLE);
        }else {
            tv_msg.setVisibility(View.GONE);
        }
        return this;
    }

    public void clear(){
        if (requests.size() > 0){
            requests.clear();
        }
        dismiss();
    }

    public void finishRequest(long key){
        // Example: keys 100 and 101 are both true. finishRequest(100) leaves 101 true, so the
        // dialog stays; finishRequest(101) leaves none true and hides it. An unknown key is simply
        // added as false.
        requests.put(key, false);
        boolean loading = false;
        int size = requests.size();
        for (int i = 0; i < size; i++) {
            if (requests.valueAt(i)) {
                loading = true;
                break;
            }
        }
        if (!loading && isLoading()) {
            hide();
        }
    }

    public boolean isLoading(){
        return isShowing();
    }

    // 网络请求的时候 使用带有msg的方法 showLoading为true时才调用show()
    public HttpLoadingDialog showLoadingWithMessage(String message,
                                                    boolean cancelable,
                                                    long key,
                                                    boolean showLoading){
        // The key is recorded even when showLoading is false, so a silent request never holds the
        // dialog open.
        requests.put(key, showLoading);
        setMessage(message);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        if (showLoading) {
            show();
        }
        return this;
    }

    public HttpLoadingDialog showLoading(boolean cancelable, long key, boolean showLoading) {
        return showLoadingWithMessage("", cancelable, key, showLoading);
    }

}
