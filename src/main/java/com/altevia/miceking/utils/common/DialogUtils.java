/*
 * Builds AlertDialogs from one custom layout and shows at most one at a time per Activity. Each
 * new dialog joins a queue keyed by its context's hashCode: the head is shown and later dialogs
 * stay hidden until a button click or a cancel dismisses the head and shows the next one. The show
 * overloads pass through buildDialog and buildDialogWithTheme into createDialog, filling in
 * defaults, and Builder collects the same arguments. A single Toast is reused for every message
 * and optionally passed through translator; cancelToast, which the base classes call in onPause,
 * hides it unless a NoCancel call flagged it. The context must be an Activity, because showing and
 * dismissing go through runOnUiThread.
 */
package com.altevia.miceking.utils.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altevia.miceking.utils.R;

import java.util.LinkedList;
import java.util.Queue;

public class DialogUtils {
    /**
     * Optional; when set, every toast message passes through translate before it is shown. Dialog
     * text is not passed through it.
     */
    public static Translator translator;
    /**
     * Per-context FIFO of dialogs keyed by context hashCode; the head is the one on screen and the
     * rest wait hidden. Entries leave only through pollDialog or dismissAll.
     */
    private static SparseArray<Queue<AlertDialog>> dialogQueues = new SparseArray<Queue<AlertDialog>>();
    /**
     * Created on first use and then reused, so a new message replaces the one on screen instead of
     * stacking.
     */
    private static Toast toast = null;
    /**
     * When false, the next cancelToast leaves the toast up once and then resets this to true.
     */
    private static boolean toastCancelable = true;

    public static synchronized AlertDialog showDialog(Context context, String title, String msg, OnClickListener pListener,
                                                      OnClickListener nListener, String pStr, String nStr,
                                                      boolean canceledOnTouchOutside, boolean cancelable) {
        // Defaults: icon 0 (none), no custom view, the normal hint icon (type 20) and the layout's
        // own button colors.
        return showDialogWithIcon(context, title, msg, 0, pListener, nListener, pStr, nStr, canceledOnTouchOutside, cancelable);
    }

    public static synchronized AlertDialog showDialogWithIcon(Context context, String title, String msg, int iconRes,
                                                      OnClickListener pListener, OnClickListener nListener, String pStr, String nStr,
                                                      boolean canceledOnTouchOutside, boolean cancelable) {
        return showDialogWithView(context, title, msg, iconRes, null, pListener, nListener, pStr, nStr, canceledOnTouchOutside, cancelable);
    }

    public static synchronized AlertDialog showDialogWithView(Context context, String title, String msg, int iconRes, View customView,
                                                              OnClickListener pListener, OnClickListener nListener, String pStr,
                                                              String nStr, boolean canceledOnTouchOutside, boolean cancelable) {
        return buildDialog(context, title, msg, iconRes, customView, pListener, nListener, pStr, nStr, canceledOnTouchOutside, cancelable);
    }

    public static synchronized AlertDialog showDialogWithTheme(Context context, String title, String msg, int iconRes, View customView,
                                                              OnClickListener pListener, OnClickListener nListener, String pStr,
                                                              String nStr, boolean canceledOnTouchOutside, boolean cancelable, int iconType) {
        return buildDialogWithTheme(context, title, msg, iconRes, customView, pListener, nListener, pStr, nStr, canceledOnTouchOutside, cancelable, iconType);
    }

    private static synchronized AlertDialog buildDialog(final Context context, String title, String msg, int iconRes, View customView, OnClickListener pListener, OnClickListener nListener, String pStr, String nStr, boolean canceledOnTouchOutside, boolean cancelable){
        // Type 20 selects the normal hint icon at the top.
        return buildDialogWithTheme(context, title, msg, iconRes, customView, pListener, nListener, pStr, nStr, canceledOnTouchOutside, cancelable, 20);
    }

    private static synchronized AlertDialog buildDialogWithTheme(final Context context, String title, String msg, int iconRes, View customView, OnClickListener pListener, OnClickListener nListener, String pStr, String nStr, boolean canceledOnTouchOutside, boolean cancelable, int iconType){
        // Colors of 0 keep the layout's own button text colors.
        return createDialog(context, title, msg, iconRes, customView, pListener, nListener, pStr, nStr, 0, 0, canceledOnTouchOutside, cancelable, iconType);
    }

