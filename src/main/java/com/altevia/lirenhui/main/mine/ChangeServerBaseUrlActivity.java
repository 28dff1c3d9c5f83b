/*
 * Developer settings screen for overriding the API and webview server base URLs. Both overrides
 * live in CacheStore under the keys read by the two static getters. initData shows the stored
 * override, or the default from ApiResponseHandler.UrlConfig when none is stored. Saving requires
 * the password field to match a fixed string. After that, every activity is finished and
 * LaunchActivity is opened, so the app starts over.
 */
package com.altevia.lirenhui.main.mine;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.lirenhui.R;
import com.altevia.lirenhui.base.BaseActivity;
import com.altevia.lirenhui.global.App;
import com.altevia.lirenhui.main.launch.LaunchActivity;
import com.altevia.lirenhui.utils.AppUtils;
import com.altevia.lirenhui.utils.url.ApiResponseHandler;
import com.altevia.miceking.utils.common.CacheStore;
import com.altevia.miceking.utils.common.DialogUtils;
import com.altevia.miceking.utils.view.TitleBar;

/**
 * Description :更改服务器URL地址的密码页面
 */
public class ChangeServerBaseUrlActivity extends BaseActivity {
    @Bind(R.id.et_change_server_baseurl)
    EditText etChangeServerBaseurl;
    @Bind(R.id.et_change_server_webview_baseurl)
    EditText etChangeServerWebviewBaseurl;
    @Bind(R.id.et_change_server_baseurl_pwd)
    EditText etChangeServerBaseurlPwd;

    /**
     * Returns the stored API base URL override, or an empty string when none has been saved.
     */
    public static String getBaseServerUrl() {
        return CacheStore.getInstance().getCachedValue("base_server_url", "");
    }
    /**
     * Same as getBaseServerUrl, but for the webview base URL key.
     */
    public static String getWebviewServerUrl() {
        return CacheStore.getInstance().getCachedValue("webview_server_url", "");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_server_base_url_activity);
        ButterKnife.bind(this);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("开发调试设置")
                .setLeftIcon(R.string.icon_arrow_left)
                .enableBackNavigation();
    }

    @Override
    public void initData() {
        super.initData();
        String baseServerUrl = getBaseServerUrl();
        String webviewServerUrl = getWebviewServerUrl();
        String serverValue,webviewValue;
        // With no override, the field shows the built-in default, so saving without edits stores
        // that default explicitly.
        if(AppUtils.isEmptyValue(baseServerUrl)){
            serverValue = ApiResponseHandler.UrlConfig.normalBaseUrl;
        }else{
            serverValue= baseServerUrl;
        }
        if(AppUtils.isEmptyValue(webviewServerUrl)){
            webviewValue = ApiResponseHandler.UrlConfig.webviewBaseUrl;
        }else{
            webviewValue = webviewServerUrl;
        }
        etChangeServerBaseurl.setText(serverValue);
        etChangeServerWebviewBaseurl.setText(webviewValue);
    }

    @OnClick(R.id.btn_change_server_baseurl)
    public void onClick() {
        String etPwdStr = etChangeServerBaseurlPwd.getText().toString();
        if ("YOUR_DEBUG_PASSWORD".equals(etPwdStr)) {
            // Both fields are saved exactly as typed, with no format check, under the same keys
            // the static getters read.
            CacheStore.getInstance().putCachedValue("base_server_url", etChangeServerBaseurl.getText().toString());
            CacheStore.getInstance().putCachedValue("webview_server_url", etChangeServerWebviewBaseurl.getText().toString());
            // All activities are finished before LaunchActivity opens, so only the relaunched
            // screen is left on the stack.
            App.getAppInstance().finishAllActivities();
            AppUtils.openActivity(ChangeServerBaseUrlActivity.this, LaunchActivity.class);
        } else {
            // A wrong password clears only the password field, and the URL edits stay for another
            // try.
            etChangeServerBaseurlPwd.setText("");
            DialogUtils.showToast(ChangeServerBaseUrlActivity.this, "密钥验证不通过,请重新输入!");
        }
    }
}
