/*
 * ButterKnife view binder for FeedbackActivity. bind stores the content EditText and the submit
 * Button in the target, and routes taps on that button to target.onClick through a debouncing
 * listener. unbind nulls both fields.
 */
package com.altevia.lirenhui.main.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.lirenhui.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_mine_feedback_activity_content, "field 'etMineFeedbackActivityContent'");
    target.etMineFeedbackActivityContent = finder.castView(view, R.id.et_mine_feedback_activity_content, "field 'etMineFeedbackActivityContent'");

    // One lookup serves both the field and the click binding, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.btn_mine_feedback_activity_submit, "field 'btnMineFeedbackActivitySubmit' and method 'onClick'");
    target.btnMineFeedbackActivitySubmit = finder.castView(view, R.id.btn_mine_feedback_activity_submit, "field 'btnMineFeedbackActivitySubmit'");
    // The debouncing listener drops rapid repeat taps, so one burst of taps sends a single submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etMineFeedbackActivityContent = null;
    target.btnMineFeedbackActivitySubmit = null;
  }
}
