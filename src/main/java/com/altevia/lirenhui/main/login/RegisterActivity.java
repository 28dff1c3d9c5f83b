/*
 * One screen handles both account registration and password reset, chosen by the int extra that
 * initData reads into pageMode. dataBind uses that mode to set the title, hints, button text and
 * which rows are visible, and it wires all five inputs to this activity as a TextWatcher so each
 * edit re-runs nextBtnState. Clicks go through onClick, which either requests an SMS code, opens
 * the agreement web page, finishes back to login, or runs inputCheck and then posts the
 * registration or reset. pageMode and titleBar must be set before dataBind reads them, and
 * smsTimer is shared between the SMS request callback and onDestroy.
 */
package com.altevia.lirenhui.main.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.lirenhui.R;
import com.altevia.lirenhui.analytics.EventReporter;
import com.altevia.lirenhui.base.BaseActivity;
import com.altevia.lirenhui.entities.response.ResBaseModelEntity;
import com.altevia.lirenhui.main.base.BaseWebviewActivity;
import com.altevia.lirenhui.utils.AppUtils;
import com.altevia.lirenhui.utils.url.ApiResponseHandler;
import com.altevia.miceking.utils.common.CodecUtils;
import com.altevia.miceking.utils.common.CountdownButtonTimer;
import com.altevia.miceking.utils.common.DialogUtils;
import com.altevia.miceking.utils.common.InputUtils;
import com.altevia.miceking.utils.common.JsonUtils;
import com.altevia.miceking.utils.net.request.UploadCallback;
import com.altevia.miceking.utils.view.CheckableImageView;
import com.altevia.miceking.utils.view.TitleBar;

import java.util.Map;
import java.util.WeakHashMap;

import junit.framework.Assert;

/**
 * 【注册】<br>
 * （注册，忘记密码,修改密码） <br>
 */
public class RegisterActivity extends BaseActivity implements TextWatcher {

	/**
	 * These fields are package-private so the generated binder can assign them directly during
	 * ButterKnife.bind.
	 */
	@Bind(R.id.cb_register_actviity_user_agreement)
	CheckBox cbRegisterActviityUserAgreement;
	@Bind(R.id.btn_register_activity_register)
	Button btnRegisterActivityRegister;

	@Bind(R.id.btn_register_activity_get_sms_code)
	Button btnRegisterActivityGetSmsCode;

	@Bind(R.id.et_register_activity_mobile)
	EditText etRegisterActivityMobile;
	@Bind(R.id.et_register_activity_pwd)
	EditText etEtRegisterActivityPwd;
	@Bind(R.id.et_register_activity_forgot_pwd_again)
	EditText etRegisterActivityForgotPwdAgain;
	@Bind(R.id.et_register_activity_sms_code)
	EditText etRegisterActivitySmsCode;
	@Bind(R.id.et_register_activity_invite_code)
	EditText etRegisterActivityInviteCode;

	@Bind(R.id.fl_register_activity_forgot_pwd_again_root)
	FrameLayout flRegisterActivityForgotPwdAgainRoot;
	@Bind(R.id.ll_login_activity_login)
	LinearLayout llLoginActivityLogin;
	@Bind(R.id.civ_register_activity_pwd)
	CheckableImageView civRegisterActivityPwd;
	@Bind(R.id.civ_register_activity_pwd_again)
	CheckableImageView civRegisterActivityPwdAgain;

	@Bind(R.id.ll_register_activity_user_agreement_root)
	LinearLayout llRegisterActivityUserAgreementRoot;

	/**
	 * Created in initTitleBar and dereferenced in dataBind, so initTitleBar has to run before
	 * dataBind.
	 */
	private TitleBar titleBar;

	/**
	 * 注册页面 or 重置密码页面 跳转传递数据
	 * 
	 */
	private int pageMode = 12345;

	/** 一分钟获取验证码倒计时 */
	private CountdownButtonTimer smsTimer = null;

