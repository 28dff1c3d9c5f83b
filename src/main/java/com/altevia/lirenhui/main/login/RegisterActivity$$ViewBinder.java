/*
 * Connects the register screen's views to the activity's fields and click handling. bind finds
 * each view in the source by resource id and casts it to the field's declared type. The register
 * button, the SMS code button, the login link and the agreement text each get a listener that
 * forwards to the target's single onClick method. unbind nulls the thirteen field references but
 * leaves those click listeners attached to the views.
 */
package com.altevia.lirenhui.main.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.lirenhui.R;
import com.altevia.miceking.utils.view.CheckableImageView;

/**
 * The bound T is any RegisterActivity, so the same binder also serves subclasses that inherit
 * these fields.
 */
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails binding when an id is absent from the source, and the quoted text names
   * the field or method in that error. The one local view is reused for every lookup, so each
   * listener is attached to the view found just above it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_register_actviity_user_agreement, "field 'cbRegisterActviityUserAgreement'");
    target.cbRegisterActviityUserAgreement = finder.<CheckBox>castView(view, R.id.cb_register_actviity_user_agreement, "field 'cbRegisterActviityUserAgreement'");
    view = finder.findRequiredView(source, R.id.btn_register_activity_register, "field 'btnRegisterActivityRegister' and method 'onClick'");
    target.btnRegisterActivityRegister = finder.<Button>castView(view, R.id.btn_register_activity_register, "field 'btnRegisterActivityRegister'");
    // DebouncingOnClickListener merges rapid repeat taps into one doClick call, so a double tap on
    // Register leads to a single handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        // All four listeners call the same target.onClick, which tells the views apart by
        // v.getId().
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register_activity_get_sms_code, "field 'btnRegisterActivityGetSmsCode' and method 'onClick'");
    target.btnRegisterActivityGetSmsCode = finder.<Button>castView(view, R.id.btn_register_activity_get_sms_code, "field 'btnRegisterActivityGetSmsCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_register_activity_mobile, "field 'etRegisterActivityMobile'");
    target.etRegisterActivityMobile = finder.<EditText>castView(view, R.id.et_register_activity_mobile, "field 'etRegisterActivityMobile'");
    // The doubled "etEt" prefix must match the activity's field name exactly, because the binder
    // assigns it directly.
    view = finder.findRequiredView(source, R.id.et_register_activity_pwd, "field 'etEtRegisterActivityPwd'");
    target.etEtRegisterActivityPwd = finder.<EditText>castView(view, R.id.et_register_activity_pwd, "field 'etEtRegisterActivityPwd'");
    view = finder.findRequiredView(source, R.id.et_register_activity_forgot_pwd_again, "field 'etRegisterActivityForgotPwdAgain'");
    target.etRegisterActivityForgotPwdAgain = finder.<EditText>castView(view, R.id.et_register_activity_forgot_pwd_again, "field 'etRegisterActivityForgotPwdAgain'");
    view = finder.findRequiredView(source, R.id.et_register_activity_sms_code, "field 'etRegisterActivitySmsCode'");
    target.etRegisterActivitySmsCode = finder.<EditText>castView(view, R.id.et_register_activity_sms_code, "field 'etRegisterActivitySmsCode'");
    view = finder.findRequiredView(source, R.id.et_register_activity_invite_code, "field 'etRegisterActivityInviteCode'");
    target.etRegisterActivityInviteCode = finder.<EditText>castView(view, R.id.et_register_activity_invite_code, "field 'etRegisterActivityInviteCode'");
    view = finder.findRequiredView(source, R.id.fl_register_activity_forgot_pwd_again_root, "field 'flRegisterActivityForgotPwdAgainRoot'");
    target.flRegisterActivityForgotPwdAgainRoot = finder.<FrameLayout>castView(view, R.id.fl_register_activity_forgot_pwd_again_root, "field 'flRegisterActivityForgotPwdAgainRoot'");
    // This id carries the login_activity prefix but is looked up in the register layout, and it
    // doubles as a back-to-login link through onClick.
    view = finder.findRequiredView(source, R.id.ll_login_activity_login, "field 'llLoginActivityLogin' and method 'onClick'");
    target.llLoginActivityLogin = finder.<LinearLayout>castView(view, R.id.ll_login_activity_login, "field 'llLoginActivityLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // The two checkable icons only get fields here; the activity adds their password visibility
    // listeners later, in dataBind.
    view = finder.findRequiredView(source, R.id.civ_register_activity_pwd, "field 'civRegisterActivityPwd'");
    target.civRegisterActivityPwd = finder.<CheckableImageView>castView(view, R.id.civ_register_activity_pwd, "field 'civRegisterActivityPwd'");
    view = finder.findRequiredView(source, R.id.civ_register_activity_pwd_again, "field 'civRegisterActivityPwdAgain'");
    target.civRegisterActivityPwdAgain = finder.<CheckableImageView>castView(view, R.id.civ_register_activity_pwd_again, "field 'civRegisterActivityPwdAgain'");
    view = finder.findRequiredView(source, R.id.ll_register_activity_user_agreement_root, "field 'llRegisterActivityUserAgreementRoot'");
    target.llRegisterActivityUserAgreementRoot = finder.<LinearLayout>castView(view, R.id.ll_register_activity_user_agreement_root, "field 'llRegisterActivityUserAgreementRoot'");
    // The agreement text view is needed only for its click, so no field is assigned and unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_register_activity_user_agreement, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * Runs from ButterKnife.unbind in the activity's onDestroy, dropping the view references so
   * later code sees null instead of detached views.
   */
  @Override public void unbind(T target) {
    target.cbRegisterActviityUserAgreement = null;
    target.btnRegisterActivityRegister = null;
    target.btnRegisterActivityGetSmsCode = null;
    target.etRegisterActivityMobile = null;
    target.etEtRegisterActivityPwd = null;
    target.etRegisterActivityForgotPwdAgain = null;
    target.etRegisterActivitySmsCode = null;
    target.etRegisterActivityInviteCode = null;
    target.flRegisterActivityForgotPwdAgainRoot = null;
    target.llLoginActivityLogin = null;
    target.civRegisterActivityPwd = null;
    target.civRegisterActivityPwdAgain = null;
    target.llRegisterActivityUserAgreementRoot = null;
  }
}
