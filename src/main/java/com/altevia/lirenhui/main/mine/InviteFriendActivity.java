/*
 * Web view page whose initData builds a fresh BaseWebViewConfig with the invite-friend title and
 * the absolute web view URL for the inviteFriend path.
 */
package com.altevia.lirenhui.main.mine;

import com.altevia.lirenhui.R;
import com.altevia.lirenhui.main.base.BaseWebviewActivity;
import com.altevia.lirenhui.utils.url.ApiResponseHandler;

/**
 * 邀请好友
 */
public class InviteFriendActivity extends BaseWebviewActivity {

    @Override
    public void initData() {
        config = new BaseWebViewConfig();
        config.setTargetTitle(getString(R.string.invite_friend));
        config.setTargetUrl(ApiResponseHandler.toAbsoluteWebviewUrl("inviteFriend"));
    }
}
