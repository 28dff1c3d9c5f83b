/*
 * A view that takes exactly the status bar's height and the screen's width, serving as a spacer at
 * the top of a layout.
 */
package com.altevia.miceking.utils.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * 状态栏占位布局
 */
public class StatusBarLayout extends View {
    private Context context;

    public StatusBarLayout(Context context) {
        super(context);
        this.context = context;
    }

    public StatusBarLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public StatusBarLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: width is the screen width, and height is the status bar
        // height from KitKat on and 0 before, so the view collapses there.
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = getStatusBarHeight(context);
        }

        int widthPixs = context.getResources().getDisplayMetrics().widthPixels;
        setMeasuredDimension(widthPixs, statusBarHeight);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system dimen is absent, and then the height is 0.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
