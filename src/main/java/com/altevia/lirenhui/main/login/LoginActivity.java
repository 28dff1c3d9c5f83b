/*
 * Implements a sign-in screen that takes a mobile number and a password. The login button stays
 * disabled until both fields have text, and a click validates them before posting them to
 * auth/login. A successful response stores the session in the UserInfoEntity singleton and moves
 * to the main navigation page. launchType, read from the intent in initData, is shared state that
 * controls both the title bar's back arrow and what the back key does. The static helpers start
 * the screen either as a result-returning page or after logging out.
 */
package com.altevia.lirenhui.main.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.lirenhui.R;
import com.altevia.lirenhui.analytics.EventReporter;
import com.altevia.lirenhui.base.BaseActivity;
import com.altevia.lirenhui.entities.response.ResBaseModelEntity;
import com.altevia.lirenhui.entities.response.ResLoginEntity;
import com.altevia.lirenhui.global.App;
import com.altevia.lirenhui.main.MainNavigationFragmentActivity;
import com.altevia.lirenhui.user.UserInfoEntity;
import com.altevia.lirenhui.utils.AppUtils;
import com.altevia.lirenhui.utils.url.ApiResponseHandler;
import com.altevia.miceking.utils.common.CodecUtils;
import com.altevia.miceking.utils.common.DialogUtils;
import com.altevia.miceking.utils.common.InputUtils;
import com.altevia.miceking.utils.net.request.UploadCallback;
import com.altevia.miceking.utils.view.CheckableImageView;
import com.altevia.miceking.utils.view.TitleBar;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A login page for app user with mobile number and password.
 *
 * 1. for normal app launch;
 * 2. for {@code startActivityForResult()}
 *
 */
public class LoginActivity extends BaseActivity implements TextWatcher {

    // UI
    private TitleBar titleBar = null;

    // UI Binder
    @Bind(R.id.et_login_activity_mobile)
    EditText etLoginActivityMobile;
    /**
     * Bound in onCreate and set back to null in onDestroy by ButterKnife, so these fields are only
     * usable between those two calls.
     */
    @Bind(R.id.et_login_activity_pwd)
    EditText etLoginActivityPwd;
    @Bind(R.id.civ_login_activity_show_pwd)
    CheckableImageView civLoginActivityShowPwd;
    @Bind(R.id.btn_login_activity_login)
    Button btnLoginActivityLogin;

    // variables
    private String launchType = "s_type_launch_for_normal";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // Binding happens before initView, so the bound fields are already set when any init code
        // runs.
        ButterKnife.bind(this);

