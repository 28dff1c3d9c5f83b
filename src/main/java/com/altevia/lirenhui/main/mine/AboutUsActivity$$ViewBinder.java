/*
 * ButterKnife view binder for AboutUsActivity: bind looks up the version TextView in the source
 * and assigns it to the target's field, and unbind clears that field so the target stops holding
 * the view.
 */
package com.altevia.lirenhui.main.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.altevia.lirenhui.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the layout has no such id, instead of
    // leaving the field null.
    view = finder.findRequiredView(source, R.id.tv_mine_about_us_activity_app_version_info, "field 'tvMineAboutUsActivityAppVersionInfo'");
    target.tvMineAboutUsActivityAppVersionInfo = finder.castView(view, R.id.tv_mine_about_us_activity_app_version_info, "field 'tvMineAboutUsActivityAppVersionInfo'");
  }

  @Override
  public void unbind(T target) {
    target.tvMineAboutUsActivityAppVersionInfo = null;
  }
}
