/*
 * Fills a MainNavigationFragmentActivity's bound view fields from its layout and clears them
 * again. bind looks up each of the ten views by resource id through the Finder, casts it to the
 * field's type and stores it on the target. For the three bottom tab containers it also attaches a
 * debounced click listener that forwards to the target's onClick. unbind sets every field back to
 * null, while the click listeners stay on the views.
 */
package com.altevia.lirenhui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.lirenhui.R;

/**
 * The fields and onClick are reached directly on T, so in the activity they must not be private.
 */
public class MainNavigationFragmentActivity$$ViewBinder<T extends MainNavigationFragmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted description when the id is missing
    // from the source view tree, so a layout without any of these ids fails at bind time rather
    // than on first use.
    view = finder.findRequiredView(source, R.id.cvp_main_navigation_child_container, "field 'cvpMainNavigationChildContainer'");
    target.cvpMainNavigationChildContainer = finder.castView(view, R.id.cvp_main_navigation_child_container, "field 'cvpMainNavigationChildContainer'");
    view = finder.findRequiredView(source, R.id.tv_main_navigation_bottom_tab_home_iconfont, "field 'tvMainNavigationBottomTabHomeIconfont'");
    target.tvMainNavigationBottomTabHomeIconfont = finder.castView(view, R.id.tv_main_navigation_bottom_tab_home_iconfont, "field 'tvMainNavigationBottomTabHomeIconfont'");
    view = finder.findRequiredView(source, R.id.tv_main_navigation_bottom_tab_home_text, "field 'tvMainNavigationBottomTabHomeText'");
    target.tvMainNavigationBottomTabHomeText = finder.castView(view, R.id.tv_main_navigation_bottom_tab_home_text, "field 'tvMainNavigationBottomTabHomeText'");
    // The description names both the field and onClick because this one view serves both bindings;
    // the same view reference receives the listener below.
    view = finder.findRequiredView(source, R.id.ll_main_navigation_bottom_tab_home, "field 'llMainNavigationBottomTabHome' and method 'onClick'");
    target.llMainNavigationBottomTabHome = finder.castView(view, R.id.ll_main_navigation_bottom_tab_home, "field 'llMainNavigationBottomTabHome'");
    // The debouncing listener drops clicks that arrive in rapid succession, so a quick double tap
    // on a tab reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_main_navigation_bottom_tab_bill_iconfont, "field 'tvMainNavigationBottomTabBillIconfont'");
    target.tvMainNavigationBottomTabBillIconfont = finder.castView(view, R.id.tv_main_navigation_bottom_tab_bill_iconfont, "field 'tvMainNavigationBottomTabBillIconfont'");
    view = finder.findRequiredView(source, R.id.tv_main_navigation_bottom_tab_bill_text, "field 'tvMainNavigationBottomTabBillText'");
    target.tvMainNavigationBottomTabBillText = finder.castView(view, R.id.tv_main_navigation_bottom_tab_bill_text, "field 'tvMainNavigationBottomTabBillText'");
    view = finder.findRequiredView(source, R.id.ll_main_navigation_bottom_tab_bill, "field 'llMainNavigationBottomTabBill' and method 'onClick'");
    target.llMainNavigationBottomTabBill = finder.castView(view, R.id.ll_main_navigation_bottom_tab_bill, "field 'llMainNavigationBottomTabBill'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_main_navigation_bottom_tab_mine_iconfont, "field 'tvMainNavigationBottomTabMineIconfont'");
    target.tvMainNavigationBottomTabMineIconfont = finder.castView(view, R.id.tv_main_navigation_bottom_tab_mine_iconfont, "field 'tvMainNavigationBottomTabMineIconfont'");
    view = finder.findRequiredView(source, R.id.tv_main_navigation_bottom_tab_mine_text, "field 'tvMainNavigationBottomTabMineText'");
    target.tvMainNavigationBottomTabMineText = finder.castView(view, R.id.tv_main_navigation_bottom_tab_mine_text, "field 'tvMainNavigationBottomTabMineText'");
    view = finder.findRequiredView(source, R.id.ll_main_navigation_bottom_tab_mine, "field 'llMainNavigationBottomTabMine' and method 'onClick'");
    target.llMainNavigationBottomTabMine = finder.castView(view, R.id.ll_main_navigation_bottom_tab_mine, "field 'llMainNavigationBottomTabMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * After this the activity's view fields are null, so code running after unbind must not touch
   * them.
   */
  @Override
  public void unbind(T target) {
    target.cvpMainNavigationChildContainer = null;
    target.tvMainNavigationBottomTabHomeIconfont = null;
    target.tvMainNavigationBottomTabHomeText = null;
    target.llMainNavigationBottomTabHome = null;
    target.tvMainNavigationBottomTabBillIconfont = null;
    target.tvMainNavigationBottomTabBillText = null;
    target.llMainNavigationBottomTabBill = null;
    target.tvMainNavigationBottomTabMineIconfont = null;
    target.tvMainNavigationBottomTabMineText = null;
    target.llMainNavigationBottomTabMine = null;
  }
}
