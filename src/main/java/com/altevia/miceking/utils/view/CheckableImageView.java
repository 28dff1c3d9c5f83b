/*
 * An ImageView that keeps a checked flag, exposes it to drawables as state_checked, and flips it
 * on every click once a click listener has been set.
 */
package com.altevia.miceking.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * 实现checkable接口的ImageView
 */
public class CheckableImageView extends ImageView implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked = false;

    public CheckableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableImageView(Context context) {
        super(context);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so that mergeDrawableStates has room to add state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public void setChecked(boolean checked) {
        // Only a real change triggers refreshDrawableState, so repeated calls with the same value
        // redraw nothing.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // The wrapper toggles first, so the caller's listener already sees the new state; passing
        // null still installs the toggling.
        super.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                toggle();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
