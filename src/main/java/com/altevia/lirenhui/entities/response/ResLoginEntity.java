/*
 * Holds a login response: an access token string plus a nested account record, serializable so it
 * can be stored or passed as one unit. Gson maps the JSON key "account" onto accountBean through
 * the annotation, while every other field binds by its own name.
 */
package com.altevia.lirenhui.entities.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResLoginEntity implements Serializable {

    private String accessToken;

    /**
     * Without this annotation Gson would look for a key named accountBean; the Java field can be
     * renamed without changing the mapping, but the string must match the incoming key.
     */
    @SerializedName("account")
    private AccountBean accountBean;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public AccountBean getAccountBean() {
        return accountBean;
    }

    public void setAccountBean(AccountBean accountBean) {
        this.accountBean = accountBean;
    }

    /**
     * Plain account fields: registerTime is a long that reads 0 when absent, and every other field
     * reads null.
     */
    public static class AccountBean implements Serializable{

        private String accountId;
        private String loginName;
        /**
         * Returned exactly as stored; no hashing or masking happens in this class.
         */
        private String password;
        private String inviteCode;
        private long registerTime;
        private String customerName;
        private String introducerInviteCode;
        private String headerUrl;

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public long getRegisterTime() {
            return registerTime;
        }

        public void setRegisterTime(long registerTime) {
            this.registerTime = registerTime;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getIntroducerInviteCode() {
            return introducerInviteCode;
        }

        public void setIntroducerInviteCode(String introducerInviteCode) {
            this.introducerInviteCode = introducerInviteCode;
        }

        public String getHeaderUrl() {
            return headerUrl;
        }

        public void setHeaderUrl(String headerUrl) {
            this.headerUrl = headerUrl;
        }
    }


}
