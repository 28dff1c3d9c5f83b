/*
 * Process-wide singleton that holds the signed-in user's data. Account fields, the access token
 * and two flags are written and read straight through CacheStore under fixed keys, and each getter
 * falls back to an empty string or false when nothing is stored. The current order and the prompt
 * info live only in memory on this instance. Login state is derived solely from a non-empty access
 * token. clearAllData blanks the stored account values, drops the order and then calls the App's
 * configureHttpHeaders with false.
 */
package com.altevia.lirenhui.user;

import com.altevia.lirenhui.entities.response.ResGetOrderByAccessTokenEntity.LrhOrderBean;
import com.altevia.lirenhui.entities.response.ResGetPromptInfoEntity;
import com.altevia.lirenhui.global.App;
import com.altevia.miceking.utils.common.CacheStore;

/**
 * 获取用户登陆信息及其订单信息
 */
public enum UserInfoEntity {
    INSTANCE;

    /**
     * Keys for the values in CacheStore; renaming one means values saved under the old key are no
     * longer found.
     */
    private static final String KEY_USER_ACCOUNT_ID = "account_id";
    private static final String KEY_USER_ENCRYPT_TYPE = "encrypt_type";
    private static final String KEY_USER_ACCESS_TOKEN = "access_token";
    private static final String KEY_USER_ACCOUNT_EMAIL = "account_email";
    private static final String KEY_USER_ACCOUNT_MOBILE = "account_mobile";
    private static final String KEY_USER_ACCOUNT_NAME = "account_name";
    private static final String KEY_USER_ACCOUNT_HEADURL = "account_head_url";//头像地址
    private static final String KEY_USER_GUIDE_STATUS = "user_guide_status";

    /**
     * Held in memory only, never written to CacheStore; clearAllData resets it to null.
     */
    private LrhOrderBean mOrderEntity = null;

    /**
     * Also held in memory only, and clearAllData does not reset it.
     */
    private ResGetPromptInfoEntity resGetPromptInfoEntity=null;

    public void setUserEncryptTypeOk() {
        // Stores a fixed marker string; getUserEncryptTypeOk compares against the same literal, so
        // both must change together.
        CacheStore.getInstance().putCachedValue(KEY_USER_ENCRYPT_TYPE, "desEncrypt");
    }

    /***
     * 判断数据的加密类型是否是des
     */
    public boolean getUserEncryptTypeOk() {
        String str = CacheStore.getInstance().getCachedValue(KEY_USER_ENCRYPT_TYPE, "");
        // Anything other than the exact marker yields false, including the empty default when the
        // key is unset.
        return "desEncrypt".equals(str);
    }

    /**
     * 设置用户流程通过
     */
    public void setUserGuidePassed() {
        //设置用户流程通过
        CacheStore.getInstance().putCachedValue(KEY_USER_GUIDE_STATUS, "true");
    }

    /**
     * 判断用户流程是否通过
     */
    public boolean getUserGuidePassed() {
        // Only the exact string "true" counts; an unset key falls back to "false" and so returns
        // false.
        return "true".equals(CacheStore.getInstance().getCachedValue(KEY_USER_GUIDE_STATUS, "false"));
    }

    public void setUserAccountId(String id) {
        CacheStore.getInstance().putCachedValue(KEY_USER_ACCOUNT_ID, id);
    }

    public String getUserAccountId() {
        // Returns "" rather than null when no id has been stored; the other account getters follow
        // the same rule.
        return CacheStore.getInstance().getCachedValue(KEY_USER_ACCOUNT_ID, "");
    }

    public void setUserAccountMobile(String mobile) {
        //账号手机号码
        CacheStore.getInstance().putCachedValue(KEY_USER_ACCOUNT_MOBILE, mobile);
    }

    public String getUserAccountMobile() {
        return CacheStore.getInstance().getCachedValue(KEY_USER_ACCOUNT_MOBILE, "");
    }

    public void setUserAccountName(String name) {
        //账号姓名
        CacheStore.getInstance().putCachedValue(KEY_USER_ACCOUNT_NAME, name);
    }

    public String getUserAccountName() {
        return CacheStore.getInstance().getCachedValue(KEY_USER_ACCOUNT_NAME, "");
    }

    public String getUserAccountHeadUrl() {
        //头像地址
        return CacheStore.getInstance().getCachedValue(KEY_USER_ACCOUNT_HEADURL, "");
    }

    public void setUserAccountHeadUrl(String headUrl) {
        //头像地址
        CacheStore.getInstance().putCachedValue(KEY_USER_ACCOUNT_HEADURL, headUrl);
    }

    public void setUserAccountEmail(String email) {
        //账号邮箱
        CacheStore.getInstance().putCachedValue(KEY_USER_ACCOUNT_EMAIL, email);
    }

    public String getUserAccountEmail() {
        return CacheStore.getInstance().getCachedValue(KEY_USER_ACCOUNT_EMAIL, "");
    }

    /**
     * 设置用户 AccessToken
     */
    public void setUserAccessToken(String token) {
            CacheStore.getInstance().putCachedValue(KEY_USER_ACCESS_TOKEN, token);
    }

    /**
     * 获取用户AccessToken
     */
    public String getUserAccessToken() {
            return CacheStore.getInstance().getCachedValue(KEY_USER_ACCESS_TOKEN, "");
    }

    /**
     * 判断用户是否登陆
     */
    public boolean getIsUserLogin() {
        //只用判断AccessToken，有AccessToken就说明已经登陆
        if (getUserAccessToken().length() > 0) {
            // clearAllData writes an empty token, which turns this result to false.
            return true;
        }
        return false;
    }

    public LrhOrderBean getOrderEntity() {
        return mOrderEntity;
    }

    public void setOrderEntity(LrhOrderBean mOrderEntity) {
        this.mOrderEntity = mOrderEntity;
    }

    public String getOrderId() {
        // A missing order and an order without an id both give "", so callers never receive null.
        if (mOrderEntity == null || mOrderEntity.getOrderId() == null) {
            return "";
        } else {
            return mOrderEntity.getOrderId();
        }
    }

    public ResGetPromptInfoEntity getResGetPromptInfoEntity() {
        return resGetPromptInfoEntity;
    }

    public void setResGetPromptInfoEntity(ResGetPromptInfoEntity resGetPromptInfoEntity) {
        this.resGetPromptInfoEntity = resGetPromptInfoEntity;
    }

    /**
     * 清空用户所有信息
     */
    public void clearAllData() {
        // Values are overwritten with empty strings, matching the getters' defaults; the encrypt
        // type, guide flag and prompt info are left as they are.
        setUserAccessToken("");
        setUserAccountMobile("");
        setUserAccountId("");
        setUserAccountName("");
        setUserAccountHeadUrl("");
        setUserAccountEmail("");
        setOrderEntity(null);
        // Called after the token has been emptied, so any header setup that reads it through
        // getUserAccessToken sees an empty value.
        App.getAppInstance().configureHttpHeaders(false);
    }

}
