/*
 * Connects the login screen's views to a LoginActivity. bind finds each view by id in source and
 * casts four of them into the activity's fields. It also sends clicks on the login button, the
 * register area and the forgot-password link to the activity's single onClick. unbind clears those
 * four fields, so the activity must not use them after unbinding.
 */
package com.altevia.lirenhui.main.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.lirenhui.R;
import com.altevia.miceking.utils.view.CheckableImageView;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, quoting the description string, when the layout has no view with
    // this id, so a renamed id fails here at bind time instead of surfacing later as a null field.
    view = finder.findRequiredView(source, R.id.et_login_activity_mobile, "field 'etLoginActivityMobile'");
    target.etLoginActivityMobile = finder.castView(view, R.id.et_login_activity_mobile, "field 'etLoginActivityMobile'");
    view = finder.findRequiredView(source, R.id.et_login_activity_pwd, "field 'etLoginActivityPwd'");
    target.etLoginActivityPwd = finder.castView(view, R.id.et_login_activity_pwd, "field 'etLoginActivityPwd'");
    view = finder.findRequiredView(source, R.id.civ_login_activity_show_pwd, "field 'civLoginActivityShowPwd'");
    target.civLoginActivityShowPwd = finder.castView(view, R.id.civ_login_activity_show_pwd, "field 'civLoginActivityShowPwd'");
    view = finder.findRequiredView(source, R.id.btn_login_activity_login, "field 'btnLoginActivityLogin' and method 'onClick'");
    target.btnLoginActivityLogin = finder.castView(view, R.id.btn_login_activity_login, "field 'btnLoginActivityLogin'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap on login does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The register and forgot-password views only get listeners and are not stored; onClick tells
    // them apart by view id.
    view = finder.findRequiredView(source, R.id.ll_login_activity_register, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_activity_forgot_pwd, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.etLoginActivityMobile = null;
    target.etLoginActivityPwd = null;
    target.civLoginActivityShowPwd = null;
    target.btnLoginActivityLogin = null;
  }
}
