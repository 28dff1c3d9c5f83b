/*
 * Serializable home-screen response shaped for Gson: a headline amount and its notes, order status
 * text, a help tip, an application title and progress, and the text plus enabled and visible flags
 * for a red and a white button. Three fields carry @SerializedName, so their JSON keys differ from
 * the Java names, while the rest map by field name. Getters and setters only copy values and
 * perform no checks.
 */
package com.altevia.lirenhui.entities.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResGetIndexDatasEntity implements Serializable {
    /**
     * The JSON key is money, not applyMoney; renaming this Java field keeps parsing intact as long
     * as the annotation stays.
     */
    @SerializedName("money")
    private String applyMoney;//首页上方金额
    /**
     * Status is kept as a raw string; this class interprets none of its values.
     */
    private String orderStatus;
    private String moneyNotes; // 首页上方金额提示语
    private String orderStatusNotes; // 首页上方金额解释
    private String tip; //首页帮助文字
    /**
     * The JSON key is title; getApplyTitle and setApplyTitle expose it under the Java name.
     */
    @SerializedName("title")
    private String applyTitle; //申请标题
    private String applyStep; //申请进度
    private String btnRedText; //红色按钮文字
    /**
     * If the key is absent from the response, the field keeps Java's default of false, so a
     * missing flag reads as not enabled.
     */
    private boolean btnRedEnable; //红色按钮是否可用
    private boolean btnRedVisible; //红色按钮是否显示
    private String btnWhiteText; //白色按钮文字
    private boolean btnWhiteEnable; //白色按钮是否可用
    private boolean btnWhiteVisible; //白色按钮是否显示
    /**
     * Bound to the JSON key imageUrl and stored as a plain string with no URL validation.
     */
    @SerializedName("imageUrl")
    private String repaymentOrOverdueImageUrl;

    /**
     * The accessors below do not follow field order; each pair reads or writes exactly one field.
     */
    public String getMoneyNotes() {
        return moneyNotes;
    }

    public void setMoneyNotes(String moneyNotes) {
        this.moneyNotes = moneyNotes;
    }

    public String getApplyMoney() {
        return applyMoney;
    }

    public void setApplyMoney(String applyMoney) {
        this.applyMoney = applyMoney;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getApplyTitle() {
        return applyTitle;
    }

    public void setApplyTitle(String applyTitle) {
        this.applyTitle = applyTitle;
    }

    public String getApplyStep() {
        return applyStep;
    }

    public void setApplyStep(String applyStep) {
        this.applyStep = applyStep;
    }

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

    public String getBtnWhiteText() {
        return btnWhiteText;
    }

    public void setBtnWhiteText(String btnWhiteText) {
        this.btnWhiteText = btnWhiteText;
    }

    public boolean isBtnWhiteEnable() {
        return btnWhiteEnable;
    }

    public void setBtnWhiteEnable(boolean btnWhiteEnable) {
        this.btnWhiteEnable = btnWhiteEnable;
    }

    public boolean isBtnWhiteVisible() {
        return btnWhiteVisible;
    }

    public void setBtnWhiteVisible(boolean btnWhiteVisible) {
        this.btnWhiteVisible = btnWhiteVisible;
    }

    public String getOrderStatusNotes() {
        return orderStatusNotes;
    }

    public void setOrderStatusNotes(String orderStatusNotes) {
        this.orderStatusNotes = orderStatusNotes;
    }

    public String getRepaymentOrOverdueImageUrl() {
        return repaymentOrOverdueImageUrl;
    }

    public void setRepaymentOrOverdueImageUrl(String repaymentOrOverdueImageUrl) {
        this.repaymentOrOverdueImageUrl = repaymentOrOverdueImageUrl;
    }
}
