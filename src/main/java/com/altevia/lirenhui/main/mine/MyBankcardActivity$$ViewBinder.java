/*
 * Attaches MyBankcardActivity's five views to its fields in bind and clears them in unbind. Each
 * view is found by id in source and cast to its field's type, failing with the quoted description
 * when the id is missing or the type differs. Only the withdraw button also gets a click listener,
 * which forwards to target.onClick.
 */
package com.altevia.lirenhui.main.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.lirenhui.R;

public class MyBankcardActivity$$ViewBinder<T extends MyBankcardActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.lv_mine_bankcard_activity, "field " +
                "'lvMineBankcardActivity'");
        target.lvMineBankcardActivity = finder.castView(view, R.id.lv_mine_bankcard_activity, "field " +
                "'lvMineBankcardActivity'");
        // This view is both stored in a field and given a listener, so its description names the
        // field and the method.
        view = (View) finder.findRequiredView(source, R.id.btn_main_bankcard_activity_no_bankcard_to_withdraw, "field" +
                " 'btnMainBankcardActivityNoBankcardToWithdraw' and method 'onClick'");
        target.btnMainBankcardActivityNoBankcardToWithdraw = finder.castView(view, R.id
                .btn_main_bankcard_activity_no_bankcard_to_withdraw, "field " +
                "'btnMainBankcardActivityNoBankcardToWithdraw'");
        // Debounced: a click that arrives before the previous one is handled is dropped, so a
        // quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_mine_bankcard_activity_no_bankcard_root, "field " +
                "'llMineBankcardActivityNoBankcardRoot'");
        target.llMineBankcardActivityNoBankcardRoot = finder.castView(view, R.id
                .ll_mine_bankcard_activity_no_bankcard_root, "field " +
                "'llMineBankcardActivityNoBankcardRoot'");
        view = (View) finder.findRequiredView(source, R.id.tv_main_bankcard_activity_no_bankcard_hint, "field " +
                "'tvMainBankcardActivityNoBankcardHint'");
        target.tvMainBankcardActivityNoBankcardHint = finder.castView(view, R.id
                .tv_main_bankcard_activity_no_bankcard_hint, "field " +
                "'tvMainBankcardActivityNoBankcardHint'");
        view = (View) finder.findRequiredView(source, R.id.iv_mine_bankcard_activity_no_bankcard_img, "field " +
                "'ivMineBankcardActivityNoBankcardImg'");
        target.ivMineBankcardActivityNoBankcardImg = finder.castView(view, R.id
                .iv_mine_bankcard_activity_no_bankcard_img, "field " +
                "'ivMineBankcardActivityNoBankcardImg'");
    }

    @Override
    public void unbind(T target) {
        // Every field set in bind is cleared here; the withdraw button's listener still holds
        // target through the captured parameter.
        target.lvMineBankcardActivity = null;
        target.btnMainBankcardActivityNoBankcardToWithdraw = null;
        target.llMineBankcardActivityNoBankcardRoot = null;
        target.tvMainBankcardActivityNoBankcardHint = null;
        target.ivMineBankcardActivityNoBankcardImg = null;
    }
}
