/*
 * Supplies list rows for the user's bank cards, all using one layout. getView reuses the
 * ViewHolder in convertView's tag or inflates a new row. It then fills every field from the
 * ResGetMyBankcardEntity.BankcardBean at the position: type hint, bank name, card number, icon
 * image, a background chosen from a colour-type code, and an info line shown only on the last row.
 * The card number is masked when it passes InputUtils.isCardNumber.
 */
package com.altevia.lirenhui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.altevia.lirenhui.R;
import com.altevia.lirenhui.entities.response.ResGetMyBankcardEntity;
import com.altevia.lirenhui.utils.AppUtils;
import com.altevia.miceking.utils.common.InputUtils;
import com.altevia.miceking.utils.x_listview.BaseListAdapter;

import java.util.List;

public class MyBankcardListViewAdapter extends BaseListAdapter {
    /**
     * No click listener is passed to BaseListAdapter, and getView sets none on the rows.
     */
    public MyBankcardListViewAdapter(Context context, List<?> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // All rows share one layout, so any recycled view can be reused without checking the type
        // of its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_bankcard_list_activity, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ResGetMyBankcardEntity.BankcardBean bankcard = (ResGetMyBankcardEntity.BankcardBean) mList.get(position);
        viewHolder.tvItemMyBankcardListCardHint.setText(bankcard.getBankCardTypeHint());
        viewHolder.tvMainBankcardActivityWithdrawBankName.setText(bankcard.getBankCardName());
        String cardNo = bankcard.getBankCardNumber();
        // Only a value that passes isCardNumber is masked. Any other value, including null or
        // empty, is shown as it is.
        if (InputUtils.isCardNumber(cardNo))
            cardNo = AppUtils.maskCardNumber(cardNo);
        viewHolder.tvMainBankcardActivityWithdrawBankNo.setText(cardNo);
        String iconUrl = bankcard.getBankCardIcon();
        viewHolder.sdvItemMyBankcardIcon.setImageURI(Uri.parse(iconUrl));
        // The comparisons are null-safe. "0" picks img_bank_tixian, "1" picks img_bank_huankuan,
        // and any other code, including null, falls back to bank.
        int bgResId = "0".equals(bankcard.getBankCardBgColorType()) ? R.mipmap.img_bank_tixian :
                "1".equals(bankcard.getBankCardBgColorType()) ? R.mipmap.img_bank_huankuan : R.mipmap.bank;
        viewHolder.flMainBankcardActivityWithdrawBankBg.setBackgroundResource(bgResId);
        // Visibility is set both ways because a recycled row may still be showing the info line.
        // With 5 cards, only position 4 shows it.
        viewHolder.tvItemMyBankcardListInfo.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_item_my_bankcard_list_card_hint)
        TextView tvItemMyBankcardListCardHint;
        @Bind(R.id.tv_main_bankcard_activity_withdraw_bank_name)
        TextView tvMainBankcardActivityWithdrawBankName;
        @Bind(R.id.tv_main_bankcard_activity_withdraw_bank_no)
        TextView tvMainBankcardActivityWithdrawBankNo;
        @Bind(R.id.fl_main_bankcard_activity_withdraw_bank_bg)
        FrameLayout flMainBankcardActivityWithdrawBankBg;
        @Bind(R.id.tv_item_my_bankcard_list_info)
        TextView tvItemMyBankcardListInfo;
        @Bind(R.id.sdv_item_my_bankcard_icon)
        SimpleDraweeView sdvItemMyBankcardIcon;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
