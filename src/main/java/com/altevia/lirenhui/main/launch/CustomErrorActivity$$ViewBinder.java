/*
 * Connects CustomErrorActivity's bound fields and click handler to the views of its layout. bind
 * looks up each required view by resource id in the source, casts it to the field's type and
 * stores it on the target. Both buttons also get a debouncing listener that forwards to the single
 * onClick method, which then branches on the view id. unbind clears the same five fields, so after
 * ButterKnife.unbind runs in onDestroy the activity no longer holds its views.
 */
package com.altevia.lirenhui.main.launch;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.lirenhui.R;

public class CustomErrorActivity$$ViewBinder<T extends com.altevia.lirenhui.main.launch.CustomErrorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only appears in the exception thrown when the id is missing from the
    // layout, so a renamed id fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.btn_custom_error_activity_app_close, "field 'btnCustomErrorActivityAppClose' and method 'onClick'");
    target.btnCustomErrorActivityAppClose = finder.castView(view, R.id.btn_custom_error_activity_app_close, "field 'btnCustomErrorActivityAppClose'");
    // The debouncing listener drops extra clicks that arrive in quick succession, so a fast double
    // tap does not close or restart twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_custom_error_activity_app_restart, "field 'btnCustomErrorActivityAppRestart' and method 'onClick'");
    target.btnCustomErrorActivityAppRestart = finder.castView(view, R.id.btn_custom_error_activity_app_restart, "field 'btnCustomErrorActivityAppRestart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The bottom bar, details text and debug root get no listener; they are only stored for the
    // activity to use.
    view = finder.findRequiredView(source, R.id.ll_custom_error_activity_bottom_btn, "field 'llCustomErrorActivityBottomBtn'");
    target.llCustomErrorActivityBottomBtn = finder.castView(view, R.id.ll_custom_error_activity_bottom_btn, "field 'llCustomErrorActivityBottomBtn'");
    view = finder.findRequiredView(source, R.id.tv_custom_error_activity_error_details, "field 'tvCustomErrorActivityErrorDetails'");
    target.tvCustomErrorActivityErrorDetails = finder.castView(view, R.id.tv_custom_error_activity_error_details, "field 'tvCustomErrorActivityErrorDetails'");
    view = finder.findRequiredView(source, R.id.ll_custom_error_activity_debug_root, "field 'llCustomErrorActivityDebugRoot'");
    target.llCustomErrorActivityDebugRoot = finder.castView(view, R.id.ll_custom_error_activity_debug_root, "field 'llCustomErrorActivityDebugRoot'");
  }

  @Override
  public void unbind(T target) {
    target.btnCustomErrorActivityAppClose = null;
    target.btnCustomErrorActivityAppRestart = null;
    target.llCustomErrorActivityBottomBtn = null;
    target.tvCustomErrorActivityErrorDetails = null;
    target.llCustomErrorActivityDebugRoot = null;
  }
}
