/*
 * Serializable response for the user's bank cards: a list of card beans plus one hint bean that
 * drives a top banner and a bottom red button. Annotations map the JSON keys lrhCustomerBankList,
 * uiHintMsg, bankCardNum and bankCardType to differently named Java fields. The string constants
 * give the three banner background codes, so callers can compare against imgBgType instead of
 * literals.
 */
package com.altevia.lirenhui.entities.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResGetMyBankcardEntity implements Serializable {

    /**
     * Null if the key is missing from the JSON; an empty array gives an empty list.
     */
    @SerializedName("lrhCustomerBankList")
    private List<BankcardBean> bankcardLists;
    /**
     * A single object, not a list; its JSON key is uiHintMsg.
     */
    @SerializedName("uiHintMsg")
    private UiHintMsgBean uiHintMsgBean;

    /**
     * 0灰色,1橙色,2红色
     */
    public static final String S_UIHINTMSG_IMG_BG_TYPE_0 = "0";
    /**
     * The codes are strings, so compare them with equals; for example,
     * S_UIHINTMSG_IMG_BG_TYPE_1.equals(hint.getImgBgType()) is true only for "1".
     */
    public static final String S_UIHINTMSG_IMG_BG_TYPE_1 = "1";
    public static final String S_UIHINTMSG_IMG_BG_TYPE_2 = "2";

    public List<BankcardBean> getBankcardLists() {
        return bankcardLists;
    }

    public void setBankcardLists(List<BankcardBean> bankcardLists) {
        this.bankcardLists = bankcardLists;
    }

    public UiHintMsgBean getUiHintMsgBean() {
        return uiHintMsgBean;
    }

    public void setUiHintMsgBean(UiHintMsgBean uiHintMsgBean) {
        this.uiHintMsgBean = uiHintMsgBean;
    }

    /**
     * One card entry; every field is a string, including the card number and the color-type code.
     */
    public static class BankcardBean implements Serializable {
        private String bankCardName; //银行卡名称
        @SerializedName("bankCardNum")
        private String bankCardNumber; //银行卡号
        @SerializedName("bankCardType")
        private String bankCardTypeHint; //银行卡类型: 借记卡 或 信用卡
        private String bankCardIcon; //银行logoURL
        /**
         * This code uses its own palette (0 blue, 1 gray, 2 red), which differs from the banner
         * constants above, so do not reuse S_UIHINTMSG_IMG_BG_TYPE_* here.
         */
        private String bankCardBgColorType; // 0蓝色,1灰色,2红色

        public String getBankCardName() {
            return bankCardName;
        }

        public void setBankCardName(String bankCardName) {
            this.bankCardName = bankCardName;
        }

        public String getBankCardNumber() {
            return bankCardNumber;
        }

        public void setBankCardNumber(String bankCardNumber) {
            this.bankCardNumber = bankCardNumber;
        }

        public String getBankCardTypeHint() {
            return bankCardTypeHint;
        }

        public void setBankCardTypeHint(String bankCardTypeHint) {
            this.bankCardTypeHint = bankCardTypeHint;
        }

        public String getBankCardIcon() {
            return bankCardIcon;
        }

        public void setBankCardIcon(String bankCardIcon) {
            this.bankCardIcon = bankCardIcon;
        }

        public String getBankCardBgColorType() {
            return bankCardBgColorType;
        }

        public void setBankCardBgColorType(String bankCardBgColorType) {
            this.bankCardBgColorType = bankCardBgColorType;
        }

    }

    /**
     * Both boolean flags default to false when absent from the JSON, leaving the button not
     * enabled and not visible.
     */
    public static class UiHintMsgBean implements Serializable {
        private String btnRedText;//底部按钮文字
        private boolean btnRedEnable;//底部按钮是否可用
        private boolean btnRedVisible;//底部按钮是否可见
        private String title;//顶部提示文字
        /**
         * Expected to match one of the S_UIHINTMSG_IMG_BG_TYPE_* constants, though other values
         * are not rejected.
         */
        private String imgBgType;//顶部提示背景色类型 0灰色,1橙色,2红色

        public String getBtnRedText() {
            return btnRedText;
        }

        public void setBtnRedText(String btnRedText) {
            this.btnRedText = btnRedText;
        }

        public boolean isBtnRedEnable() {
            return btnRedEnable;
        }

        public void setBtnRedEnable(boolean btnRedEnable) {
            this.btnRedEnable = btnRedEnable;
        }

        public boolean isBtnRedVisible() {
            return btnRedVisible;
        }

        public void setBtnRedVisible(boolean btnRedVisible) {
            this.btnRedVisible = btnRedVisible;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgBgType() {
            return imgBgType;
        }

        public void setImgBgType(String imgBgType) {
            this.imgBgType = imgBgType;
        }
    }

}
