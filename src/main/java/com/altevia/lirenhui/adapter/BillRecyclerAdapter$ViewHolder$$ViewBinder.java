/*
 * Binds the bill recycler holder's single text view: it finds id
 * tv_item_bill_fragment_bills_amortized_money and casts it into tvItemViewTest, failing if the
 * view is absent or not a TextView. unbind nulls that field.
 */
package com.altevia.lirenhui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.altevia.lirenhui.R;

public class BillRecyclerAdapter$ViewHolder$$ViewBinder<T extends BillRecyclerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_bill_fragment_bills_amortized_money, "field 'tvItemViewTest'");
    target.tvItemViewTest = finder.castView(view, R.id.tv_item_bill_fragment_bills_amortized_money, "field 'tvItemViewTest'");
  }

  @Override public void unbind(T target) {
    target.tvItemViewTest = null;
  }
}
