/*
 * Disables a button and shows the remaining seconds on it once a second. When the countdown ends
 * or is cancelled, it either restores the button itself or hands control to a listener.
 */
package com.altevia.miceking.utils.common;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;

/**
 * 定时更新按钮文字，实现倒计时显示效果。
 */
public class CountdownButtonTimer extends CountDownTimer
{
    public interface Listener
    {
        /**
         * 倒计时结束后通知。
         */
        void onCountdownFinished();
    }

    private Listener listener;
    private Button button;
    private String defaultText;


    /**
     * 根据传入的时长和按钮对象创建倒计时对象。
     * @param millisInFuture 倒计时时长
     * @param buttonObj 用于显示倒计时数字的按钮
     */
    public CountdownButtonTimer(long millisInFuture, Button buttonObj, Listener listenerObj)
    {
        // Ticks every 1000 ms; the button's text at construction time is kept as the restore text.
        super(millisInFuture, 1000);

        button = buttonObj;

        defaultText = button.getText().toString();
        listener = listenerObj;
    }


    /**
     * 开启倒计时。
     */
    public void startCountdown()
    {
        button.setEnabled(false);
        start();
    }


    /**
     * 取消倒计时。
     */
    public void cancelCountdown()
    {
        cancel();
        // cancel() stops the timer without calling onFinish, so finish handling is invoked
        // directly here.
        notifyFinished();
    }


    @Override
    public void onTick(long millisUntilFinished)
    {
        long second = 0L;
        long ONE_SECOND = 1000L; // 一秒钟

        if (millisUntilFinished > 0)
        {
            // Integer division truncates: 59600 ms left shows "59s".
            second = millisUntilFinished / ONE_SECOND;
        }

        if (button != null)
        {
            button.setText(second + "s");
        }
    }


    @Override
    public void onFinish()
    {
        notifyFinished();
    }


    /**
     * 设置倒计时结束后的状态，并通知listener倒计时已经结束。
     */
    private void notifyFinished()
    {
        // Without a listener, the button is re-enabled with its original text, or a fallback if
        // that was empty. With a listener, restoring the button is left to it.
        if (listener == null)
        {
            AppLogger.logObject("dev listener 为null");
            if (button != null)
            {
                if (TextUtils.isEmpty(defaultText))
                {
                    defaultText = "获取验证码";
                }

                button.setText(defaultText);
                button.setEnabled(true);
            }
        }
        else
        {
            AppLogger.logObject("dev listener 不为null");
            listener.onCountdownFinished();
        }

    }
}
