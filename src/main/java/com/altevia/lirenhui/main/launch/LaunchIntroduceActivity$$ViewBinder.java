/*
 * Binds LaunchIntroduceActivity's banner and finish-button fields to views in its layout by
 * resource id, failing with the given description if either is missing. The finish button gets a
 * debouncing listener that forwards clicks to OnBtnClick. unbind nulls both fields when the
 * activity calls ButterKnife.unbind in onDestroy.
 */
package com.altevia.lirenhui.main.launch;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.altevia.lirenhui.R;

public class LaunchIntroduceActivity$$ViewBinder<T extends com.altevia.lirenhui.main.launch.LaunchIntroduceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The banner is only stored here; the activity sets up its pages and listeners.
    view = finder.findRequiredView(source, R.id.cb_launch_introduce_activity_banner, "field 'mConvenientBanner'");
    target.mConvenientBanner = finder.castView(view, R.id.cb_launch_introduce_activity_banner, "field 'mConvenientBanner'");
    view = finder.findRequiredView(source, R.id.btn_launch_introduce_activity_finish, "field 'btnLaunchIntroduceActivityFinish' and method 'OnBtnClick'");
    target.btnLaunchIntroduceActivityFinish = finder.castView(view, R.id.btn_launch_introduce_activity_finish, "field 'btnLaunchIntroduceActivityFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnBtnClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mConvenientBanner = null;
    target.btnLaunchIntroduceActivityFinish = null;
  }
}