        // invoke init method
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        titleBar = new TitleBar(this);
    }

    @Override
    public void initData() {
        super.initData();
        launchType = "s_type_launch_for_normal";
        Bundle extras = getIntent().getExtras();
        // Only launchWithResult puts this extra, with this exact key and value. Any other intent,
        // or one with no extras, keeps the normal launch type.
        if (extras != null
                && "s_type_launch_with_result"
                .equals(extras.getString("s_tag_login_activity"))) {
            launchType = "s_type_launch_with_result";
        }

        // title bar
        if ("s_type_launch_for_normal".equals(launchType)) {
            // In a normal launch the back arrow goes through onBackPressed, which opens the main
            // page rather than just closing this screen.
            titleBar.setTitle(R.string.login).setLeftIcon(R.string.icon_arrow_left)
                    .setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            titleBar.setLeftIcon(R.string.icon_arrow_left)
                    .enableBackNavigation()
                    .setTitle(R.string.login);
        }
    }

    @Override
    public void dataBind() {
        super.dataBind();
        InputUtils.restrictInput(etLoginActivityMobile);
        InputUtils.restrictInput(etLoginActivityPwd);

        // change btn state while input
        etLoginActivityMobile.addTextChangedListener(this);
        // Both fields share one watcher, so an edit in either one re-evaluates the login button.
        etLoginActivityPwd.addTextChangedListener(this);

        // set empty first
        etLoginActivityMobile.setText("");
        // The watchers are already attached at this point, so clearing the fields triggers
        // afterTextChanged and leaves the login button disabled from the start.
        etLoginActivityPwd.setText("");

        // handle for password showing
        civLoginActivityShowPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checked, HideReturnsTransformationMethod shows the password in plain text;
                // otherwise the password is masked.
                etLoginActivityPwd.setTransformationMethod(
                        civLoginActivityShowPwd.isChecked() ? HideReturnsTransformationMethod.getInstance()
                                : PasswordTransformationMethod.getInstance()
                );
                // Changing the transformation moves the cursor, so it is put back at the end of
                // the text.
                etLoginActivityPwd.setSelection(etLoginActivityPwd.length());
                etLoginActivityPwd.postInvalidate();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        nextBtnState();
    }

    @Override
    public boolean inputCheck() {
        boolean result = false;
        StringBuilder stringBuilder = new StringBuilder();

        // super.inputCheck runs even when a local check fails, but its result only matters once
        // every local check passes.
        boolean superResult = super.inputCheck();
        String mobile = etLoginActivityMobile.getText().toString();
        String pwd = etLoginActivityPwd.getText().toString();

        // Checks run in order and only the first failure is reported. For example, a valid mobile
        // with the password "abc" passes the first two checks, fails the 6 to 18 length range, and
        // shows the password hint.
        if (AppUtils.isEmpty(mobile)) {
            stringBuilder.append(getString(R.string.hint_input_correct_phone_num));
        } else if (!InputUtils.isMobileNumber(mobile)) {
            stringBuilder.append(getString(R.string.hint_input_correct_phone_num));
        } else if(AppUtils.isEmpty(pwd)) {
            stringBuilder.append(getString(R.string.hint_input_correct_pwd));
        } else if(!(pwd.length() >= 6 && pwd.length() <= 18)) {
            stringBuilder.append(getString(R.string.hint_input_correct_pwd));
        } else {
            result = superResult;
        }

        if(!result) {
            DialogUtils.showToast(this, stringBuilder.toString());
        }
        return result;
    }

    @Override
    public void nextBtnState() {
        super.nextBtnState();
        String mobile = etLoginActivityMobile.getText().toString();
        String pwd = etLoginActivityPwd.getText().toString();
        if (AppUtils.isEmpty(mobile)
                || AppUtils.isEmpty(pwd)) {
            // This only tests for empty fields; format and length are checked by inputCheck when
            // the button is clicked.
            btnLoginActivityLogin.setEnabled(false);
        } else {
            btnLoginActivityLogin.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        if ("s_type_launch_for_normal".equals(launchType)) {
            // enterMainPage also finishes this activity, so back from a normal launch replaces the
            // login page with the main page.
            enterMainPage();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Every way of closing the screen, including a successful login and the back key, passes
        // through here, so a caller that used startActivityForResult always receives 1234.
        setResult(1234);
        super.finish();
    }

    @OnClick({
            R.id.btn_login_activity_login,
            R.id.tv_login_activity_forgot_pwd,
            R.id.ll_login_activity_register
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login_activity_login:
                // A failed inputCheck has already shown its toast, so no request is sent.
                if (inputCheck()) { // input check
                    requestLogin();
                }
                break;
            case R.id.tv_login_activity_forgot_pwd:
                openAccountPage(false);
                break;
            case R.id.ll_login_activity_register:
                openAccountPage(true);
                break;
        }
    }

    private void requestLogin() {
        Map<String, Object> params = new WeakHashMap<>();

        params.put("loginName", etLoginActivityMobile.getText().toString());
        // The password goes through CodecUtils.md5 before being sent; the plain text is not put in
        // the request.
        params.put("password", CodecUtils.md5(etLoginActivityPwd.getText().toString()));
        mHttpUtils_V.postJson(ApiResponseHandler.toAbsoluteNormalUrl("auth/login"), params,
                new UploadCallback() {
                    @Override
                    public void onSuccess(String t) {
                        // The event is reported before the response code is checked, so rejected
                        // logins are counted as well.
                        EventReporter.reportEvent(LoginActivity.this, "login");
                        ResBaseModelEntity<ResLoginEntity> resLoginEntity = ResBaseModelEntity.parse(t, ResLoginEntity.class);
                        // When the code is not OK, nothing is stored and no message is shown; the
                        // user stays on this page.
                        if (resLoginEntity.isResCodeOk()) {
                            ResLoginEntity data = resLoginEntity.getData();

                            // save user session info
                            UserInfoEntity.INSTANCE.setUserAccessToken(data.getAccessToken());
                            // Session fields are stored before enterMainPage so that the main page
                            // can read them.
                            UserInfoEntity.INSTANCE.setUserAccountId(data.getAccountBean().getAccountId());
                            UserInfoEntity.INSTANCE.setUserAccountMobile(data.getAccountBean().getLoginName());
                            UserInfoEntity.INSTANCE.setUserAccountName(data.getAccountBean().getCustomerName());
                            UserInfoEntity.INSTANCE.setUserAccountHeadUrl(data.getAccountBean().getHeaderUrl());

                            // enter main page of app
                            enterMainPage();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        DialogUtils.showToast(LoginActivity.this, errorMsg);
                    }
                });
    }

    //////////// for register or forgot password
    private void openAccountPage(boolean isRegister) {
        // Register and forgot-password both open RegisterActivity with request code 12121; only
        // the "s_tag_intent" extra differs, 12345 for register and 54321 for forgot-password.
        AppUtils.startActivityForResultWithData(this,
                "s_tag_intent",
                (isRegister ? 12345 : 54321),
                RegisterActivity.class,
                12121);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from RegisterActivity are only passed to the superclass; nothing here reacts to
        // them.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //////////// for enter page
    private void enterMainPage() {
        // Called both after a successful login and on back from a normal launch; it configures
        // headers with true before opening the main page.
        App.getAppInstance().configureHttpHeaders(true);
        MainNavigationFragmentActivity.startWithTabReset(this, false);
        finish();
    }

    public static void launchWithResult(Activity activity) {
        // Puts exactly the extra that initData checks for, so the new screen runs in result mode
        // and its back key simply closes it with result 1234.
        AppUtils.startActivityForResultWithData(activity,
                "s_tag_login_activity",
                "s_type_launch_with_result",
                LoginActivity.class,
                12121);
    }

    /**
     * Clears the stored user data and resets the HTTP headers before closing every activity. The
     * new LoginActivity is then opened without the result extra, so it starts in normal launch
     * mode.
     */
    public static void logout(Activity context) {

        // logout
        UserInfoEntity.INSTANCE.clearAllData();
        
        // configure http
        App.getAppInstance().configureHttpHeaders(false);

        App.getAppInstance().finishAllActivities();

        AppUtils.openActivity(context, LoginActivity.class);
    }
}
