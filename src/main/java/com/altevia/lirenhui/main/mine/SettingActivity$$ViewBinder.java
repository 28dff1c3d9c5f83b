/*
 * Wires SettingActivity's views for ButterKnife: bind looks up the log-off, about and rate views,
 * stores the log-off view in the activity field, and sends clicks on all three to target.onClick;
 * unbind only clears that field.
 */
package com.altevia.lirenhui.main.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.lirenhui.R;

public class SettingActivity$$ViewBinder<T extends com.altevia.lirenhui.main.mine.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.tv_main_mine_setting_activity_log_off, "field 'tvMainMineSettingActivityLogOff' and method 'onClick'");
    target.tvMainMineSettingActivityLogOff = finder.castView(view, R.id.tv_main_mine_setting_activity_log_off, "field 'tvMainMineSettingActivityLogOff'");
    // Debouncing listeners drop repeated clicks that arrive before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_main_mine_setting_activity_about_us, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_main_mine_setting_activity_rate, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvMainMineSettingActivityLogOff = null;
  }
}
