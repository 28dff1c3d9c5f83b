/*
 * Supplies overdue-detail rows to an XListView, inflating item_bill_overdue_details_activity once
 * per row view and caching its bound holder in the view's tag. Each row's key and value texts come
 * from the position.
 */
package com.altevia.lirenhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.lirenhui.R;
import com.altevia.miceking.utils.x_listview.BaseXListViewAdapter;

import java.util.List;

public class BillOverdueDetailsAdapter extends BaseXListViewAdapter {

    /**
     * It uses the base constructor without a click listener, and getView attaches no listener to
     * the rows.
     */
    public BillOverdueDetailsAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderOverdueDetails holder;
        // Only a fresh view is inflated and bound. A recycled one returns its holder through
        // getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bill_overdue_details_activity, null);
            holder = new ViewHolderOverdueDetails(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderOverdueDetails) convertView.getTag();
        }

        // Key and value both read "item:" followed by the position, for example "item:0" for the
        // first row. The header, footer and split views stay as the layout defines them.
        holder.tvItemBillOverdueDetailsActivityKey.setText("item:" + position);
        holder.tvItemBillOverdueDetailsActivityValue.setText("item:" + position);

        return convertView;
    }

    static class ViewHolderOverdueDetails {
        @Bind(R.id.view_item_bill_overdue_details_activity_header)
        FrameLayout viewItemBillOverdueDetailsActivityHeader;
        @Bind(R.id.view_item_bill_overdue_details_activity_header_text)
        TextView viewItemBillOverdueDetailsActivityHeaderText;
        @Bind(R.id.tv_item_bill_overdue_details_activity_key)
        TextView tvItemBillOverdueDetailsActivityKey;
        @Bind(R.id.tv_item_bill_overdue_details_activity_value)
        TextView tvItemBillOverdueDetailsActivityValue;
        @Bind(R.id.view_item_bill_overdue_details_activity_footer)
        View viewItemBillOverdueDetailsActivityFooter;
        @Bind(R.id.view_item_bill_overdue_details_activity_split_bottom)
        View viewItemBillOverdueDetailsActivitySplitBottom;

        /**
         * Binding requires all six ids in the inflated view and fails on the first one that is
         * missing.
         */
        ViewHolderOverdueDetails(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
