/*
 * Connects BillFragment's layout to its fields and click handling through ButterKnife. bind looks
 * up each of nine ids in the given source with the Finder, casts each view to its field's type and
 * stores it on the target. The two tab labels and the login button also get a listener that
 * forwards to target.onClick. unbind nulls the same nine fields, so it must follow bind, and the
 * fragment must not use them afterwards.
 */
package com.altevia.lirenhui.main.bill;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.lirenhui.R;

public class BillFragment$$ViewBinder<T extends com.altevia.lirenhui.main.bill.BillFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // layout, so every one of these views must exist.
    view = finder.findRequiredView(source, R.id.tv_main_bill_fragment_no, "field 'tvMainBillFragmentNo' and method 'onClick'");
    target.tvMainBillFragmentNo = finder.castView(view, R.id.tv_main_bill_fragment_no, "field 'tvMainBillFragmentNo'");
    // DebouncingOnClickListener ignores a click that comes before the main thread has finished
    // with the previous one, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.view_main_bill_fragment_pay_bills_no, "field 'viewMainBillFragmentPayBillsNo'");
    target.viewMainBillFragmentPayBillsNo = view;
    view = finder.findRequiredView(source, R.id.tv_main_bill_fragment_yes, "field 'tvMainBillFragmentYes' and method 'onClick'");
    target.tvMainBillFragmentYes = finder.castView(view, R.id.tv_main_bill_fragment_yes, "field 'tvMainBillFragmentYes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.view_main_bill_fragment_yes, "field 'viewMainBillFragmentYes'");
    target.viewMainBillFragmentYes = view;
    view = finder.findRequiredView(source, R.id.lv_main_bill_fragment_listview, "field 'xlvMainBillFragmentListview'");
    target.xlvMainBillFragmentListview = finder.castView(view, R.id.lv_main_bill_fragment_listview, "field 'xlvMainBillFragmentListview'");
    // Fields are matched by resource id, not by name, so these header fields take ids with the
    // home fragment prefix.
    view = finder.findRequiredView(source, R.id.tv_main_home_fragment_top_bill_details_date, "field 'tvMainBillFragmentBillDetailsDate'");
    target.tvMainBillFragmentBillDetailsDate = finder.castView(view, R.id.tv_main_home_fragment_top_bill_details_date, "field 'tvMainBillFragmentBillDetailsDate'");
    view = finder.findRequiredView(source, R.id.tv_main_home_fragment_top_bill_details_money, "field 'tvMainBillFragmentBillDetailsMoney'");
    target.tvMainBillFragmentBillDetailsMoney = finder.castView(view, R.id.tv_main_home_fragment_top_bill_details_money, "field 'tvMainBillFragmentBillDetailsMoney'");
    view = finder.findRequiredView(source, R.id.tv_main_home_fragment_top_bill_details_repayment_introduction, "field 'tvMainBillFragmentBillDetailsRepaymentIntroduction'");
    target.tvMainBillFragmentBillDetailsRepaymentIntroduction = finder.castView(view, R.id.tv_main_home_fragment_top_bill_details_repayment_introduction, "field 'tvMainBillFragmentBillDetailsRepaymentIntroduction'");
    view = finder.findRequiredView(source, R.id.btn_main_bill_fragment_login, "field 'btnMainBillFragmentLogin' and method 'onClick'");
    target.btnMainBillFragmentLogin = finder.castView(view, R.id.btn_main_bill_fragment_login, "field 'btnMainBillFragmentLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets BillFragment.showBills see a null list view and skip updating a
    // destroyed view.
    target.tvMainBillFragmentNo = null;
    target.viewMainBillFragmentPayBillsNo = null;
    target.tvMainBillFragmentYes = null;
    target.viewMainBillFragmentYes = null;
    target.xlvMainBillFragmentListview = null;
    target.tvMainBillFragmentBillDetailsDate = null;
    target.tvMainBillFragmentBillDetailsMoney = null;
    target.tvMainBillFragmentBillDetailsRepaymentIntroduction = null;
    target.btnMainBillFragmentLogin = null;
  }
}
