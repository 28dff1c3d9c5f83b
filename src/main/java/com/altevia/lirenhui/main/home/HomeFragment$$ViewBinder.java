/*
 * Wires the layout of HomeFragment to its view fields. bind looks up each of ten required views by
 * resource id in the given source, casts it to the field's type and stores it on the target, and
 * unbind clears the same fields. The two apply-money buttons also get a debouncing click listener
 * that forwards each accepted click to the target's onClick, so the fragment handles both buttons
 * in one method. The quoted field descriptions are only used in the error raised when a required
 * view is missing from the layout.
 */
package com.altevia.lirenhui.main.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.lirenhui.R;

/**
 * T is bounded by HomeFragment so the binder can write the fragment's package-private fields
 * directly, which only compiles because both classes share a package.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails instead of returning null when the id is absent, so a layout
        // missing any of these views breaks bind rather than leaving a null field. castView then
        // checks the found view against the field's declared type.
        target.tvMainHomeFragmentApplyStatusHint = finder.castView((View) finder.findRequiredView(source, R.id.tv_main_home_fragment_apply_status_hint,
                "field 'tvMainHomeFragmentApplyStatusHint'"), R.id.tv_main_home_fragment_apply_status_hint, "field 'tvMainHomeFragmentApplyStatusHint'");
        target.tvMainHomeFragmentTopApplyStatusHint = finder.castView((View) finder.findRequiredView(source, R.id.tv_main_home_fragment_top_apply_status_hint,
                "field 'tvMainHomeFragmentTopApplyStatusHint'"), R.id.tv_main_home_fragment_top_apply_status_hint, "field 'tvMainHomeFragmentTopApplyStatusHint'");
        target.rlMainHomeFragmentApplyStatusRoot = finder.castView((View) finder.findRequiredView(source, R.id.rl_main_home_fragment_apply_status_root,
                "field 'rlMainHomeFragmentApplyStatusRoot'"), R.id.rl_main_home_fragment_apply_status_root, "field 'rlMainHomeFragmentApplyStatusRoot'");
        target.tvMainHomeFragmentTopBillDetailsDate = finder.castView((View) finder.findRequiredView(source, R.id.tv_main_home_fragment_top_bill_details_date,
                "field 'tvMainHomeFragmentTopBillDetailsDate'"), R.id.tv_main_home_fragment_top_bill_details_date, "field 'tvMainHomeFragmentTopBillDetailsDate'");
        target.tvMainHomeFragmentTopBillDetailsMoney = finder.castView((View) finder.findRequiredView(source, R.id.tv_main_home_fragment_top_bill_details_money,
                "field 'tvMainHomeFragmentTopBillDetailsMoney'"), R.id.tv_main_home_fragment_top_bill_details_money, "field 'tvMainHomeFragmentTopBillDetailsMoney'");
        target.tvMainHomeFragmentTopBillDetailsRepaymentIntroduction = finder.castView((View) finder.findRequiredView(source, R.id.tv_main_home_fragment_top_bill_details_repayment_introduction,
                "field 'tvMainHomeFragmentTopBillDetailsRepaymentIntroduction'"), R.id.tv_main_home_fragment_top_bill_details_repayment_introduction, "field 'tvMainHomeFragmentTopBillDetailsRepaymentIntroduction'");
        // For each button the found view is kept in a local so the same instance gets both the
        // field assignment and the click listener. The description names the method as well, so a
        // missing view reports both bindings.
        View view = (View) finder.findRequiredView(source, R.id.btn_main_home_fragment_apply_money_red, "field 'btnMainHomeFragmentApplyMoneyRed' and method 'onClick'");
        target.btnMainHomeFragmentApplyMoneyRed = finder.castView(view, R.id.btn_main_home_fragment_apply_money_red, "field 'btnMainHomeFragmentApplyMoneyRed'");
        // DebouncingOnClickListener drops a further click that arrives before the main thread has
        // finished with the previous one, so a quick double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The local is reused for the white button, whose listener goes to the same onClick, and
        // that method tells the buttons apart by view id.
        view = (View) finder.findRequiredView(source, R.id.btn_main_home_fragment_apply_money_white, "field 'btnMainHomeFragmentApplyMoneyWhite' and method 'onClick'");
        target.btnMainHomeFragmentApplyMoneyWhite = finder.castView(view, R.id.btn_main_home_fragment_apply_money_white, "field 'btnMainHomeFragmentApplyMoneyWhite'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvMainHomeFragmentTopBillStatusIsRepaymentOrOverdueStatus = finder.castView((View) finder.findRequiredView(source, R.id.tv_main_home_fragment_top_bill_status_is_repayment_or_overdue_status,
                "field 'tvMainHomeFragmentTopBillStatusIsRepaymentOrOverdueStatus'"), R.id.tv_main_home_fragment_top_bill_status_is_repayment_or_overdue_status, "field 'tvMainHomeFragmentTopBillStatusIsRepaymentOrOverdueStatus'");
        target.sdvMainHomeFragmentTopBillStatusOverdueOrRepaymentPic = finder.castView((View) finder.findRequiredView(source, R.id.sdv_main_home_fragment_top_bill_status_overdue_or_repayment_pic,
                "field 'sdvMainHomeFragmentTopBillStatusOverdueOrRepaymentPic'"), R.id.sdv_main_home_fragment_top_bill_status_overdue_or_repayment_pic, "field 'sdvMainHomeFragmentTopBillStatusOverdueOrRepaymentPic'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared. The click listeners stay attached to the views
        // and still hold the target until the views themselves are released.
        target.tvMainHomeFragmentApplyStatusHint = null;
        target.tvMainHomeFragmentTopApplyStatusHint = null;
        target.rlMainHomeFragmentApplyStatusRoot = null;
        target.tvMainHomeFragmentTopBillDetailsDate = null;
        target.tvMainHomeFragmentTopBillDetailsMoney = null;
        target.tvMainHomeFragmentTopBillDetailsRepaymentIntroduction = null;
        target.btnMainHomeFragmentApplyMoneyRed = null;
        target.btnMainHomeFragmentApplyMoneyWhite = null;
        target.tvMainHomeFragmentTopBillStatusIsRepaymentOrOverdueStatus = null;
        target.sdvMainHomeFragmentTopBillStatusOverdueOrRepaymentPic = null;
    }
}
