/*
 * Attaches the early-payment row holder's three text views to views found by id under a source,
 * and detaches them again. bind looks up each id with findRequiredView, which fails when the id is
 * absent, then casts the result to the field's type. unbind sets the same three fields to null, so
 * the holder stops holding the row's views.
 */
package com.altevia.lirenhui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.altevia.lirenhui.R;

public class BillDetailsXListViewAdapter$ViewHolderEarlyPayment$$ViewBinder<T extends BillDetailsXListViewAdapter.ViewHolderEarlyPayment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted string only names the field in the message raised when the view is missing or has
    // the wrong type.
    view = finder.findRequiredView(source, R.id.tv_item_bill_details_activity_early_payment_key, "field 'tvItemBillDetailsActivityEarlyPaymentKey'");
    target.tvItemBillDetailsActivityEarlyPaymentKey = finder.castView(view, R.id.tv_item_bill_details_activity_early_payment_key, "field 'tvItemBillDetailsActivityEarlyPaymentKey'");
    view = finder.findRequiredView(source, R.id.tv_item_bill_details_activity_early_payment_value, "field 'tvItemBillDetailsActivityEarlyPaymentValue'");
    target.tvItemBillDetailsActivityEarlyPaymentValue = finder.castView(view, R.id.tv_item_bill_details_activity_early_payment_value, "field 'tvItemBillDetailsActivityEarlyPaymentValue'");
    // The message names getTvItemBillDetailsActivityEarlyPaymentHint exactly as the holder
    // declares it, so an error for the hint view reports that field.
    view = finder.findRequiredView(source, R.id.tv_item_bill_details_activity_early_payment_hint, "field 'getTvItemBillDetailsActivityEarlyPaymentHint'");
    target.getTvItemBillDetailsActivityEarlyPaymentHint = finder.castView(view, R.id.tv_item_bill_details_activity_early_payment_hint, "field 'getTvItemBillDetailsActivityEarlyPaymentHint'");
  }

  @Override public void unbind(T target) {
    target.tvItemBillDetailsActivityEarlyPaymentKey = null;
    target.tvItemBillDetailsActivityEarlyPaymentValue = null;
    target.getTvItemBillDetailsActivityEarlyPaymentHint = null;
  }
}
