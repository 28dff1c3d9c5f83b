/*
 * Copies the four views of the activity's layout into its fields, and later clears them. bind
 * finds each id in source through the finder, which requires the view to exist, then casts it to
 * the field's type. unbind sets the same four fields to null so the activity stops holding its
 * views.
 */
package com.altevia.lirenhui.main.base;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.altevia.lirenhui.R;

public class BaseWebviewActivity$$ViewBinder<T extends BaseWebviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted text names the target field and is passed to the finder for its error message
    // when the id is missing or the view has another type.
    view = finder.findRequiredView(source, R.id.btn_base_webview_activity_refresh, "field 'btnBaseWebviewActivityRefresh'");
    target.btnBaseWebviewActivityRefresh = finder.castView(view, R.id.btn_base_webview_activity_refresh, "field 'btnBaseWebviewActivityRefresh'");
    view = finder.findRequiredView(source, R.id.fl_base_webview_activity_custom_page, "field 'flBaseWebviewActivityCustomPage'");
    target.flBaseWebviewActivityCustomPage = finder.castView(view, R.id.fl_base_webview_activity_custom_page, "field 'flBaseWebviewActivityCustomPage'");
    view = finder.findRequiredView(source, R.id.iv_base_webview_activity_loading, "field 'ivBaseWebviewActivityLoading'");
    target.ivBaseWebviewActivityLoading = finder.castView(view, R.id.iv_base_webview_activity_loading, "field 'ivBaseWebviewActivityLoading'");
    view = finder.findRequiredView(source, R.id.fl_base_webview_activity_loading_root, "field 'flBaseWebviewActivityLoadingRoot'");
    target.flBaseWebviewActivityLoadingRoot = finder.castView(view, R.id.fl_base_webview_activity_loading_root, "field 'flBaseWebviewActivityLoadingRoot'");
  }

  @Override public void unbind(T target) {
    // Clears exactly the fields that bind filled; the activity reaches this through
    // ButterKnife.unbind in onDestroy.
    target.btnBaseWebviewActivityRefresh = null;
    target.flBaseWebviewActivityCustomPage = null;
    target.ivBaseWebviewActivityLoading = null;
    target.flBaseWebviewActivityLoadingRoot = null;
  }
}
