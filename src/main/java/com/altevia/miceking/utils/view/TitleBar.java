/*
 * Wraps a title bar layout found by the id root_title_bar_builder inside an Activity or a View,
 * with chainable setters for its title, left and right buttons, colours, indicator and progress
 * bar. The constructor finds the root, then bindViews looks up each child and resets the bar to a
 * blank state with the optional parts hidden. The click setters check visibility at the moment
 * they are called, so texts, icons or the arrow must be set first; enableBackNavigation works only
 * with the Activity constructor.
 */
package com.altevia.miceking.utils.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altevia.miceking.utils.R;
import com.altevia.miceking.utils.common.AppLogger;

/**
 * 顶栏
 */
public class TitleBar {
    protected StatusBarLayout statusBar;// 状态栏
    protected RelativeLayout container;// 内容
    protected TextView leftText;// 左文字按钮
    protected ImageView leftArrow;// 左箭头
    protected IconFontView leftIcon;// 左图标按钮
    protected IconFontView rightIcon;// 右图标按钮
    protected TextView rightText;// 右文字按钮
    protected ImageView rightIndicator;// 右新信息提醒符号
    protected TextView titleText;// 中间标题

    protected View leftRoot;// 左按钮容器
    protected View rightRoot;// 右按钮容器

    protected ProgressBar progressBar;// 底线进度条

    // 根布局容器
    protected View rootView;
    // 根布局容器标识符
    protected int rootId;
    // 所属Activity
    protected Activity activity = null;

    /**
     * The root must exist under this id, since bindViews dereferences it and each child straight
     * away.
     */
    public TitleBar(Activity activity) {
        this.activity = activity;
        rootId = R.id.root_title_bar_builder;
        rootView = this.activity.findViewById(getRootId());
        bindViews();
    }

    /**
     * No Activity is kept here, so enableBackNavigation later does nothing.
     */
    public TitleBar(View view) {
        rootId = R.id.root_title_bar_builder;
        rootView = view.findViewById(getRootId());
        bindViews();
    }

    /**
     * 根控件的资源
     *
     * @return
     */
    protected int getRootId() {
        return rootId;
    }

    /**
     * 以某种形式初始化根布局
     */
    protected void bindViews() {
        statusBar = (StatusBarLayout) rootView.findViewById(R.id.sb_titlebar_statusbar);
        container = (RelativeLayout) rootView.findViewById(R.id.rl_titlebar_relative_layout_container);

        leftText = (TextView) rootView.findViewById(R.id.tv_titlebar_left_textview);

        titleText = (TextView) rootView.findViewById(R.id.tv_titlebar_middle_textview);

        leftArrow = (ImageView) rootView.findViewById(R.id.iv_titlebar_left_default_arrow);
        leftIcon = (IconFontView) rootView.findViewById(R.id.tv_titlebar_left_iconfont);
        rightIcon = (IconFontView) rootView.findViewById(R.id.tv_titlebar_right_iconfont);
        rightText = (TextView) rootView.findViewById(R.id.tv_titlebar_right_textview);
        rightIndicator = (ImageView) rootView.findViewById(R.id.iv_titlebar_right_indicator_msg);

        leftRoot = rootView.findViewById(R.id.ll_titlebar_left_root);
        rightRoot = rootView.findViewById(R.id.ll_titlebar_right_root);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_titlebar_bottom_progressbar);

