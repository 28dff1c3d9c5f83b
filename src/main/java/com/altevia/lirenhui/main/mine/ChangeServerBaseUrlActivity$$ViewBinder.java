/*
 * ButterKnife view binder for ChangeServerBaseUrlActivity. bind fetches the two URL fields and the
 * password field into the target, and attaches a click listener on the confirm button that calls
 * target.onClick. unbind nulls the three fields. The button itself is never stored; it only
 * receives the listener.
 */
package com.altevia.lirenhui.main.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.lirenhui.R;

public class ChangeServerBaseUrlActivity$$ViewBinder<T extends ChangeServerBaseUrlActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_change_server_baseurl, "field 'etChangeServerBaseurl'");
    target.etChangeServerBaseurl = finder.castView(view, R.id.et_change_server_baseurl, "field 'etChangeServerBaseurl'");

    view = finder.findRequiredView(source, R.id.et_change_server_webview_baseurl, "field 'etChangeServerWebviewBaseurl'");
    target.etChangeServerWebviewBaseurl = finder.castView(view, R.id.et_change_server_webview_baseurl, "field 'etChangeServerWebviewBaseurl'"); 
    view = finder.findRequiredView(source, R.id.et_change_server_baseurl_pwd, "field 'etChangeServerBaseurlPwd'");
    target.etChangeServerBaseurlPwd = finder.castView(view, R.id.et_change_server_baseurl_pwd, "field 'etChangeServerBaseurlPwd'");
    // The button is looked up only to attach the listener, so the description names the method for
    // the error raised if the id is missing.
    view = finder.findRequiredView(source, R.id.btn_change_server_baseurl, "method 'onClick'");
    // DebouncingOnClickListener lets one tap through and drops quick repeats, so a double tap does
    // not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared here; the listener stays on the button.
    target.etChangeServerBaseurl = null;
    target.etChangeServerWebviewBaseurl = null;
    target.etChangeServerBaseurlPwd = null;
  }
}
