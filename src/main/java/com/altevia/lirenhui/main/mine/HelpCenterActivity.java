/*
 * Help center page built on BaseWebviewActivity. initData points the inherited webview config at
 * the resolved helpCenter URL and title. initTitleBar adds a right-hand icon that offers a
 * customer-service phone call. The number comes from prompt info cached on the
 * UserInfoEntity.INSTANCE singleton; when that is absent, requestPromptInfo fetches it, caches it
 * and opens the same call dialog, so later taps skip the request. Opening the page, showing the
 * dialog and confirming the call each report an analytics event.
 */
package com.altevia.lirenhui.main.mine;

import android.content.DialogInterface;
import android.view.View;

import com.altevia.lirenhui.R;
import com.altevia.lirenhui.analytics.EventReporter;
import com.altevia.lirenhui.entities.response.ResBaseModelEntity;
import com.altevia.lirenhui.entities.response.ResGetPromptInfoEntity;
import com.altevia.lirenhui.main.base.BaseWebviewActivity;
import com.altevia.lirenhui.user.UserInfoEntity;
import com.altevia.lirenhui.utils.AppUtils;
import com.altevia.lirenhui.utils.url.ApiResponseHandler;
import com.altevia.miceking.utils.common.AppLogger;
import com.altevia.miceking.utils.common.DialogUtils;
import com.altevia.miceking.utils.net.request.UploadCallback;

import java.util.WeakHashMap;

/**
 * 帮助中心
 */
public class HelpCenterActivity extends BaseWebviewActivity{

    @Override
    public void initData() {
        EventReporter.reportEvent(HelpCenterActivity.this,"webview_helpCenter_begin");
        // A fresh config is built on each initData call, and the title and target URL are set on
        // it.
        config = new BaseWebViewConfig();
        config.setTargetTitle(getString(R.string.help_center));
        config.setTargetUrl(ApiResponseHandler.toAbsoluteWebviewUrl("helpCenter"));
    }

    @Override
    public void initTitleBar() {
        // The base class sets up the bar first; this only adds the right icon and its listener to
        // the inherited titleBar.
        super.initTitleBar();
        titleBar.setRightIcon(getString(R.string.icon_manual_service))
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null cached entity means no prompt info has been loaded yet in this
                        // process.
                        if(UserInfoEntity.INSTANCE.getResGetPromptInfoEntity()==null){
                            requestPromptInfo();
                        }else{
                            showCallDialog();
                        }
                    }
                });
    }

    /**
     * 显示拨打电话对话框
     */
    private void showCallDialog() {
        EventReporter.reportEvent(HelpCenterActivity.this,"help_center_check_phoneNum");
        // Spaces become hyphens for display. For example, "400 123 4567" shows as "400-123-4567"
        // and is dialed as "4001234567" once the hyphens are removed below.
        final String phone = UserInfoEntity.INSTANCE.getResGetPromptInfoEntity().getCustomTelephone().replaceAll(" ","-");
        // runOnUiThread keeps the dialog on the main thread, because this method is also reached
        // from the network callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog has a null title and the number as its message; the cancel button has
                // no listener.
                DialogUtils.showDialog(HelpCenterActivity.this, null, phone,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EventReporter.reportEvent(HelpCenterActivity.this,"help_center_call_phoneNum");
                                AppUtils.dialPhone(HelpCenterActivity.this, phone.replaceAll("-", ""));
                            }
                        }, null,
                        getString(R.string.call_phone),getString(R.string.dialog_btn_cancel)
                        , false, false);
            }
        });
    }

    /**
     * 请求提示性信息(包含人工客服电话)
     */
    private void requestPromptInfo() {
        // The request sends an empty parameter map.
        WeakHashMap<String, Object> paramMap = new WeakHashMap<>();
        String url = ApiResponseHandler.toAbsoluteNormalUrl("common/getPromptInfo");
        mHttpUtils_V.postJson(url, paramMap, new UploadCallback() {
            @Override
            public void onSuccess(String response) {
                ResBaseModelEntity<ResGetPromptInfoEntity> resBaseModelEntity =
                        ResBaseModelEntity.parse(response, ResGetPromptInfoEntity.class);
                if(resBaseModelEntity.isResCodeOk()){
                    // Only an OK result code updates the cache, so a failed response leaves it
                    // null.
                    UserInfoEntity.INSTANCE.setResGetPromptInfoEntity(resBaseModelEntity.getData());
                }
                // The dialog opens only if a value is now cached, so an OK response carrying null
                // data shows nothing.
                if (UserInfoEntity.INSTANCE.getResGetPromptInfoEntity() != null) {
                    showCallDialog();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Failures are logged and the server message is shown, with no retry.
                AppLogger.logObject(msg);
                DialogUtils.showToast(HelpCenterActivity.this,msg);
            }
        });
    }
}
