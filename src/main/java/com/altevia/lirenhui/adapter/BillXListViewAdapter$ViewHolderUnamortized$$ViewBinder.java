/*
 * Binds the four text fields of a BillXListViewAdapter.ViewHolderUnamortized to their views in a
 * row, and releases them. The holder's constructor calls ButterKnife.bind, which reaches bind
 * here. bind resolves each id against source in the order date, status, money, stage, and unbind
 * nulls the same four fields.
 */
package com.altevia.lirenhui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.altevia.lirenhui.R;

public class BillXListViewAdapter$ViewHolderUnamortized$$ViewBinder<T extends BillXListViewAdapter.ViewHolderUnamortized> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id makes findRequiredView throw, so the unamortized row layout must contain
        // all four ids. Fields assigned before the failing lookup stay set.
        view = (View) finder.findRequiredView(source, R.id.tv_item_bill_fragment_bills_unamortized_date, "field 'tvItemBillFragmentBillsUnamortizedDate'");
        target.tvItemBillFragmentBillsUnamortizedDate = finder.castView(view, R.id.tv_item_bill_fragment_bills_unamortized_date, "field 'tvItemBillFragmentBillsUnamortizedDate'");
        view = (View) finder.findRequiredView(source, R.id.tv_item_bill_fragment_bills_unamortized_status, "field 'tvItemBillFragmentBillsUnamortizedStatus'");
        target.tvItemBillFragmentBillsUnamortizedStatus = finder.castView(view, R.id.tv_item_bill_fragment_bills_unamortized_status, "field 'tvItemBillFragmentBillsUnamortizedStatus'");
        view = (View) finder.findRequiredView(source, R.id.tv_item_bill_fragment_bills_unamortized_money, "field 'tvItemBillFragmentBillsUnamortizedMoney'");
        target.tvItemBillFragmentBillsUnamortizedMoney = finder.castView(view, R.id.tv_item_bill_fragment_bills_unamortized_money, "field 'tvItemBillFragmentBillsUnamortizedMoney'");
        view = (View) finder.findRequiredView(source, R.id.tv_item_bill_fragment_bills_unamortized_stage, "field 'tvItemBillFragmentBillsUnamortizedStage'");
        target.tvItemBillFragmentBillsUnamortizedStage = finder.castView(view, R.id.tv_item_bill_fragment_bills_unamortized_stage, "field 'tvItemBillFragmentBillsUnamortizedStage'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the holder's fields are null, so calling setText on them would throw
        // NullPointerException until bind runs again.
        target.tvItemBillFragmentBillsUnamortizedDate = null;
        target.tvItemBillFragmentBillsUnamortizedStatus = null;
        target.tvItemBillFragmentBillsUnamortizedMoney = null;
        target.tvItemBillFragmentBillsUnamortizedStage = null;
    }
}
