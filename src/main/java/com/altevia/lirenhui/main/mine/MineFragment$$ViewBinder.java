/*
 * Wires MineFragment's layout views to its fields and to its click handler in bind, and clears
 * those fields in unbind. Each required view is looked up by id in source, cast to the field's
 * type and stored on the target. Six of the views also get a click listener that forwards to
 * target.onClick, which tells them apart by view id. Four of those six (help center, feedback,
 * invite friend, setting) are looked up only for their listener and have no field, so unbind has
 * nothing to clear for them.
 */
package com.altevia.lirenhui.main.mine;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.altevia.lirenhui.R;

/**
 * The bound T extends MineFragment lets this binder serve MineFragment subclasses too, since it
 * only touches fields and onClick declared there.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the quoted description when the id is not in source, so a
        // layout without this id stops binding here instead of leaving a null field.
        view = (View) finder.findRequiredView(source, R.id.iv_main_mine_fragment_portrait, "field " +
                "'ivMainMineFragmentPortrait'");
        // castView checks the found view against the field's declared type, SimpleDraweeView here,
        // and fails with the same description on a mismatch.
        target.ivMainMineFragmentPortrait = finder.castView(view, R.id.iv_main_mine_fragment_portrait, "field " +
                "'ivMainMineFragmentPortrait'");
        view = (View) finder.findRequiredView(source, R.id.tv_main_mine_fragment_name, "field " +
                "'tvMainMineFragmentName'");
        target.tvMainMineFragmentName = finder.castView(view, R.id.tv_main_mine_fragment_name, "field " +
                "'tvMainMineFragmentName'");
        view = (View) finder.findRequiredView(source, R.id.btn_main_mine_fragment_login, "field " +
                "'btnMainMineFragmentLogin' and method 'onClick'");
        target.btnMainMineFragmentLogin = finder.castView(view, R.id.btn_main_mine_fragment_login, "field " +
                "'btnMainMineFragmentLogin'");
        // The debouncing listener drops a click that arrives before the previous click has been
        // handled, so a quick double tap on login reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_main_mine_fragment_contact_us, "field " +
                "'tvMainMineFragmentContactUs'");
        target.tvMainMineFragmentContactUs = finder.castView(view, R.id.tv_main_mine_fragment_contact_us, "field " +
                "'tvMainMineFragmentContactUs'");
        view = (View) finder.findRequiredView(source, R.id.tv_main_mine_fragment_bankcard, "field " +
                "'tvMainMineFragmentBankcard' and method 'onClick'");
        target.tvMainMineFragmentBankcard = finder.castView(view, R.id.tv_main_mine_fragment_bankcard, "field " +
                "'tvMainMineFragmentBankcard'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // From here on each view is fetched only to attach a listener, so the description names
        // the method alone and the local variable is simply reused.
        view = (View) finder.findRequiredView(source, R.id.tv_main_mine_fragment_help_center, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_main_mine_fragment_feedback, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_main_mine_fragment_invite_friend, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_main_mine_fragment_setting, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the five fields are cleared; the six click listeners stay on their views and keep a
        // reference to target through the captured final parameter.
        target.ivMainMineFragmentPortrait = null;
        target.tvMainMineFragmentName = null;
        target.btnMainMineFragmentLogin = null;
        target.tvMainMineFragmentContactUs = null;
        target.tvMainMineFragmentBankcard = null;
    }
}
