/*
 * Supplies list rows for bill detail entries and picks one of two row layouts for each entry by
 * whether its status is empty. getView reads the item at the position as a
 * ResGetBillEntity.BillDetailListBean. It reuses convertView only when its plain tag holds the
 * holder class for the chosen layout; otherwise it inflates a new row and tags it with a new
 * holder. Both kinds of row show the repay date and the due amount, but they differ in their other
 * fields and in click handling.
 */
package com.altevia.lirenhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.lirenhui.R;
import com.altevia.lirenhui.entities.response.ResGetBillEntity;
import com.altevia.lirenhui.utils.AppUtils;
import com.altevia.miceking.utils.x_listview.BaseListAdapter;

import java.util.List;
import java.util.Locale;

public class BillXListViewAdapter extends BaseListAdapter {
    /**
     * getView attaches the inherited mOnClickListener only to rows whose status is not empty.
     */
    public BillXListViewAdapter(Context context, List<?> data, View.OnClickListener clickListener) {
        super(context, data, clickListener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderUnamortized unamortized = null;
        ViewHolderAmortized amortized = null;
        // Every item in mList must be a BillDetailListBean, or this cast throws
        // ClassCastException.
        ResGetBillEntity.BillDetailListBean billDetail = (ResGetBillEntity.BillDetailListBean) mList.get(position);
        // An empty status, as judged by AppUtils.isEmptyValue, selects the amortized layout. Any
        // other status selects the unamortized layout and is itself shown as text there.
        if (AppUtils.isEmptyValue(billDetail.getBillDetailStatus())) {
            // A recycled view of the other item type cannot be reused
            if (convertView != null && !(convertView.getTag() instanceof ViewHolderAmortized)) {
                convertView = null;
            }
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bill_fragment_bills_amortized, null);
                amortized = new ViewHolderAmortized(convertView);
                convertView.setTag(amortized);
            } else {
                amortized = (ViewHolderAmortized) convertView.getTag();
            }
            amortized.tvItemBillFragmentBillsAmortizedDate.setText(billDetail.getRepayDate());
            // Float.valueOf parses the amount string before it is formatted with two decimals, so
            // "1234.5" shows as "1234.50". A string that does not parse throws
            // NumberFormatException.
            amortized.tvItemBillFragmentBillsAmortizedMoney.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%.2f", Float.valueOf(billDetail.getDueSumamt())));
            // Builds the period label from the current and total periods, so 3 and 12 give
            // "3/12期".
            amortized.tvItemBillFragmentBillsAmortizedStage.setText(String.format("%s/%s期", billDetail.getBillPeriod(), billDetail.getSumPeriod()));
            // This keyed tag is stored apart from the plain tag, so the holder set by
            // setTag(amortized) survives and the instanceof check still finds it on reuse.
            convertView.setTag(R.id.tag_first, position);
        } else {
            if (convertView != null && !(convertView.getTag() instanceof ViewHolderUnamortized)) {
                convertView = null;
            }
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bill_fragment_bills_unamortized, null);
                unamortized = new ViewHolderUnamortized(convertView);
                convertView.setTag(unamortized);
            } else {
                unamortized = (ViewHolderUnamortized) convertView.getTag();
            }
            unamortized.tvItemBillFragmentBillsUnamortizedDate.setText(billDetail.getRepayDate());
            unamortized.tvItemBillFragmentBillsUnamortizedMoney.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%.2f", Float.valueOf(billDetail.getDueSumamt())));
            // The interest is formatted like the amount but after a fixed prefix, so "12.3" shows
            // as that prefix followed by "12.30".
            unamortized.tvItemBillFragmentBillsUnamortizedStage.setText(String.format(Locale.SIMPLIFIED_CHINESE, "含利息%.2f", Float.valueOf(billDetail.getInterest())));
            unamortized.tvItemBillFragmentBillsUnamortizedStatus.setText(billDetail.getBillDetailStatus());
            // Amortized rows never reuse a view from this branch, so this listener never carries
            // over onto them.
            convertView.setOnClickListener(mOnClickListener);
        }

        return convertView;
    }

    static class ViewHolderUnamortized {
        @Bind(R.id.tv_item_bill_fragment_bills_unamortized_date)
        TextView tvItemBillFragmentBillsUnamortizedDate;
        @Bind(R.id.tv_item_bill_fragment_bills_unamortized_status)
        TextView tvItemBillFragmentBillsUnamortizedStatus;
        @Bind(R.id.tv_item_bill_fragment_bills_unamortized_money)
        TextView tvItemBillFragmentBillsUnamortizedMoney;
        @Bind(R.id.tv_item_bill_fragment_bills_unamortized_stage)
        TextView tvItemBillFragmentBillsUnamortizedStage;

        ViewHolderUnamortized(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolderAmortized {
        @Bind(R.id.tv_item_bill_fragment_bills_amortized_date)
        TextView tvItemBillFragmentBillsAmortizedDate;
        @Bind(R.id.tv_item_bill_fragment_bills_amortized_stage)
        TextView tvItemBillFragmentBillsAmortizedStage;
        @Bind(R.id.tv_item_bill_fragment_bills_amortized_money)
        TextView tvItemBillFragmentBillsAmortizedMoney;

        ViewHolderAmortized(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