	/**
	 * setContentView must come before ButterKnife.bind, because binding looks up ids in the
	 * inflated layout. initView runs after binding because the setup it triggers touches the bound
	 * fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.register_activity);
		ButterKnife.bind(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the countdown from updating the SMS button after the screen is gone,
		// and ButterKnife.unbind then nulls the view fields.
		if (null != smsTimer) {
			smsTimer.cancelCountdown();
			smsTimer = null;
		}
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

		// 注册页面 or 重置密码页面 跳转传递数据
		Intent intent = getIntent();
		// If no intent is present, startup stops here with an assertion error that carries this
		// message.
		Assert.assertNotNull("启动注册界面,必须传递参数!", intent);
		// A missing extra falls back to 12345, which every switch in this class treats as register
		// mode.
		pageMode = intent.getIntExtra("s_tag_intent", 12345);
	}

	@Override
	public void dataBind() {
		super.dataBind();

		int titleResId = R.string.register;

		InputUtils.restrictInput(etRegisterActivityMobile);
		InputUtils.restrictInput(etRegisterActivitySmsCode);
		InputUtils.restrictInput(etEtRegisterActivityPwd);
		InputUtils.restrictInput(etRegisterActivityForgotPwdAgain);
		InputUtils.restrictInput(etRegisterActivityInviteCode);

		// All five fields share this activity as their watcher, so an edit in any of them reaches
		// afterTextChanged and re-evaluates the submit button.
		etRegisterActivityMobile.addTextChangedListener(this);
		etRegisterActivitySmsCode.addTextChangedListener(this);
		etEtRegisterActivityPwd.addTextChangedListener(this);
		etRegisterActivityForgotPwdAgain.addTextChangedListener(this);
		etRegisterActivityInviteCode.addTextChangedListener(this);

		// The watchers are attached first, so each reset notifies them and nextBtnState runs; with
		// the mobile field empty, the register button starts disabled.
		etRegisterActivityMobile.setText("");
		etRegisterActivitySmsCode.setText("");
		etEtRegisterActivityPwd.setText("");
		etRegisterActivityForgotPwdAgain.setText("");
		etRegisterActivityInviteCode.setText("");

		civRegisterActivityPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The field is masked while the icon reports unchecked and shown as plain text
				// while it reports checked, using whatever state isChecked returns at click time.
				etEtRegisterActivityPwd
						.setTransformationMethod(!civRegisterActivityPwd
								.isChecked() ? PasswordTransformationMethod
								.getInstance() : HideReturnsTransformationMethod
								.getInstance());
				// Moves the cursor back to the end of the text after the transformation method is
				// swapped.
				etEtRegisterActivityPwd.setSelection(etEtRegisterActivityPwd
						.length());
				etEtRegisterActivityPwd.postInvalidate();
			}
		});

		// Does the same masking toggle for the confirm-password field, which only reset mode
		// shows.
		civRegisterActivityPwdAgain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				etRegisterActivityForgotPwdAgain
						.setTransformationMethod(!civRegisterActivityPwdAgain
								.isChecked() ? PasswordTransformationMethod
								.getInstance() : HideReturnsTransformationMethod
								.getInstance());
				etRegisterActivityForgotPwdAgain
						.setSelection(etRegisterActivityForgotPwdAgain.length());
				etRegisterActivityForgotPwdAgain.postInvalidate();
			}
		});

		/* 设置验证码获取按钮状态更新 */
		if (null == smsTimer) {
			// The 60 * 1000 ms (60 s) timer is built once and started only after the server
			// confirms the code was sent. When it finishes, the button is relabelled "get again"
			// and re-enabled.
			smsTimer = new CountdownButtonTimer(60 * 1000,
					btnRegisterActivityGetSmsCode,
					new CountdownButtonTimer.Listener() {
						@Override
						public void onCountdownFinished() {
							btnRegisterActivityGetSmsCode
									.setText(R.string.get_sms_code_again);
							btnRegisterActivityGetSmsCode.setEnabled(true);
						}
					});
		}

