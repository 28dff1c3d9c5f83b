/*
 * Fills the three text fields of a BillXListViewAdapter.ViewHolderAmortized from a row view, and
 * clears them again. bind looks up each id in source and stores the view in the holder field of
 * the same name. unbind sets those fields back to null, so it is meant to follow bind.
 */
package com.altevia.lirenhui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.altevia.lirenhui.R;

public class BillXListViewAdapter$ViewHolderAmortized$$ViewBinder<T extends BillXListViewAdapter.ViewHolderAmortized> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws instead of returning null when the id is absent from source, and
        // the quoted field name only labels that error.
        view = (View) finder.findRequiredView(source, R.id.tv_item_bill_fragment_bills_amortized_date, "field 'tvItemBillFragmentBillsAmortizedDate'");
        target.tvItemBillFragmentBillsAmortizedDate = finder.castView(view, R.id.tv_item_bill_fragment_bills_amortized_date, "field 'tvItemBillFragmentBillsAmortizedDate'");
        view = (View) finder.findRequiredView(source, R.id.tv_item_bill_fragment_bills_amortized_stage, "field 'tvItemBillFragmentBillsAmortizedStage'");
        target.tvItemBillFragmentBillsAmortizedStage = finder.castView(view, R.id.tv_item_bill_fragment_bills_amortized_stage, "field 'tvItemBillFragmentBillsAmortizedStage'");
        view = (View) finder.findRequiredView(source, R.id.tv_item_bill_fragment_bills_amortized_money, "field 'tvItemBillFragmentBillsAmortizedMoney'");
        target.tvItemBillFragmentBillsAmortizedMoney = finder.castView(view, R.id.tv_item_bill_fragment_bills_amortized_money, "field 'tvItemBillFragmentBillsAmortizedMoney'");
    }

    @Override
    public void unbind(T target) {
        // Only the holder's references are dropped; the views themselves are left as they are.
        target.tvItemBillFragmentBillsAmortizedDate = null;
        target.tvItemBillFragmentBillsAmortizedStage = null;
        target.tvItemBillFragmentBillsAmortizedMoney = null;
    }
}
