package com.altevia.miceking.utils.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altevia.miceking.utils.R;

/**
 * 空白视图
 * ImageView 和 TextView
 */
public class ListEmptyView {
    // 提示容器
    private View emptyView = null;
    // 图片显示
    private ImageView picView = null;
    // 文字显示
    private TextView infoView = null;

    // 私有化构造方法
    private ListEmptyView(Context context, ListView list) {
        // The list must already have a ViewGroup parent. The view is inflated with that parent's
        // layout params but not attached; it is added on the next line.
        emptyView = LayoutInflater.from(context).inflate(R.layout.list_empty_info, (ViewGroup) list.getParent(), false);
        ((ViewGroup) list.getParent()).addView(emptyView);
        bindViews();
        // From here the ListView shows emptyView in its own place whenever its adapter is empty.
        list.setEmptyView(emptyView);
    }

    /**
     * 附加一个提示视图到列表空视图
     *
     * @param context
     * @param list
     * @return ListEmptyView
     */
    public static ListEmptyView attach(Context context, ListView list) {
        return new ListEmptyView(context, list);
    }

    /**
     * 初始化必须实例
     */
    private void bindViews() {
        picView = (ImageView) emptyView.findViewById(R.id.iv_list_empty_info_pic);
        infoView = (TextView) emptyView.findViewById(R.id.tv_list_empty_info_info);
    }

    /**
     * 设置提示文字内容
     *
     * @param info
     * @return ListEmptyView
     */
    public ListEmptyView setInfo(String info) {
        // null is shown as empty text.
        if (info == null) {
            info = "";
        }
        infoView.setText(info);
        return this;
    }

    /**
     * @param colorResId
     * @return ListEmptyView
     */
    public ListEmptyView setInfoColor(int colorResId) {
        // A colour resource id; values of 0 or less leave the current text color unchanged.
        if (colorResId > 0) {
            infoView.setTextColor(infoView.getResources().getColor(colorResId));
        }
        return this;
    }

    /**
     * @param pic
     * @return ListEmptyView
     */
    public ListEmptyView setPicResource(int pic) {
        picView.setBackgroundResource(pic);
        return this;
    }
}