		// In register mode the invite code row is hidden and the agreement row shown. Reset mode
		// shows the confirm-password row and hides the agreement row. Any other mode only
		// recolours the title bar and keeps the register title.
		switch (pageMode) {
		case 12345: // 注册
			etEtRegisterActivityPwd.setHint(R.string.hint_input_pwd);
			btnRegisterActivityRegister.setText(R.string.register);
			etRegisterActivityInviteCode.setVisibility(View.GONE);
			llLoginActivityLogin.setVisibility(View.VISIBLE);
			llRegisterActivityUserAgreementRoot.setVisibility(View.VISIBLE);
			break;
		case 54321: // 重置密码
			titleResId = R.string.reset_pwd;
			etEtRegisterActivityPwd.setHint(R.string.hint_input_pwd_new);
			btnRegisterActivityRegister.setText(R.string.confirm_change);
			flRegisterActivityForgotPwdAgainRoot.setVisibility(View.VISIBLE);
			// INVISIBLE rather than VISIBLE is what makes inputCheck skip the agreement
			// requirement in reset mode.
			llRegisterActivityUserAgreementRoot.setVisibility(View.INVISIBLE);
			llLoginActivityLogin.setVisibility(View.GONE);
			break;
		default:
			titleBar.setStatusBarBackground(R.color.color_black_000000)
					.setBarBackground(R.color.color_white_ffffff);
			break;
		}

		// titleResId stays R.string.register unless the reset branch replaced it.
		titleBar.setLeftIcon(R.string.icon_arrow_left).enableBackNavigation()
				.setTitle(titleResId);

