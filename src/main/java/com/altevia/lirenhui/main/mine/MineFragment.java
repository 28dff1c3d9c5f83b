/*
 * Shows the user page: the portrait and a masked phone number or a login button, the support
 * contact text, and entries leading to bank cards, help, feedback, invites and settings. Each
 * refresh runs dataBind, then resetState, which reads the shared UserInfoEntity.INSTANCE. When the
 * contact prompt info is missing, resetState fetches it, and a successful reply calls dataBind
 * again, with retryCount limiting how many such requests go out. Becoming visible and returning
 * from settings also trigger the refresh. The bank card entry loads the user's cards first and
 * hands them to MyBankcardActivity.
 */
package com.altevia.lirenhui.main.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.altevia.lirenhui.R;
import com.altevia.lirenhui.entities.response.ResBaseModelEntity;
import com.altevia.lirenhui.entities.response.ResGetMyBankcardEntity;
import com.altevia.lirenhui.entities.response.ResGetPromptInfoEntity;
import com.altevia.lirenhui.main.login.LoginActivity;
import com.altevia.lirenhui.user.UserInfoEntity;
import com.altevia.lirenhui.utils.url.ApiResponseHandler;
import com.altevia.lirenhui.utils.AppUtils;
import com.altevia.miceking.utils.common.AppLogger;
import com.altevia.miceking.utils.common.DialogUtils;
import com.altevia.miceking.utils.basic.BasicViewPagerFragment;
import com.altevia.miceking.utils.net.request.UploadCallback;

import java.util.WeakHashMap;

import org.json.JSONObject;

public class MineFragment extends BasicViewPagerFragment {

    @Bind(R.id.iv_main_mine_fragment_portrait)
    SimpleDraweeView ivMainMineFragmentPortrait;
    @Bind(R.id.tv_main_mine_fragment_name)
    TextView tvMainMineFragmentName;
    @Bind(R.id.btn_main_mine_fragment_login)
    Button btnMainMineFragmentLogin;
    @Bind(R.id.tv_main_mine_fragment_contact_us)
    TextView tvMainMineFragmentContactUs;
    @Bind(R.id.tv_main_mine_fragment_bankcard)
    TextView tvMainMineFragmentBankcard;

