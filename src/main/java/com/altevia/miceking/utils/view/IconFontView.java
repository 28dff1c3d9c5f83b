/*
 * A TextView drawn with the shared icon typeface that can swap to alternate text and colour while
 * pressed through its parent. The constructor sets the typeface and reads the pressed text and
 * colour attributes. onTouchEvent and dispatchSetPressed snapshot the normal text and colour;
 * dispatchSetPressed then swaps in the pressed values and restores the snapshot on release.
 */
package com.altevia.miceking.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.altevia.miceking.utils.R;
import com.altevia.miceking.utils.UtilsApp;
import com.altevia.miceking.utils.common.AppLogger;

import junit.framework.Assert;

/**
 * 图标字体控件
 */
public class IconFontView extends TextView {

    private boolean autoConfig = true;
    private String pressedText;
    private int pressedTextColor;
    private String normalText;
    private int normalTextColor;
    private Context context;

    public IconFontView(Context context) {
        this(context, null);
    }

    public IconFontView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFontView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // 预览时不需要下面的逻辑
        if (isInEditMode()) {
            return;
        }
        // UtilsApp.typeface must be set before any IconFontView is inflated outside the editor, or
        // this assertion throws.
        Assert.assertNotNull("未对IconFontView进行配置,请重新初始化!", UtilsApp.typeface);
        setTypeface(UtilsApp.typeface);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconFontViewAttr);
        pressedText = a.getString(R.styleable.IconFontViewAttr_clicked_text);
        // 0 is read as not set, so a fully transparent pressed colour cannot be used.
        pressedTextColor = a.getColor(R.styleable.IconFontViewAttr_clicked_textColor, 0);
        a.recycle();
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            normalText = getText().toString();
            normalTextColor = getCurrentTextColor();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        // Only acts when the view copies its parent's state; otherwise pressing leaves the text
        // and colour unchanged.
        if (isDuplicateParentStateEnabled()) {
            AppLogger.log("dispatchSetPressed:" + pressed);
            if (pressed) {
                // Taken here too, as the parent may be pressed by a touch this view never saw.
                normalText = getText().toString();
                normalTextColor = getCurrentTextColor();
                if (pressedText != null) {
                    setText(pressedText);
                }
                if (pressedTextColor != 0) {
                    setTextColor(pressedTextColor);
                }
            } else {
                // Restores the snapshot from the last press or ACTION_DOWN, undoing any pressed
                // text or colour.
                setText(normalText);
                setTextColor(normalTextColor);
            }
        }

    }

}
