/*
 * Supplies bill-detail rows to an XListView through BaseXListViewAdapter, inflating one
 * overdue-payment layout per row view. Each row view is reused through a holder stored as its tag.
 * getView fills the amount, stage and status texts from the position alone. It then tags the row
 * with its position and attaches the listener passed to the constructor, so one listener serves
 * every row.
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
import com.altevia.miceking.utils.x_listview.BaseXListViewAdapter;

import java.util.List;

/**
 *          账单详情 - XListView适配器
 */
public class BillDetailsXListViewAdapter extends BaseXListViewAdapter {

    public BillDetailsXListViewAdapter(Context context, List<?> list, View.OnClickListener onClickListener) {
        super(context, list, onClickListener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderOverduePayment holder;
        // A recycled view already carries its holder as its tag, so inflating and binding happen
        // only when a new row view is needed.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bill_details_activity_overdue_payment, null);
            holder = new ViewHolderOverduePayment(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderOverduePayment) convertView.getTag();
        }
        // The position is appended as digits, not added. Position 3 gives "803元", and position 12
        // gives "8012元".
        holder.tvItemBillDetailsActivityOverduePaymentMoney.setText("80" + position + "元");
        holder.tvItemBillDetailsActivityOverduePaymentStages.setText("02/12期");
        holder.tvItemBillDetailsActivityOverduePaymentStatus.setText("已逾期");

        // This keyed tag sits beside the unkeyed holder tag set above without replacing it. A
        // click handler can read it back to learn which row was clicked.
        convertView.setTag(R.id.tag_first, position);
        convertView.setOnClickListener(mOnClickListener);

        return convertView;
    }

    static class ViewHolderOverduePayment {
        @Bind(R.id.tv_item_bill_details_activity_overdue_payment_money)
        TextView tvItemBillDetailsActivityOverduePaymentMoney;
        @Bind(R.id.tv_item_bill_details_activity_overdue_payment_status)
        TextView tvItemBillDetailsActivityOverduePaymentStatus;
        @Bind(R.id.tv_item_bill_details_activity_overdue_payment_stages)
        TextView tvItemBillDetailsActivityOverduePaymentStages;

        /**
         * Binding here fills all three text views, and it fails if the inflated layout lacks any
         * of their ids.
         */
        ViewHolderOverduePayment(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolderEarlyPayment {
        @Bind(R.id.tv_item_bill_details_activity_early_payment_key)
        TextView tvItemBillDetailsActivityEarlyPaymentKey;
        @Bind(R.id.tv_item_bill_details_activity_early_payment_value)
        TextView tvItemBillDetailsActivityEarlyPaymentValue;
        @Bind(R.id.tv_item_bill_details_activity_early_payment_hint)
        TextView getTvItemBillDetailsActivityEarlyPaymentHint;
    }

}