    /**
     * Prompt-info requests still allowed; set to 3 in initData and only decremented, so at most
     * three fetches go out before initData runs again.
     */
    private int retryCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept and reused across view destruction; a reused view must first
        // be detached from its old parent, because Android refuses to add a view that already has
        // one.
        if (view == null) {
            view = inflater.inflate(R.layout.main_mine_fragment, container, false);
        } else {
            removeFromParent(view);
        }
        // Binding runs on every onCreateView because onDestroyView unbinds and nulls the fields,
        // even though the root view itself is kept.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        retryCount = 3;
    }

    @Override
    public void dataBind() {
        super.dataBind();
        resetState();
    }

    /**
     * 重置界面
     */
    public void resetState() {
        String tvContactStr = "";
        // When logged in, the portrait changes only if a head URL is present; otherwise the view
        // keeps whatever image it already shows.
        if (UserInfoEntity.INSTANCE.getIsUserLogin()) {
            if (!AppUtils.isEmptyValue(UserInfoEntity.INSTANCE.getUserAccountHeadUrl())) {// 加载头像
                ivMainMineFragmentPortrait.setImageURI(Uri.parse(UserInfoEntity.INSTANCE.getUserAccountHeadUrl()));
            }
            tvMainMineFragmentName.setText(AppUtils.maskMobile(UserInfoEntity.INSTANCE.getUserAccountMobile()));
            tvMainMineFragmentName.setVisibility(View.VISIBLE);
            btnMainMineFragmentLogin.setVisibility(View.GONE);
        } else {
            // When logged out, the placeholder icon is set as background and the image URI
            // cleared, so an earlier user's portrait does not stay on screen.
            ivMainMineFragmentPortrait.setBackgroundResource(R.mipmap.icon_yhdl);
            ivMainMineFragmentPortrait.setImageURI((Uri) null);
            tvMainMineFragmentName.setText("");
            tvMainMineFragmentName.setVisibility(View.GONE);
            btnMainMineFragmentLogin.setVisibility(View.VISIBLE);
        }

        // With both values present the text is the WeChat line, a newline, then the phone line;
        // with only WeChat the trailing newline remains.
        if (UserInfoEntity.INSTANCE.getResGetPromptInfoEntity() != null) {
            String wechatNumberStr = UserInfoEntity.INSTANCE.getResGetPromptInfoEntity().getWeChatNo();
            String phoneStr = UserInfoEntity.INSTANCE.getResGetPromptInfoEntity().getCustomTelephone();
            if (!AppUtils.isEmptyValue(wechatNumberStr)) {
                tvContactStr += (String.format(getString(R.string.contact_us_wechat), wechatNumberStr) + "\n");
            }
            if (!AppUtils.isEmptyValue(phoneStr)) {
                tvContactStr += String.format(getString(R.string.contact_us_phone), phoneStr);
            }
        } else {
            // Without prompt info the contact text is set empty for now; a successful fetch stores
            // the info and calls dataBind, which rebuilds the text.
            fetchPromptInfo();
        }
        tvMainMineFragmentContactUs.setText(tvContactStr);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * 获取用户提示信息
     */
    private void fetchPromptInfo() {
        // Example: starting at 3, a reply with a non-OK code still calls dataBind, which finds no
        // prompt info and fetches again, taking the count 3 to 2 to 1 to 0; after that no request
        // is sent. A failed request only logs and is not retried.
        if (retryCount >= 1) {
            retryCount--;
            httpUtilsV.requestWithLoading(1, ApiResponseHandler.toAbsoluteNormalUrl("common/getPromptInfo"), false, new JSONObject(), new UploadCallback() {
                @Override
                public void onSuccess(String responseInfo) {
                    ResBaseModelEntity resBaseModelEntity = ResBaseModelEntity.parse(responseInfo, ResGetPromptInfoEntity.class);
                    if (resBaseModelEntity.isResCodeOk()) {
                        UserInfoEntity.INSTANCE.setResGetPromptInfoEntity((ResGetPromptInfoEntity) resBaseModelEntity.getData());
                    }
                    // Called even when the code is not OK, so every successful reply re-runs
                    // resetState; retryCount is what ends the loop.
                    dataBind();
                }

                @Override
                public void onFailure(String message) {
                    AppLogger.log(message);
                }
            });
        }
    }

    /**
     * 获取银行卡
     */
    private void fetchBankcard() {
        // The request carries no parameters, only an empty map.
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<String, Object>();
        httpUtilsV.postJson(ApiResponseHandler.toAbsoluteNormalUrl("core/userCenter/getBankCard"), weakHashMap, new UploadCallback() {
            @Override
            public void onSuccess(String responseMsg) {
                ResBaseModelEntity responseEntity = ResBaseModelEntity.parse(responseMsg, ResGetMyBankcardEntity.class);
                if (responseEntity.isResCodeOk()) {
                    ResGetMyBankcardEntity bankcardEntity = (ResGetMyBankcardEntity) responseEntity.getData();
                    // The entity goes under "s_tag_intent", the key MyBankcardActivity.initData
                    // reads; a reply with a non-OK code opens nothing and shows no message.
                    AppUtils.startActivityWithData(activity, "s_tag_intent", bankcardEntity, MyBankcardActivity.class);
                }
            }

            @Override
            public void onFailure(String message) {
                DialogUtils.showToast(activity, message);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12121 is the request code passed when opening SettingActivity; for any result code from
        // it the page refreshes as if it had just become visible.
        if (requestCode == 12121) {
            onVisibilityChanged(true);
        }
    }

    @OnClick({R.id.btn_main_mine_fragment_login, R.id.tv_main_mine_fragment_bankcard, R.id
            .tv_main_mine_fragment_help_center, R.id.tv_main_mine_fragment_feedback, R.id.tv_main_mine_fragment_invite_friend, R.id
            .tv_main_mine_fragment_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_main_mine_fragment_login:
                LoginActivity.launchWithResult(activity);
                break;
            // Bank card and feedback require login and open the login screen instead when logged
            // out; help center and invite friend open in either case.
            case R.id.tv_main_mine_fragment_bankcard:
                if (UserInfoEntity.INSTANCE.getIsUserLogin()) {
                    fetchBankcard();
                } else {
                    LoginActivity.launchWithResult(activity);
                }
                break;
            case R.id.tv_main_mine_fragment_help_center:
                AppUtils.openActivity(activity, HelpCenterActivity.class);
                break;
            case R.id.tv_main_mine_fragment_feedback:
                if (UserInfoEntity.INSTANCE.getIsUserLogin()) {
                    AppUtils.openActivity(activity, FeedbackActivity.class);
                } else {
                    LoginActivity.launchWithResult(activity);
                }
                break;
            case R.id.tv_main_mine_fragment_invite_friend:
                AppUtils.openActivity(activity, InviteFriendActivity.class);
                break;
            case R.id.tv_main_mine_fragment_setting:
                // Opened for a result with request code 12121, which onActivityResult checks.
                AppUtils.startActivityForResultWithData(activity, null, null, SettingActivity.class, 12121);
                break;
        }
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // The page refreshes only on becoming visible; being hidden leaves it untouched.
        if (visible) {
            dataBind();
        }
    }
}
