/*
 * Connects the six views of a MyBankcardListViewAdapter.ViewHolder row: four TextViews, a
 * FrameLayout and a SimpleDraweeView. bind finds each id in source and stores the view in the
 * holder field of the same name, and unbind sets all six fields back to null. Three of the ids use
 * a main_bankcard_activity prefix rather than item_my_bankcard, but findRequiredView still
 * requires each of them inside the row view passed as source.
 */
package com.altevia.lirenhui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.altevia.lirenhui.R;

public class MyBankcardListViewAdapter$ViewHolder$$ViewBinder<T extends MyBankcardListViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If any of the six ids is absent from source, findRequiredView throws, and the fields
        // assigned before it stay bound.
        view = (View) finder.findRequiredView(source, R.id.tv_item_my_bankcard_list_card_hint, "field 'tvItemMyBankcardListCardHint'");
        target.tvItemMyBankcardListCardHint = finder.castView(view, R.id.tv_item_my_bankcard_list_card_hint, "field 'tvItemMyBankcardListCardHint'");
        view = (View) finder.findRequiredView(source, R.id.tv_main_bankcard_activity_withdraw_bank_name, "field 'tvMainBankcardActivityWithdrawBankName'");
        target.tvMainBankcardActivityWithdrawBankName = finder.castView(view, R.id.tv_main_bankcard_activity_withdraw_bank_name, "field 'tvMainBankcardActivityWithdrawBankName'");
        view = (View) finder.findRequiredView(source, R.id.tv_main_bankcard_activity_withdraw_bank_no, "field 'tvMainBankcardActivityWithdrawBankNo'");
        target.tvMainBankcardActivityWithdrawBankNo = finder.castView(view, R.id.tv_main_bankcard_activity_withdraw_bank_no, "field 'tvMainBankcardActivityWithdrawBankNo'");
        view = (View) finder.findRequiredView(source, R.id.fl_main_bankcard_activity_withdraw_bank_bg, "field 'flMainBankcardActivityWithdrawBankBg'");
        target.flMainBankcardActivityWithdrawBankBg = finder.castView(view, R.id.fl_main_bankcard_activity_withdraw_bank_bg, "field 'flMainBankcardActivityWithdrawBankBg'");
        view = (View) finder.findRequiredView(source, R.id.tv_item_my_bankcard_list_info, "field 'tvItemMyBankcardListInfo'");
        target.tvItemMyBankcardListInfo = finder.castView(view, R.id.tv_item_my_bankcard_list_info, "field 'tvItemMyBankcardListInfo'");
        view = (View) finder.findRequiredView(source, R.id.sdv_item_my_bankcard_icon, "field 'sdvItemMyBankcardIcon'");
        // The icon field is declared as a SimpleDraweeView, so the view at this id must be of that
        // type for the holder to accept it.
        target.sdvItemMyBankcardIcon = finder.castView(view, R.id.sdv_item_my_bankcard_icon, "field 'sdvItemMyBankcardIcon'");
    }

    @Override
    public void unbind(T target) {
        // Clears all six references, including the FrameLayout and the SimpleDraweeView, so the
        // holder no longer keeps the row's views.
        target.tvItemMyBankcardListCardHint = null;
        target.tvMainBankcardActivityWithdrawBankName = null;
        target.tvMainBankcardActivityWithdrawBankNo = null;
        target.flMainBankcardActivityWithdrawBankBg = null;
        target.tvItemMyBankcardListInfo = null;
        target.sdvItemMyBankcardIcon = null;
    }
}
