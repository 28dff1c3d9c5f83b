/*
 * A ViewPager whose swiping can be switched off and whose one-argument setCurrentItem uses a
 * configurable animate flag.
 */
package com.altevia.miceking.utils.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
    private boolean scrollEnabled = true;
    private boolean showScrollAnim = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsCanScroll(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When swiping is disabled, both touch methods return false, so swipes never change the
        // page and touches are left to child views.
        if (this.scrollEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.scrollEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    public void setIsShowScrollAnim(boolean show) {
        this.showScrollAnim = show;
    }

    @Override
    public void setCurrentItem(int item) {
        // Uses showScrollAnim, so false jumps straight to the page; the two-argument form ignores
        // the flag.
        super.setCurrentItem(item, this.showScrollAnim);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }
}