    /**
     * @Description：读取本地模板，生成弹出框
     *
     * @param title 弹出框顶部名称
     * @param msg 弹出框内容
     * @param pListener 第一个按钮监听器
     * @param nListener 第二个按钮监听器
     * @param pStr 第一个按钮信息
     * @param nStr 第二个按钮信息
     * @param textColor 第一个按钮颜色
     * @param cancelTextColor 第二个按钮颜色
     * @param canceledOnTouchOutside 点击弹出框外部是否关闭弹出框
     * @param cancelable 是否可以通过系统键(手机返回键)关闭弹出框
     * @param iconType 顶部图标 10：无图标，20：正常的图标，30：哭的图标
     */
    public static synchronized AlertDialog createDialog(final Context context, String title, String msg, int iconRes, View customView,
                                                        OnClickListener pListener, OnClickListener nListener, String pStr, String nStr,
                                                        int textColor, int cancelTextColor, boolean canceledOnTouchOutside, boolean cancelable, int iconType){
        // The builder only supplies the dialog object; what appears on screen is the inflated
        // layout, set as the content view once the dialog is shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if(TextUtils.isEmpty(title)) {
            title = context.getString(R.string.dialog_info_title_hint);
        }
        // An icon or a custom view alone counts as content, so msg may stay empty in those cases.
        boolean hasMsg = (!TextUtils.isEmpty(msg) || iconRes > 0 || customView != null);
        if(!hasMsg){
            // 没有内容时，原标题作为内容显示，标题使用默认提示
            if(TextUtils.isEmpty(title)) {
                return null;
            }
            // For example, title "Saved" with no msg, icon or view becomes message "Saved" under
            // the default hint title.
            msg = title;
            title = context.getString(R.string.dialog_info_title_hint);
            hasMsg = true;
        }
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(cancelable);
        // Closing by the back key or an outside touch moves the queue on, as the buttons do.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismissDialogs(context);
            }
        });

        // Inflated without a parent; setContentView inside the UI-thread runnable below attaches
        // it.
        View v = View.inflate(context, R.layout.alert_dialog_msg, null);
        LinearLayout llayout_alert_dialog_oneBtn = (LinearLayout) v.findViewById(R.id.ll_alert_dialog_msg_one_btn_root);
        LinearLayout llayout_alert_dialog_twoBtn = (LinearLayout) v.findViewById(R.id.ll_alert_dialog_msg_two_btn_root);
        RelativeLayout rlayout_alert_dialog_custom = (RelativeLayout) v.findViewById(R.id.rl_alert_dialog_msg_root);
        TextView tv_alert_dialog_title = (TextView) v.findViewById(R.id.tv_alert_dialog_msg_title);
        TextView tv_alert_dialog_msg = (TextView) v.findViewById(R.id.tv_alert_dialog_msg_msg);
        ImageView img_alert_dialog = (ImageView) v.findViewById(R.id.iv_alert_dialog_msg_image);
        ImageView img_alert_dialog_hint_flag = (ImageView) v.findViewById(R.id.iv_alert_dialog_hint_flag_img);
        Button btn_alert_dialog_oneBtn = (Button) v.findViewById(R.id.btn_alert_dialog_msg_one_ok);
        Button btn_alert_dialog_twoBtn_ok = (Button) v.findViewById(R.id.btn_alert_dialog_msg_two_ok);
        Button btn_alert_dialog_twoBtn_cancel = (Button) v.findViewById(R.id.btn_alert_dialog_msg_two_cancel);
        //layout_alert_dialog_btns_root:两个按钮的根布局
        LinearLayout layout_alert_dialog_btns_root = (LinearLayout) v.findViewById(R.id.ll_alert_dialog_msg_btns_root);

        // 顶部图标、文字和是否显示
        tv_alert_dialog_title.setText(title);
        // Type 10 hides the top icon and types 20 and 30 set its image; any other value leaves it
        // visible with no image set here.
        if(iconType == 20){
            img_alert_dialog_hint_flag.setBackgroundResource(R.mipmap.normal);
        }else if(iconType == 30){
            img_alert_dialog_hint_flag.setBackgroundResource(R.mipmap.cry);
        }
        img_alert_dialog_hint_flag.setVisibility(iconType == 10?View.GONE: View.VISIBLE);
        // hasMsg is always true at this point, so these three views are shown; the message falls
        // back to empty text, and an iconRes of 0 or below sets image id 0.
        rlayout_alert_dialog_custom.setVisibility(hasMsg?View.VISIBLE: View.GONE);
        tv_alert_dialog_msg.setVisibility(hasMsg?View.VISIBLE: View.GONE);
        img_alert_dialog.setVisibility(hasMsg?View.VISIBLE: View.GONE);
        if(hasMsg){
            tv_alert_dialog_msg.setText(!TextUtils.isEmpty(msg)?msg:"");
            img_alert_dialog.setImageResource(iconRes > 0?iconRes:0);
        }
        // Added to the message area alongside the text and image views, not in place of them.
        if(customView != null){
            rlayout_alert_dialog_custom.addView(customView);
            rlayout_alert_dialog_custom.setVisibility(View.VISIBLE);
        }

        // 按钮点击监听器
        final OnClickListener negativeClick = null == nListener ? new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) { }
        } : nListener;
        // Null listeners on either side become no-ops, so a click still dismisses the dialog and
        // moves the queue on.
        final OnClickListener positiveClick = null == pListener ? new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) { }
        } : pListener;

        // Colors are resource ids resolved through getColor; 0 keeps the layout default.
        if(textColor != 0){
            btn_alert_dialog_oneBtn.setTextColor(context.getResources().getColor(textColor));
            btn_alert_dialog_twoBtn_ok.setTextColor(context.getResources().getColor(textColor));
        }
        if(cancelTextColor != 0){
            btn_alert_dialog_twoBtn_cancel.setTextColor(context.getResources().getColor(cancelTextColor));
        }

        // 按钮的显示和隐藏
        if(TextUtils.isEmpty(pStr) && TextUtils.isEmpty(nStr)){ // 两个按钮中文字都为空时，隐藏按钮布局
            // With no buttons, the dialog closes only by cancel (back key or outside touch, where
            // enabled) or by dismissAll.
            layout_alert_dialog_btns_root.setVisibility(View.GONE);
        }else if(!TextUtils.isEmpty(pStr) && !TextUtils.isEmpty(nStr)){ // 两个按钮中文字都不为空时，显示按钮布局，显示两个按钮布局
            layout_alert_dialog_btns_root.setVisibility(View.VISIBLE);
            llayout_alert_dialog_oneBtn.setVisibility(View.GONE);
            llayout_alert_dialog_twoBtn.setVisibility(View.VISIBLE);
            btn_alert_dialog_twoBtn_cancel.setText(nStr);
            btn_alert_dialog_twoBtn_ok.setText(pStr);
            btn_alert_dialog_twoBtn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener runs before dismissDialogs, so it still sees this dialog at the
                    // head of the queue; afterwards the head is removed and the next queued dialog
                    // is shown.
                    negativeClick.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    dismissDialogs(context);
                }
            });
            btn_alert_dialog_twoBtn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    positiveClick.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    dismissDialogs(context);
                }
            });
        }else{
          //如果pStr为空，使用nStr设置文字，否则使用pStr；监听器使用pListener
            layout_alert_dialog_btns_root.setVisibility(View.VISIBLE);
            llayout_alert_dialog_oneBtn.setVisibility(View.VISIBLE);
            llayout_alert_dialog_twoBtn.setVisibility(View.GONE);
            // With pStr null and nStr "Close", the single button reads "Close" but still calls
            // pListener with BUTTON_POSITIVE.
            btn_alert_dialog_oneBtn.setText(!TextUtils.isEmpty(pStr)?pStr:nStr);
            btn_alert_dialog_oneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    positiveClick.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    dismissDialogs(context);
                }
            });
        }

        //设置dialog的背景为透明
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shown once so the content view can be set, then kept only if it heads the queue.
                // Two dialogs created back to back give queue sizes 1 and 2, so the first stays up
                // and the second is hidden until the first is dismissed.
                dialog.show();
                dialog.setContentView(v);
                if(enqueueDialog(context, dialog)){
                    dialog.show();
                }else{
                    dialog.hide();
                }
            }
        });
        // When called off the UI thread, this returns before the runnable runs, so the caller may
        // get a dialog that is not yet shown or queued.
        return dialog;
    }

    private static void dismissDialogs(Context context){
        // Removes the head, which is the dialog on screen, and dismisses it only if it is still
        // showing.
        final AlertDialog dismissDialog = pollDialog(context.hashCode());
        if(dismissDialog != null && dismissDialog.isShowing()){
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissDialog.dismiss();
                }
            });
        }
        // Shows the new head, if there is one; it was hidden when it was enqueued.
        final AlertDialog showDialog = peekDialog(context.hashCode());
        if(showDialog != null){
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialog.show();
                }
            });
        }
    }

    private static synchronized boolean enqueueDialog(Context context, AlertDialog dialog){
        int cHashCode = context.hashCode();
        Queue<AlertDialog> q = dialogQueues.get(cHashCode);
        if(q == null)
            q = new LinkedList<AlertDialog>();
        q.add(dialog);
        dialogQueues.put(cHashCode, q);
        // True only for a dialog added to an empty queue, meaning it may be shown now.
        return (q.size()==1);
    }

    private static synchronized AlertDialog pollDialog(int key){
        Queue<AlertDialog> q = dialogQueues.get(key);
        // A missing or empty queue gives null, so dismissDialogs does nothing for a context with
        // no dialogs.
        if(q == null || q.size() <= 0)
            return null;
        else
            return q.poll();
    }

    private static synchronized AlertDialog peekDialog(int key){
        Queue<AlertDialog> q = dialogQueues.get(key);
        if(q == null || q.size() <= 0)
            return null;
        else
            return q.peek();
    }

    /**
     * Drains this context's queue, dismissing every dialog in it, hidden ones too, and drops the
     * entry so nothing stays keyed to this context. A null context is a no-op.
     */
    public static synchronized void dismissAll(Context context){
        if(context != null) {
            int cHashCode = context.hashCode();
            Queue<AlertDialog> q = dialogQueues.get(cHashCode);
            if (q != null) {
                AlertDialog dialog;
                while (q.peek() != null) {
                    dialog = q.poll();
                    dialog.dismiss();
                }
                q.clear();
                dialogQueues.remove(context.hashCode());
            }
        }
    }

    public static void showToast(final Activity activity, String msg){
        // Short toasts pass 1500 and long ones 3000, at the default position unless the centered
        // variant is used.
        showToastInternal(activity, msg, false, 1500);
    }

    public static void showCenterToast(final Activity activity, String msg){
        showToastInternal(activity, msg, true, 1500);
    }

    public static void showLongToast(final Activity activity, String msg){
        showToastInternal(activity, msg, false, 3000);
    }

    public static void showToastNoCancel(final Activity activity, String msg){
        showToast(activity, msg);
        // showToastInternal resets the flag to true on the calling thread, so this false lands
        // after it from any thread.
        toastCancelable = false;
    }

    public static void showLongToastNoCancel(final Activity activity, String msg){
        showLongToast(activity, msg);
        // Same ordering as showToastNoCancel: the flag is cleared after showLongToast has reset
        // it.
        toastCancelable = false;
    }

    /**
     *
     * @param activity 显示Toast的Activity
     * @param msg 提示内容
     * @param center true：在屏幕中央显示，false：在系统默认位置显示
     * @param duration 显示时长，1500或3000
     */
    public static void showToastInternal(final Activity activity, String msg, boolean center, final int duration){
        // Translation happens on the calling thread, before the UI-thread work.
        final String text = (translator==null)?msg:translator.translate(msg);
        // Every new toast starts out cancelable. Only the NoCancel callers flip this afterwards,
        // on this same thread.
        toastCancelable = true;
        // Display always runs on the UI thread, so these methods may be called from worker
        // threads; activity must not be null.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built from the application context because the static toast is kept after the
                // first activity that shows it is gone.
                if(toast == null)
                    toast = Toast.makeText(activity.getApplication(), text, duration);
                toast.setText(text);
                toast.setDuration(duration);
                // Gravity is set only when center is true.
                if(center)
                    toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * 取消当前显示的Toast，在onPause时调用
     */
    public static void cancelToast(){
        try {
            // Example: showToastNoCancel followed by onPause leaves the toast up and resets the
            // flag; a second onPause then cancels it.
            if(toast != null && toastCancelable)
                toast.cancel();
            toastCancelable = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface Translator{
        public String translate(String msg);
    }

    /**
     * Collects createDialog arguments, but only title, message, listeners, button texts and cancel
     * color have setters. Every other field stays 0, null or false: no icon or custom view,
     * default ok-button colors, no closing by back key or outside touch, and iconType 0, which
     * leaves the top icon visible with no image set here.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private int iconRes;
        private View customView;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        private String positiveText;
        private String negativeText;
        private int textColor;
        private int cancelTextColor;
        private boolean canceledOnTouchOutside;
        private boolean cancelable;
        private int iconType;

        public Builder(Context context, String title, String message) {
            this.context = context;
            this.title = title;
            this.message = message;
        }

        /**
         * @param pListener the positiveListener to set
         */
        public Builder setPositiveListener(OnClickListener pListener) {
            this.positiveListener = pListener;
            return Builder.this;
        }

        /**
         * @param nListener the negativeListener to set
         */
        public Builder setNegativeListener(OnClickListener nListener) {
            this.negativeListener = nListener;
            return Builder.this;
        }

        /**
         * @param pStr the pStr to set
         */
        public Builder setPositiveText(String pStr) {
            this.positiveText = pStr;
            return Builder.this;
        }

        /**
         * @param nStr the nStr to set
         */
        public Builder setNegativeText(String nStr) {
            this.negativeText = nStr;
            return Builder.this;
        }

        /**
         * @param cancelTextColor the cancelTextColor to set
         */
        public Builder setCancelTextColor(int cancelTextColor) {
            this.cancelTextColor = cancelTextColor;
            return Builder.this;
        }

        /**
         * @return the Dialog
         */
        public AlertDialog create(){
            // Each call builds, queues and returns a new dialog, so one Builder can create the
            // same dialog more than once.
            return createDialog(context, title, message, iconRes, customView, positiveListener, negativeListener,
                    positiveText, negativeText, textColor, cancelTextColor, canceledOnTouchOutside, cancelable, iconType);
        }
    }
}
