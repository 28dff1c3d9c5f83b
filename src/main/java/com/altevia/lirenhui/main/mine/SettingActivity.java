/*
 * Settings screen offering about, rate and log-off entries, with log-off enabled only while a user
 * is logged in. initData refreshes that state each time the window gains focus, and logging off
 * calls the server first and clears local session data only after it succeeds.
 */
package com.altevia.lirenhui.main.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.lirenhui.R;
import com.altevia.lirenhui.base.BaseActivity;
import com.altevia.lirenhui.global.App;
import com.altevia.lirenhui.user.UserInfoEntity;
import com.altevia.lirenhui.utils.AppUtils;
import com.altevia.lirenhui.utils.url.ApiResponseHandler;
import com.altevia.miceking.utils.common.DialogUtils;
import com.altevia.miceking.utils.net.request.UploadCallback;
import com.altevia.miceking.utils.view.TitleBar;

/**
 * ClassName: SettingActivity.java
 * Function: 设置
 */
public class SettingActivity extends BaseActivity {
    /**
     * Injected by ButterKnife.bind in onCreate and set to null again by unbind in onDestroy.
     */
    @Bind(R.id.tv_main_mine_setting_activity_log_off)
    TextView tvMainMineSettingActivityLogOff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mine_setting_activity);
        ButterKnife.bind(this);
        this.initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void initTitleBar() {
        new TitleBar(this).setTitle(R.string.setting)
                .setLeftIcon(R.string.icon_arrow_left)
                .enableBackNavigation();
    }

    @Override
    public void initData() {
        super.initData();
        // Disabled when logged out, so logout can only be triggered while a session exists.
        tvMainMineSettingActivityLogOff.setEnabled(UserInfoEntity.INSTANCE.getIsUserLogin());
    }

    // 创建点击事件
    @OnClick({R.id.tv_main_mine_setting_activity_about_us, R.id.tv_main_mine_setting_activity_rate, R.id.tv_main_mine_setting_activity_log_off})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_main_mine_setting_activity_about_us:
                AppUtils.openActivity(SettingActivity.this, AboutUsActivity.class);
                break;
            case R.id.tv_main_mine_setting_activity_rate:
                break;
            case R.id.tv_main_mine_setting_activity_log_off:
                logout();
                break;

        }
    }

    private void logout() {
        mHttpUtils_V.getJson(ApiResponseHandler.toAbsoluteNormalUrl("auth/logout"), new UploadCallback() {
            @Override
            public void onSuccess(String msg) {
                // Local user data and the HTTP headers are reset only after the server confirms,
                // then the screen closes.
                UserInfoEntity.INSTANCE.clearAllData();
                App.getAppInstance().configureHttpHeaders(false);
                SettingActivity.this.onBackPressed();
            }

            @Override
            public void onFailure(String msg) {
                // On failure nothing local is cleared; the server message is shown and the user
                // stays signed in.
                DialogUtils.showToast(SettingActivity.this, msg);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Re-running initData on every focus gain updates the log-off state after returning from
        // another screen, such as a login.
        if (hasFocus) {
            this.initData();
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
