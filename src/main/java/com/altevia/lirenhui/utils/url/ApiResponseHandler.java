/*
 * Turns server responses and configured URLs into app behaviour. handleErrorResponse reads the
 * error type of a failed ResBaseModelEntity and does one of four things: logs the user out through
 * a dialog, shows a dialog or toast with the server message, or opens the upgrade screen. The URL
 * helpers prefer an address saved by ChangeServerBaseUrlActivity over meta-data defaults held in
 * UrlConfig. The toAbsolute methods put that base in front of relative paths.
 */
package com.altevia.lirenhui.utils.url;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.gson.internal.LinkedTreeMap;
import com.altevia.lirenhui.R;
import com.altevia.lirenhui.entities.response.ResAppVersionEntity;
import com.altevia.lirenhui.entities.response.ResBaseModelEntity;
import com.altevia.lirenhui.main.launch.UpdateApkActivity;
import com.altevia.lirenhui.main.login.LoginActivity;
import com.altevia.lirenhui.main.mine.ChangeServerBaseUrlActivity;
import com.altevia.lirenhui.user.UserInfoEntity;
import com.altevia.lirenhui.utils.AppUtils;
import com.altevia.miceking.utils.common.DialogUtils;
import com.altevia.miceking.utils.common.JsonUtils;

import junit.framework.Assert;

import org.json.JSONObject;

/**
 * 用于处理从服务器返回的数据。
 */
public final class ApiResponseHandler
{
    /**
     * 处理从服务器返回的错误报文信息：1表示清除用户数据并提示错误信息，确认后跳转登录页；2表示仅提示错误信息；4表示以Toast提示错误信息；5为升级提醒。
     * @param response 从服务器返回的响应信息对象
     * @return 仅当需要升级时返回true
     */
    public static boolean handleErrorResponse(final Activity activity, final ResBaseModelEntity response)
    {
        // A null response throws junit's AssertionFailedError here rather than a
        // NullPointerException later.
        Assert.assertNotNull("返回报文对象不能为空!", response);

        boolean needsUpdate = false;

        // Successful responses return false; failures whose error type is not 1, 2, 4 or 5 are
        // ignored and also return false.
        if (!response.isResCodeOk())
        {
            switch (response.getErrorType())
            {
                case 1:
                    // User data is cleared at once, before the dialog is shown; the logout in the
                    // OK handler runs only after the user confirms.
                    UserInfoEntity.INSTANCE.clearAllData();
                    // The dialog is posted with runOnUiThread so this method can be called from a
                    // thread other than the UI thread.
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            DialogUtils.showDialogWithTheme(activity, null, response.getMessage(),
                                    0, null,
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            LoginActivity.logout(activity);
                                        }
                                    }, null, activity.getString(R.string.dialog_btn_ok),
                                    null, false, false, 30);
                        }
                    });
                    break;

                case 2:
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            DialogUtils.showDialogWithTheme(activity, null, response.getMessage(),
                                    0, null,
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                        }
                                    }, null, activity.getString(R.string.dialog_btn_ok),
                                    null, false, false, 30);
                        }
                    });
                    break;

                case 4:
                    DialogUtils.showToastNoCancel(activity, response.getMessage());
                    break;

                case 5:
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // With an untyped data field Gson yields a LinkedTreeMap, so it is
                            // turned back into JSON text and parsed into ResAppVersionEntity; a
                            // parse failure hands null to UpdateApkActivity.
                            LinkedTreeMap data = (LinkedTreeMap)response.getData();
                            JSONObject jsonObj = new JSONObject(data);
                            ResAppVersionEntity updateInfo = JsonUtils.fromJson(jsonObj.toString(), ResAppVersionEntity.class);
                            UpdateApkActivity.launch(activity, updateInfo);
                        }
                    });
                    // Set synchronously, so the caller learns an upgrade is pending before the
                    // upgrade screen launches on the UI thread.
                    needsUpdate = true;
                    break;
            }
        }

        return needsUpdate;
    }


    public static boolean isSuccessCode(int code)
    {
        // Compares the decimal text, so 200 matches and any other int, including 0, does not.
        return isSuccessCode(String.valueOf(code));
    }


    public static boolean isSuccessCode(String code)
    {
        // Exact string match: "200" passes, " 200" and "0200" fail, and null fails without
        // throwing.
        return ("200".equals(code));
    }


    // URL配置信息
    public interface UrlConfig
    {
        /** 应用市场渠道标识。 */
        String umengChannel = AppUtils.getMetaData("UMENG_CHANNEL");

        /** 服务端基础URL。 */
        String mobileBaseUrl = AppUtils.getMetaData("SERVER_VAPPLY_MOBILE_BASE_URL");

        /** 服务端基础URL。 */
        String vapplyBaseUrl = AppUtils.getMetaData("SERVER_VAPPLY_BASE_URL");

        /** 普通接口基础路径。 */
        String normalBaseUrl = AppUtils.getMetaData("SERVER_URL_NORMAL_BASE");

        /** Webview端相对URL的基础路径。 */
        String webviewBaseUrl = AppUtils.getMetaData("SERVER_URL_WEBVIEW");
    }


    /**
     * 普通接口基础路径：调试设置中保存的地址优先，否则取meta-data配置。
     */
    public static String getNormalBaseUrl()
    {
        String url = ChangeServerBaseUrlActivity.getBaseServerUrl();
        // The address saved on the server-switch screen is used unless isEmptyValue reports it
        // empty, in which case the meta-data value applies.
        return AppUtils.isEmptyValue(url) ? UrlConfig.normalBaseUrl : url;
    }


    /**
     * Webview端基础路径：调试设置中保存的地址优先，否则取meta-data配置。
     */
    public static String getWebviewBaseUrl()
    {
        String url = ChangeServerBaseUrlActivity.getWebviewServerUrl();
        // Same precedence as getNormalBaseUrl, applied to the WebView address pair.
        return AppUtils.isEmptyValue(url) ? UrlConfig.webviewBaseUrl : url;
    }


    /**
     * 转化普通接口相对路径为绝对URL。
     */
    public static String toAbsoluteNormalUrl(String url)
    {
        // Input that isEmptyValue reports empty becomes "", so the result is then the bare base
        // URL.
        url = AppUtils.isEmptyValue(url) ? "" : url;

        if (!url.startsWith("http://") && !url.startsWith("https://"))
        {
            url = getNormalBaseUrl() + url;
        }

        return url;
    }


    /**
     * 转化Webview端相对URL为绝对URL。
     */
    public static String toAbsoluteWebviewUrl(String url)
    {
        url = AppUtils.isEmptyValue(url) ? "" : url;

        if (!url.startsWith("http://") && !url.startsWith("https://"))
        {
            url = getWebviewBaseUrl() + url;
        }

        return url;
    }
}
