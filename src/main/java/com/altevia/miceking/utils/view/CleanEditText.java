/*
 * An EditText that either shows a clear button on the right while focused and non-empty, or draws
 * a coloured line along its bottom edge. initialize reads the right and bottom compound drawables
 * once to choose the clear icon and the line colour, then registers the view as its own focus and
 * text listener. onFocusChange and onTextChanged show or hide the icon through
 * setClearIconVisible, onTouchEvent empties the text when the icon is tapped, and onDraw paints
 * the line.
 */
package com.altevia.miceking.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.altevia.miceking.utils.R;

/**
 * 带清除按钮或者下划线的输入框
 * <p/>
 * 有两个模式，通过设置图标颜色判断
 * <p/>
 * 设置下划线时，下划线使用edittext drawableBottom设置的颜色，
 * 设置为透明色transparent get color 值为0
 * 设置为0xffffffff时，下划线不绘制。
 * <p/>
 * 设置清除按钮时，按钮图标使用edittext drawableRigh 参数，不能使用透明色，否则是下划线模式
 */

public class CleanEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    private Drawable clearIcon;
    /**
     * Mirrors focus so that onTextChanged only updates the icon while the field has focus.
     */
    private boolean focused;
    /**
     * -1, which is also the int value of opaque white, means no line is drawn; it stays -1 when
     * the bottom drawable is neither null nor a ColorDrawable.
     */
    private int underlineColor = -1;
    private Paint paint;

    public CleanEditText(Context context) {
        this(context, null);
    }

    public CleanEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CleanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize();
    }

    private void initialize() {

        paint = new Paint();
        paint.setStrokeWidth(dpToPx(getContext(), 3));

        Drawable[] drawables = getCompoundDrawables();

        // Index 3 is the bottom drawable: none gives the default gray line, while a ColorDrawable
        // gives its own colour (transparent becomes 0) and is removed so only the painted line
        // shows.
        Drawable underlineDrawable = drawables[3];
        if (null == underlineDrawable) {
            underlineColor = getResources().getColor(R.color.color_gray_f0f0f0);
        } else if (underlineDrawable instanceof ColorDrawable) {
            underlineColor = ((ColorDrawable) underlineDrawable).getColor();
            if (underlineColor == getResources().getColor(R.color.color_transparent)) {
                underlineColor = 0;
            }
            drawables[3] = null;
            setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }

        // Index 2 is the right drawable: none gives the default delete icon, a transparent
        // ColorDrawable turns the clear button off for good, and any other drawable becomes the
        // icon.
        clearIcon = drawables[2];
        if (null == clearIcon) {
            clearIcon = getResources().getDrawable(R.mipmap.icon_edit_delete);
        } else if (clearIcon instanceof ColorDrawable) {
            if (getResources().getColor(R.color.color_transparent) == ((ColorDrawable) clearIcon).getColor()) {
                clearIcon = null;
                drawables[2] = null;
                setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            }
        }
        // setCompoundDrawables draws with the drawable's current bounds, so the icon needs
        // intrinsic-size bounds to have any size.
        if (null != clearIcon)
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);

        // A View holds one focus listener, so setting another elsewhere replaces this one and the
        // icon stops following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable icon = getCompoundDrawables()[2];
            if (null != icon) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                int h = icon.getBounds().height();
                // The hit test needs x inside the right padding column and y within the icon's
                // height centred in the view; for example, height 100 and icon 40 give fromTop 30,
                // so y must be 31 to 69.
                int fromTop = (getHeight() - h) / 2;

                boolean isInnerWidth = x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight();
                boolean isInnerHeight = (y > fromTop && y < (fromTop + h));
                if (isInnerWidth && isInnerHeight) {
                    // Emptying the text fires onTextChanged, which hides the icon while focused;
                    // the event still goes on to super.
                    this.setText("");
                }
            }
        }

        return super.onTouchEvent(event);
    }

    private static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 2.75 gives 8.25 + 0.5 = 8.75,
        // which truncates to 8.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (underlineColor != -1) {
            paint.setColor(underlineColor);
            // The end x adds getScrollX so the line still reaches the right edge when the text is
            // scrolled.
            canvas.drawLine(0, getHeight() - 1, getScrollX() + getMeasuredWidth(), getHeight(), paint);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable icon = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                icon, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (this.focused) {
            setClearIconVisible(text.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable text) {
    }


}
