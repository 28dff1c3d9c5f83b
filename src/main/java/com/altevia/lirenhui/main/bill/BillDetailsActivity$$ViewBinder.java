/*
 * Wires the views of a BillDetailsActivity into its fields and sends clicks on the two tab labels
 * and the submit control to the activity's single onClick(View). bind must run after the
 * activity's layout is set, because every lookup requires its view to exist. unbind clears the
 * seven field references, so the activity stops holding the views.
 */
package com.altevia.lirenhui.main.bill;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.lirenhui.R;

public class BillDetailsActivity$$ViewBinder<T extends com.altevia.lirenhui.main.bill.BillDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds each view that gets a click listener, so the same view can be both cast into a field
    // and given the listener.
    View view;
    view = finder.findRequiredView(source, R.id.tv_bill_details_activity_overdue_payment, "field 'tvBillDetailsActivityOverduePayment' and method 'onClick'");
    target.tvBillDetailsActivityOverduePayment = finder.castView(view, R.id.tv_bill_details_activity_overdue_payment, "field 'tvBillDetailsActivityOverduePayment'");
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been handled, so a double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewBillDetailsActivityOverduePayment = finder.findRequiredView(source, R.id.view_bill_details_activity_overdue_payment, "field 'viewBillDetailsActivityOverduePayment'");
    view = finder.findRequiredView(source, R.id.tv_bill_details_activity_early_payment, "field 'tvBillDetailsActivityEarlyPayment' and method 'onClick'");
    target.tvBillDetailsActivityEarlyPayment = finder.castView(view, R.id.tv_bill_details_activity_early_payment, "field 'tvBillDetailsActivityEarlyPayment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewTvBillDetailsActivityEarlyPayment = finder.findRequiredView(source, R.id.view_tv_bill_details_activity_early_payment, "field 'viewTvBillDetailsActivityEarlyPayment'");
    // castView converts to the field's declared type (XListView here), so a view of the wrong
    // class fails during binding rather than at first use.
    target.xlvBillDetailsActivityListview = finder.castView(finder.<View>findRequiredView(source, R.id.xlv_bill_details_activity_listview, "field 'xlvBillDetailsActivityListview'"), R.id.xlv_bill_details_activity_listview, "field 'xlvBillDetailsActivityListview'");
    target.tvBillDetailsActivityReadyToRepamentMoney = finder.castView(finder.<View>findRequiredView(source, R.id.tv_bill_details_activity_ready_to_repament_money, "field 'tvBillDetailsActivityReadyToRepamentMoney'"), R.id.tv_bill_details_activity_ready_to_repament_money, "field 'tvBillDetailsActivityReadyToRepamentMoney'");
    target.flBillDetailsActivityReadyToRepamentRoot = finder.castView(finder.<View>findRequiredView(source, R.id.fl_bill_details_activity_ready_to_repament_root, "field 'flBillDetailsActivityReadyToRepamentRoot'"), R.id.fl_bill_details_activity_ready_to_repament_root, "field 'flBillDetailsActivityReadyToRepamentRoot'");
    // The submit control is looked up only for its click listener; no field holds it, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_bill_details_activity_ready_to_repament_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvBillDetailsActivityOverduePayment = null;
    target.viewBillDetailsActivityOverduePayment = null;
    target.tvBillDetailsActivityEarlyPayment = null;
    target.viewTvBillDetailsActivityEarlyPayment = null;
    target.xlvBillDetailsActivityListview = null;
    target.tvBillDetailsActivityReadyToRepamentMoney = null;
    target.flBillDetailsActivityReadyToRepamentRoot = null;
  }
}
