/*
 * Resizes an activity's content view to the visible window area so the soft keyboard does not
 * cover it. register attaches a global layout listener. Each layout pass compares the visible
 * frame's bottom edge with the last one seen and resizes only when it changed.
 */
package com.altevia.miceking.utils.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘弹出自适应Helper类。
 */
public class SoftKeyboardResizer
{
    private Activity activity;
    private View contentView;
    private int lastVisibleBottom;
    private FrameLayout.LayoutParams contentParams;


    public SoftKeyboardResizer(Activity activity)
    {
        this.activity = activity;
    }


    public void register()
    {
        // register must run after setContentView, since it reads the first child of
        // android.R.id.content and its FrameLayout params.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                resizeContent();
            }
        });

        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }


    private void resizeContent()
    {
        int bottom = getVisibleBottom();

        if (bottom != lastVisibleBottom)
        {
            int screenHeight = contentView.getRootView().getHeight();
            int keyboardHeight = screenHeight - bottom;

            // A hidden area over a quarter of the root height counts as a keyboard. With a 1920 px
            // root and bottom 1200, 720 > 480, so height becomes 1200; with bottom 1850 the 70 px
            // gap counts as closed and height becomes 1850.
            if (keyboardHeight > screenHeight / 4)
            {
                // 软键盘弹起
                contentParams.height = screenHeight - keyboardHeight;
            }
            else
            {
                // 软键盘关闭
                contentParams.height = bottom - getBottomOffset();
            }

            contentView.requestLayout();
            lastVisibleBottom = bottom;
        }
    }


    private int getVisibleBottom()
    {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);

        return rect.bottom;
    }


    private int getBottomOffset()
    {
        return 0;
    }
}