        // Hides the optional parts and shows the container, so a new bar shows only what callers
        // set next.
        leftArrow.setVisibility(View.GONE);
        setBarVisible(true);
        setLeftIcon(null);
        setLeftText(null);
        setTitle(null);
        setRightIcon(null);
        setRightText(null);
        setRightIndicator(false);
        progressBar.setVisibility(View.GONE);
        // Starts hidden at progress 0; callers reach it through getProgressBar to show or update
        // it.
        progressBar.setProgress(0);
    }

    /**
     * 设置是否可见
     *
     * @param visible
     * @return
     */
    public TitleBar setBarVisible(boolean visible) {
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 主标题
     *
     * @return
     */
    public TitleBar setTitle(String title) {
        // null and empty both hide the title; the text is still set, so any old title is cleared.
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleText.setText(title);
        return this;
    }

    public TitleBar setTitle(int titleResId) {
        // Ids of 0 or below map to null and hide the title; the other int setters follow the same
        // rule.
        return setTitle(titleResId <= 0 ? null : rootView.getContext().getString(titleResId));
    }

    /**
     * 左文字按钮，为空时隐藏
     *
     * @param str
     * @return
     */
    public TitleBar setLeftText(String str) {
        if (TextUtils.isEmpty(str)) {
            // INVISIBLE, unlike the GONE used by the other setters, keeps the left text's space in
            // the layout.
            leftText.setVisibility(View.INVISIBLE);
        } else {
            leftText.setVisibility(View.VISIBLE);
            leftText.setText(str);
        }
        return this;
    }

    public TitleBar setLeftText(int strResId) {
        return setLeftText(strResId <= 0 ? null : rootView.getContext().getString(strResId));
    }

    public TitleBar setLeftIcon(String iconStr) {
        leftIcon.setVisibility(TextUtils.isEmpty(iconStr) ? View.GONE : View.VISIBLE);
        leftIcon.setText(iconStr);
        return this;
    }

    // 传递进来资源id类型iconStrResId
    public TitleBar setLeftIcon(int iconStrResId) {
        return setLeftIcon(iconStrResId <= 0 ? null : rootView.getContext().getString(iconStrResId));
    }

    public TitleBar setRightIcon(String str) {
        rightIcon.setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
        rightIcon.setText(str);
        return this;
    }

    public TitleBar setBarBackground(int colorResId) {
        // Negative ids leave the background unchanged.
        if (colorResId >= 0) {
            container.setBackgroundColor(rootView.getResources().getColor(colorResId));
        }
        return this;
    }

    public TitleBar setRightText(String str) {
        if (TextUtils.isEmpty(str)) {
            rightText.setVisibility(View.GONE);
        } else {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(str);
        }
        return this;
    }

    public TitleBar setStatusBarBackground(int colorResId) {
        if (colorResId >= 0) {
            statusBar.setBackgroundColor(rootView.getResources().getColor(colorResId));
        }
        return this;
    }

    /**
     * 右方提醒
     */
    public void setRightIndicator(boolean visible) {
        rightIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 底线加载条
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TitleBar setLeftClickListener(View.OnClickListener listener) {
        // Attaches to the whole left container only when the listener is non-null and a left
        // element is visible at call time; otherwise nothing changes, and null never removes an
        // earlier listener.
        if (listener != null && (leftIcon.getVisibility() == View.VISIBLE || leftText.getVisibility() == View.VISIBLE || leftArrow.getVisibility() == View.VISIBLE)) {
            leftRoot.setOnClickListener(listener);
        }
        return this;
    }

    public TitleBar setRightClickListener(View.OnClickListener listener) {
        // With the icon visible, the listener goes on both the icon and the right container, so
        // taps on either run it; visible right text alone gets only the container.
        if (listener != null && rightIcon.getVisibility() == View.VISIBLE) {
            rightIcon.setOnClickListener(listener);
        }
        if (listener != null && (rightIcon.getVisibility() == View.VISIBLE || rightText.getVisibility() == View.VISIBLE)) {
            rightRoot.setOnClickListener(listener);
        }
        return this;
    }

    public TitleBar showLeftArrow() {
        this.leftArrow.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置返回结束当前Activity功能
     *
     * @return
     */
    public TitleBar enableBackNavigation() {
        // Goes through setLeftClickListener, so a left element must already be visible (for
        // example, call showLeftArrow first); with the View constructor, activity is null and
        // nothing happens.
        if (activity != null) {
            setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLogger.log("TitleBar click left.");
                    activity.finish();
                }
            });
        }
        return this;
    }
}
