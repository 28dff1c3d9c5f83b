/*
 * Binds BillOverdueDetailsActivity's single list view by id through ButterKnife's Finder and
 * clears the field again in unbind. findRequiredView fails if the layout lacks that id.
 */
package com.altevia.lirenhui.main.bill;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.lirenhui.R;

public class BillOverdueDetailsActivity$$ViewBinder<T extends com.altevia.lirenhui.main.bill.BillOverdueDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_bill_overdue_details_activity, "field 'lvBillOverdueDetailsActivity'");
    target.lvBillOverdueDetailsActivity = finder.castView(view, R.id.lv_bill_overdue_details_activity, "field 'lvBillOverdueDetailsActivity'");
  }

  @Override
  public void unbind(T target) {
    // Reached through ButterKnife.unbind in the activity's onDestroy.
    target.lvBillOverdueDetailsActivity = null;
  }
}
