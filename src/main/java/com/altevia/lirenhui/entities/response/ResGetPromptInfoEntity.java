/*
 * Holds two contact strings, a telephone and a WeChat number, as a serializable value object whose
 * setters store and whose getters return each value unchanged, null until set.
 */
package com.altevia.lirenhui.entities.response;

import java.io.Serializable;

public class ResGetPromptInfoEntity implements Serializable{
    private String customTelephone;
    private String weChatNo;

    public String getCustomTelephone() {
        return customTelephone;
    }

    public void setCustomTelephone(String customTelephone) {
        this.customTelephone = customTelephone;
    }

    public String getWeChatNo() {
        return weChatNo;
    }

    public void setWeChatNo(String weChatNo) {
        this.weChatNo = weChatNo;
    }
}
