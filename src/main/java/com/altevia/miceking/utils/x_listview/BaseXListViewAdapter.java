/*
 * Abstract adapter base for XListView rows that adds nothing to BaseListAdapter; both constructors
 * pass the context, list and optional click listener straight through.
 */
package com.altevia.miceking.utils.x_listview;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * XListView适配器基类
 */
public abstract class BaseXListViewAdapter extends BaseListAdapter {

    public BaseXListViewAdapter(Context context, List<?> list) {
        super(context, list);
    }

    public BaseXListViewAdapter(Context context, List<?> list, View.OnClickListener onClickListener) {
        super(context, list, onClickListener);
    }
}
