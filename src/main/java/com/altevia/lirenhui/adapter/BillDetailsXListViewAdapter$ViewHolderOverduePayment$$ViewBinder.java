/*
 * Attaches the overdue-payment row holder's amount, stage and status text views by id, and clears
 * them in unbind. ButterKnife.bind in that holder's constructor reaches this binder, so each new
 * row view passes through bind once.
 */
package com.altevia.lirenhui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.altevia.lirenhui.R;

public class BillDetailsXListViewAdapter$ViewHolderOverduePayment$$ViewBinder<T extends BillDetailsXListViewAdapter.ViewHolderOverduePayment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field gets a required lookup and then a cast. The first id that is missing or is not a
   * TextView stops binding with an error naming that field.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_bill_details_activity_overdue_payment_money, "field 'tvItemBillDetailsActivityOverduePaymentMoney'");
    target.tvItemBillDetailsActivityOverduePaymentMoney = finder.castView(view, R.id.tv_item_bill_details_activity_overdue_payment_money, "field 'tvItemBillDetailsActivityOverduePaymentMoney'");
    view = finder.findRequiredView(source, R.id.tv_item_bill_details_activity_overdue_payment_stages, "field 'tvItemBillDetailsActivityOverduePaymentStages'");
    target.tvItemBillDetailsActivityOverduePaymentStages = finder.castView(view, R.id.tv_item_bill_details_activity_overdue_payment_stages, "field 'tvItemBillDetailsActivityOverduePaymentStages'");
    view = finder.findRequiredView(source, R.id.tv_item_bill_details_activity_overdue_payment_status, "field 'tvItemBillDetailsActivityOverduePaymentStatus'");
    target.tvItemBillDetailsActivityOverduePaymentStatus = finder.castView(view, R.id.tv_item_bill_details_activity_overdue_payment_status, "field 'tvItemBillDetailsActivityOverduePaymentStatus'");
  }

  /**
   * Nulling all three fields drops the holder's references to the row's views. Reading them after
   * this gives null.
   */
  @Override public void unbind(T target) {
    target.tvItemBillDetailsActivityOverduePaymentMoney = null;
    target.tvItemBillDetailsActivityOverduePaymentStages = null;
    target.tvItemBillDetailsActivityOverduePaymentStatus = null;
  }
}
