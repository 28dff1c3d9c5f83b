/*
 * Wires the update screen's layout into UpdateApkActivity. bind looks up each required view by id,
 * casts it to the field's type, stores it and attaches click listeners to the two buttons; unbind
 * clears the same eight fields. The description strings name the field in the error raised when a
 * required view is missing or has the wrong type.
 */
package com.altevia.lirenhui.main.launch;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.lirenhui.R;

public class UpdateApkActivity$$ViewBinder<T extends com.altevia.lirenhui.main.launch.UpdateApkActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_update_apk_activity, "field 'tvUpdateApkActivity'");
    target.tvUpdateApkActivity = finder.castView(view, R.id.tv_update_apk_activity, "field 'tvUpdateApkActivity'");
    view = finder.findRequiredView(source, R.id.tv_update_apk_activity_msg_title, "field 'tvUpdateApkActivityMsgTitle'");
    target.tvUpdateApkActivityMsgTitle = finder.castView(view, R.id.tv_update_apk_activity_msg_title, "field 'tvUpdateApkActivityMsgTitle'");
    // Both buttons route to the single onClick, which tells them apart by view id.
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // double tap cannot start two actions.
    view = finder.findRequiredView(source, R.id.btn_update_apk_activity_msg_two_cancel, "field 'btnUpdateApkActivityMsgTwoCancel' and method 'onClick'");
    target.btnUpdateApkActivityMsgTwoCancel = finder.castView(view, R.id.btn_update_apk_activity_msg_two_cancel, "field 'btnUpdateApkActivityMsgTwoCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_alert_dialog_msg_two_ok, "field 'btnAlertDialogMsgTwoOk' and method 'onClick'");
    target.btnAlertDialogMsgTwoOk = finder.castView(view, R.id.btn_alert_dialog_msg_two_ok, "field 'btnAlertDialogMsgTwoOk'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    // Of the remaining fields, only the dialog root and the in-progress root are shown or hidden
    // by the activity's state rendering; the others just receive text.
    view = finder.findRequiredView(source, R.id.ll_update_apk_activity_dialog_view_root, "field 'llUpdateApkActivityDialogViewRoot'");
    target.llUpdateApkActivityDialogViewRoot = finder.castView(view, R.id.ll_update_apk_activity_dialog_view_root, "field 'llUpdateApkActivityDialogViewRoot'");
    view = finder.findRequiredView(source, R.id.tv_update_apk_activity_info, "field 'tvUpdateApkActivityInfo'");
    target.tvUpdateApkActivityInfo = finder.castView(view, R.id.tv_update_apk_activity_info, "field 'tvUpdateApkActivityInfo'");
    view = finder.findRequiredView(source, R.id.tv_update_apk_activity_version, "field 'tvUpdateApkActivityVersion'");
    target.tvUpdateApkActivityVersion = finder.castView(view, R.id.tv_update_apk_activity_version, "field 'tvUpdateApkActivityVersion'");
    view = finder.findRequiredView(source, R.id.fl_update_apk_activity_in_progress_root, "field 'llUpdateApkActivityInProgressRoot'");
    target.llUpdateApkActivityInProgressRoot = finder.castView(view, R.id.fl_update_apk_activity_in_progress_root, "field 'llUpdateApkActivityInProgressRoot'");
  }

  /**
   * Runs from ButterKnife.unbind in the activity's onDestroy. Afterwards every bound field is
   * null, so code touching them after onDestroy will throw NullPointerException.
   */
  @Override
  public void unbind(T target) {
    target.tvUpdateApkActivity = null;
    target.tvUpdateApkActivityMsgTitle = null;
    target.btnUpdateApkActivityMsgTwoCancel = null;
    target.btnAlertDialogMsgTwoOk = null;
    target.llUpdateApkActivityDialogViewRoot = null;
    target.tvUpdateApkActivityInfo = null;
    target.tvUpdateApkActivityVersion = null;
    target.llUpdateApkActivityInProgressRoot = null;
  }
}