		// The checkbox listener does nothing; the agreement state is read only when inputCheck
		// runs.
		cbRegisterActviityUserAgreement
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
					}
				});
	}

	@Override
	public void beforeTextChanged(CharSequence chars, int start, int after,
			int count) {

	}

	@Override
	public void onTextChanged(CharSequence chars, int start, int before,
			int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every edit recomputes the button state from the current field contents.
		nextBtnState();
	}

	/**
	 * The checks form one else-if chain, so only the first failure adds a message. For example,
	 * with a valid mobile, code "1234" and password "abc12" (5 chars), the length test fails and
	 * only hint_input_correct_pwd is added. Passwords of 6 to 18 characters inclusive pass.
	 */
	@Override
	public boolean inputCheck() {
		StringBuilder errMsg = new StringBuilder();
		boolean isInputValueOk = super.inputCheck();
		String mobileString = etRegisterActivityMobile.getText().toString();
		String pwdString = etEtRegisterActivityPwd.getText().toString();
		String pwdAgainString = etRegisterActivityForgotPwdAgain.getText()
				.toString();
		String smsCodeString = etRegisterActivitySmsCode.getText().toString();

		if (AppUtils.isEmptyValue(mobileString)) {
			// 手机号码为空
			errMsg.append(getString(R.string.hint_input_correct_phone_num));
			isInputValueOk = false;
		} else if (!InputUtils.isMobileNumber(mobileString)) {
			// 请输入有效的手机号码
			errMsg.append(getString(R.string.hint_input_phone_num_invalid));
			isInputValueOk = false;
		} else if (AppUtils.isEmptyValue(smsCodeString)) {
			// 验证码为空
			errMsg.append(getString(R.string.hint_input_verify_code));
			isInputValueOk = false;
		} else if (AppUtils.isEmptyValue(pwdString)) {
			// 密码为空
			errMsg.append(getString(R.string.hint_input_correct_pwd));
			isInputValueOk = false;
		} else if ((pwdString.length() < 6) || (pwdString.length() > 18)) {
			// 密码位数错误
			errMsg.append(getString(R.string.hint_input_correct_pwd));
			isInputValueOk = false;
		}

		// The confirm-password comparison runs only in reset mode, and only when every earlier
		// check passed, so errMsg still holds at most one message.
		switch (pageMode) {
		case 54321: // 重置密码
			if (isInputValueOk) {
				if (AppUtils.isEmptyValue(pwdAgainString)) {
					// 确认密码为空
					errMsg.append(getString(R.string.hint_input_pwd_again));
					isInputValueOk = false;
				} else if (!pwdAgainString.equals(pwdString)) {
					// 密码输入不一致
					errMsg.append(getString(R.string.hint_input_pwd_is_not_same));
					isInputValueOk = false;
				}
			}
			break;
		default:
			break;
		}

		// Agreement consent is required only while its row is VISIBLE, which dataBind sets in
		// register mode.
		if (isInputValueOk
				&& (llRegisterActivityUserAgreementRoot.getVisibility() == View.VISIBLE)
				&& (!cbRegisterActviityUserAgreement.isChecked())) {
			errMsg.append(getString(R.string.hint_input_please_check_user_agreement));
			isInputValueOk = false;
		}

		// The combined message is shown as a toast only when validation failed.
		if (!isInputValueOk)
			DialogUtils.showToast(this, errMsg.toString());

		return isInputValueOk;
	}

	@Override
	public void nextBtnState() {
		boolean enable = false;
		super.nextBtnState();

		enable = !(AppUtils.isEmptyValue(etRegisterActivityMobile.getText()
				.toString())
				|| AppUtils.isEmptyValue(etEtRegisterActivityPwd.getText()
						.toString()) || AppUtils
					.isEmptyValue(etRegisterActivitySmsCode.getText()
							.toString()));

		if (enable) {
			switch (pageMode) {
			case 54321: // 重置密码
				enable = !(AppUtils
						.isEmptyValue(etRegisterActivityForgotPwdAgain.getText()
								.toString()));
				break;
			default:
				break;
			}
		}

		btnRegisterActivityRegister.setEnabled(enable);
	}

	@OnClick({ R.id.tv_register_activity_user_agreement,
			R.id.ll_login_activity_login, R.id.btn_register_activity_register,
			R.id.btn_register_activity_get_sms_code })
	public void onClick(View v) {
		// One handler serves all four views bound in the generated binder, branching on the
		// clicked view's id.
		switch (v.getId()) {
		case R.id.btn_register_activity_get_sms_code:
			String mobile = etRegisterActivityMobile.getText().toString();
			// Checks the mobile number locally so no SMS request goes out for an empty or
			// malformed number.
			if (AppUtils.isEmptyValue(mobile)) {
				DialogUtils.showToast(this, getString(R.string.hint_input_phone_num));
			}else if(!InputUtils.isMobileNumber(mobile)){
				DialogUtils.showToast(this,
						getString(R.string.hint_input_phone_num_invalid));
			}else{
				requestSmsCode();
			}			
			break;
		case R.id.tv_register_activity_user_agreement:
			// Records the agreement event, then opens the web view on the serviceAgreement page
			// with an empty title and a visible action bar.
			EventReporter.reportEvent(this, "webview_serviceAgreement_end");
			BaseWebviewActivity.BaseWebViewConfig baseWebViewConfig = new BaseWebviewActivity.BaseWebViewConfig();
			baseWebViewConfig.setTargetTitle("");
			baseWebViewConfig.setTargetActionbarVisible(true);
			baseWebViewConfig
					.setTargetUrl(ApiResponseHandler
							.toAbsoluteWebviewUrl("serviceAgreement"));
			AppUtils.startActivityWithData(this,
					"s_tag_base_webview_activity", baseWebViewConfig,
					BaseWebviewActivity.class);
			break;
		case R.id.ll_login_activity_login:
			// Finishing returns to the screen that started this one.
			finish();
			break;
		case R.id.btn_register_activity_register:
			// Only the two known modes submit; in any other mode the register button does nothing.
			switch (pageMode) {
			case 12345: // 注册
				if (inputCheck()) {
					// The apply event is recorded before the request, and regist_success is
					// recorded separately when the server reports success.
					EventReporter.reportEvent(this, "apply_regist");
					submitRegister();
				}
				break;
			case 54321: // 重置密码
				if (inputCheck()) {
					submitPasswordReset();
				}
				break;
			}
			break;
		}
	}

	/**
	 * 请求验证码
	 */
	private void requestSmsCode() {
		// Any mode other than reset uses the registration endpoint.
		String api_entry = null;
		switch (pageMode) {
		case 12345: // 注册
			api_entry = "auth/getVerifyCode/%s";
			break;
		case 54321: // 重置密码
			api_entry = "auth/getVerifyCodeOfPassword/%s";
			break;
		default:
			api_entry = "auth/getVerifyCode/%s";
			break;
		}

		// The base URL is built first and the mobile number then fills the endpoint's %s
		// placeholder.
		mHttpUtils_V.getJson(String.format(
				ApiResponseHandler.toAbsoluteNormalUrl(api_entry),
				etRegisterActivityMobile.getText().toString()),
				new UploadCallback() {
					@Override
					public void onSuccess(String response) {
						ResBaseModelEntity entity = ResBaseModelEntity.parse(
								response, ResBaseModelEntity.class);
						// The countdown starts and the "sent" toast appears only when the response
						// code is OK; any other code shows nothing.
						if (entity.isResCodeOk()) {
							smsTimer.startCountdown();
							DialogUtils.showToast(RegisterActivity.this,
									getString(R.string.sms_code_has_been_sent));
						}
					}

					@Override
					public void onFailure(String errMsg) {
						DialogUtils.showToast(RegisterActivity.this, errMsg);
					}
				});
	}

	/**
	 * 提交注册
	 */
	private void submitRegister() {
		// The invite code is sent even when its row is hidden, which after dataBind's reset means
		// an empty string. Only the password is passed through MD5 before sending.
		Map<String, Object> params = new WeakHashMap<>();
		params.put("inviteCode", etRegisterActivityInviteCode.getText().toString());
		params.put("loginName", etRegisterActivityMobile.getText().toString());
		params.put(
				"password",
				CodecUtils.md5(etEtRegisterActivityPwd.getText().toString()));
		params.put("verifyCode", etRegisterActivitySmsCode.getText().toString());
		mHttpUtils_V.postJson(
				ApiResponseHandler
						.toAbsoluteNormalUrl("auth/register"),
				params, new UploadCallback() {
					@Override
					public void onSuccess(String response) {
						String resCode = JsonUtils.getJsonValue(response,
								"code");
						// Only a success code leads anywhere; any other code in a successful
						// response is silently ignored.
						if (ApiResponseHandler.isSuccessCode(resCode)) {
							EventReporter.reportEvent(RegisterActivity.this, "regist_success");
							DialogUtils.showCenterToast(RegisterActivity.this, "注册成功");
							navigateToLogin();
						}
					}

					@Override
					public void onFailure(String errMsg) {
						DialogUtils.showToast(RegisterActivity.this, errMsg);
					}
				});
	}

	/**
	 * 忘记密码->点击"确认修改" <br>
	 * 提交修改密码
	 */
	private void submitPasswordReset() {
		// A reset sends no invite code or confirm password, because the confirm field is checked
		// only locally in inputCheck.
		String api_entry = "auth/modifyPassword";

		Map<String, Object> params = new WeakHashMap<>();
		params.put("loginName", etRegisterActivityMobile.getText().toString());
		params.put(
				"password",
				CodecUtils.md5(etEtRegisterActivityPwd.getText().toString()));
		params.put("verifyCode", etRegisterActivitySmsCode.getText().toString());

		mHttpUtils_V.postJson(ApiResponseHandler.toAbsoluteNormalUrl(api_entry),
				params, new UploadCallback() {
					@Override
					public void onSuccess(String response) {
						String resCode = JsonUtils.getJsonValue(response,
								"code");
						// On success the user is told the password changed and is sent back to the
						// login screen with a result.
						if (ApiResponseHandler.isSuccessCode(resCode)) {
							DialogUtils.showCenterToast(RegisterActivity.this, "密码修改成功");
							navigateToLogin();
						}
					}

					@Override
					public void onFailure(String errMsg) {
						DialogUtils.showToast(RegisterActivity.this, errMsg);
					}
				});
	}
	
	/**
	 * 跳转到登录页面
	 */
	private void navigateToLogin() {
		// 注册登录成功返回到登录页面
		AppUtils.setResultAndFinish(this,
				"s_tag_login_activity",
				12121, LoginActivity.class,
				21212);
	}

}
