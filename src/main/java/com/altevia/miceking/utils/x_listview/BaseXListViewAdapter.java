package com.altevia.miceking.utils.x_listview;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * XListView适配器基类
 * The same adapter as BaseListAdapter, with its members also reachable as context and
 * onClickListener (each refers to the same object as its m-prefixed twin).
 */
public abstract class BaseXListViewAdapter extends BaseListAdapter {
    protected Context context;
    protected View.OnClickListener onClickListener;

    public BaseXListViewAdapter(Context context, List<?> list) {
        this(context, list, null);
    }

    public BaseXListViewAdapter(Context context, List<?> list, View.OnClickListener onClickListener) {
        super(context, list, onClickListener);
        this.context = context;
        this.onClickListener = onClickListener;
    }
}
