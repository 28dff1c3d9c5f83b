package com.altevia.miceking.utils.x_listview;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类
 * Holds the context, the row list and an optional shared click listener; subclasses write getView.
 * The list is kept by reference, so callers refill it and then call notifyDataSetChanged.
 */
public abstract class BaseListAdapter extends BaseAdapter {
    protected Context mContext;
    protected List<?> mList;
    protected View.OnClickListener mOnClickListener;

    public BaseListAdapter(Context context, List<?> list) {
        this(context, list, null);
    }

    public BaseListAdapter(Context context, List<?> list, View.OnClickListener onClickListener) {
        this.mContext = context;
        this.mList = list;
        this.mOnClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
