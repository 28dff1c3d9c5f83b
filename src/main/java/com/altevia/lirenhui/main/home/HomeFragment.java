/*
 * Drives the home page shown inside a view pager. It fetches index data from the server, copies
 * its texts, button states and status image into the bound views, and hides text views that end up
 * empty. A fetch starts on resume (400 ms late the first time), when the page becomes visible, and
 * when a screen started for a handled result code returns. Tapping the red button either opens
 * login or, for a logged-in user, fetches the user's order and stores it in the shared
 * UserInfoEntity. It then opens the apply web page, either directly or from a dialog whose other
 * button syncs the account and opens a shopping page.
 */
package com.altevia.lirenhui.main.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.altevia.lirenhui.R;
import com.altevia.lirenhui.entities.response.ResBaseModelEntity;
import com.altevia.lirenhui.entities.response.ResGetIndexDatasEntity;
import com.altevia.lirenhui.entities.response.ResGetOrderByAccessTokenEntity;
import com.altevia.lirenhui.entities.response.ResGetSynchronousWithAccountEntity;
import com.altevia.lirenhui.main.base.BaseWebviewActivity;
import com.altevia.lirenhui.main.login.LoginActivity;
import com.altevia.lirenhui.main.mine.HelpCenterActivity;
import com.altevia.lirenhui.main.altevia.AlteviaApplyWebviewActivity;
import com.altevia.lirenhui.user.UserInfoEntity;
import com.altevia.lirenhui.utils.AppUtils;
import com.altevia.lirenhui.utils.url.ApiResponseHandler;
import com.altevia.miceking.utils.common.AppLogger;
import com.altevia.miceking.utils.common.DialogUtils;
import com.altevia.miceking.utils.basic.BasicViewPagerFragment;
import com.altevia.miceking.utils.net.request.UploadCallback;
import com.altevia.miceking.utils.view.TitleBar;

public class HomeFragment extends BasicViewPagerFragment {

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and nulled by unbind in
     * onDestroyView, so they are only usable between those two calls.
     */
    @Bind(R.id.tv_main_home_fragment_apply_status_hint)
    TextView tvMainHomeFragmentApplyStatusHint;
    @Bind(R.id.tv_main_home_fragment_top_apply_status_hint)
    TextView tvMainHomeFragmentTopApplyStatusHint;
    @Bind(R.id.rl_main_home_fragment_apply_status_root)
    RelativeLayout rlMainHomeFragmentApplyStatusRoot;
    @Bind(R.id.tv_main_home_fragment_top_bill_details_date)
    TextView tvMainHomeFragmentTopBillDetailsDate;
    @Bind(R.id.tv_main_home_fragment_top_bill_details_money)
    TextView tvMainHomeFragmentTopBillDetailsMoney;
    @Bind(R.id.tv_main_home_fragment_top_bill_details_repayment_introduction)
    TextView tvMainHomeFragmentTopBillDetailsRepaymentIntroduction;
    @Bind(R.id.btn_main_home_fragment_apply_money_red)
    Button btnMainHomeFragmentApplyMoneyRed;
    @Bind(R.id.btn_main_home_fragment_apply_money_white)
    Button btnMainHomeFragmentApplyMoneyWhite;
    @Bind(R.id.tv_main_home_fragment_top_bill_status_is_repayment_or_overdue_status)
    TextView tvMainHomeFragmentTopBillStatusIsRepaymentOrOverdueStatus;
    @Bind(R.id.sdv_main_home_fragment_top_bill_status_overdue_or_repayment_pic)
    SimpleDraweeView sdvMainHomeFragmentTopBillStatusOverdueOrRepaymentPic;
    /**
     * Holds the last index data the server accepted. It stays null until the first successful
     * reply, and updateUi only rewrites view contents while it is non-null.
     */
    private ResGetIndexDatasEntity indexDatas = null;//首页数据实体类
    /**
     * Created on the first onResume. Once it is non-null, later resumes load at once instead of
     * waiting.
     */
    private Handler handler = null;
    /**
     * Posted with a delay on the first resume and removed in onPause, so a pause within the delay
     * cancels that first load.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadIndexData();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in the base class field and reused when the pager recreates
        // this fragment's view. Detaching it from its old parent first avoids the error Android
        // raises when a view that already has a parent is added again.
        if (view == null) {
            view = inflater.inflate(R.layout.main_home_fragment, container, false);
        } else {
            removeFromParent(view);
        }
        // Binding runs on every call, even for the reused view, because onDestroyView unbinds and
        // nulls the fields.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // The title bar is built over the fragment's root view, and its right-hand question icon
        // opens the help center.
        new TitleBar(view)
                .setTitle(R.string.li_ren_hui)
                .setRightIcon(getString(R.string.icon_question))
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openActivity(activity, HelpCenterActivity.class);
                    }
                });
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume handler is null, so it is created and the load runs 400 ms later.
        // Every later resume loads immediately. If the fragment pauses within those 400 ms,
        // onPause removes the task and the next resume takes the immediate path.
        if (handler != null) {
            loadIndexData();
        } else {
            handler = new Handler();
            handler.postDelayed(refreshTask, 400);
        }
    }

    /*更新显示数据的UI*/
    @Override
    public void updateUi() {
        super.updateUi();
        // Without data nothing is written, but the visibility rules below still run against
        // whatever text the views already hold.
        if (indexDatas != null) {
            btnMainHomeFragmentApplyMoneyRed.setText(indexDatas.getBtnRedText());
            btnMainHomeFragmentApplyMoneyRed.setEnabled(indexDatas.isBtnRedEnable());
            btnMainHomeFragmentApplyMoneyRed.setVisibility(indexDatas.isBtnRedVisible() ? View.VISIBLE : View.GONE);
            btnMainHomeFragmentApplyMoneyWhite.setText(indexDatas.getBtnWhiteText());
            btnMainHomeFragmentApplyMoneyWhite.setEnabled(indexDatas.isBtnWhiteEnable());
            btnMainHomeFragmentApplyMoneyWhite.setVisibility(indexDatas.isBtnWhiteVisible() ? View.VISIBLE : View.GONE);
            tvMainHomeFragmentApplyStatusHint.setText(indexDatas.getTip());
            tvMainHomeFragmentTopApplyStatusHint.setText(indexDatas.getTip());
            tvMainHomeFragmentTopBillDetailsDate.setText(indexDatas.getApplyTitle());
            tvMainHomeFragmentTopBillDetailsMoney.setText(indexDatas.getApplyMoney());
            tvMainHomeFragmentTopBillDetailsRepaymentIntroduction.setText(indexDatas.getMoneyNotes());
            // The image is hidden before the URL check so that data without an image URL does not
            // leave the previous picture on screen. INVISIBLE keeps its space in the layout.
            sdvMainHomeFragmentTopBillStatusOverdueOrRepaymentPic.setVisibility(View.INVISIBLE);
            if (!AppUtils.isEmptyValue(indexDatas.getRepaymentOrOverdueImageUrl())) {
                sdvMainHomeFragmentTopBillStatusOverdueOrRepaymentPic.setImageURI(Uri.parse(indexDatas.getRepaymentOrOverdueImageUrl()));
                sdvMainHomeFragmentTopBillStatusOverdueOrRepaymentPic.setVisibility(View.VISIBLE);
            }
            tvMainHomeFragmentTopBillStatusIsRepaymentOrOverdueStatus.setText(indexDatas.getOrderStatusNotes());
        }
        // The status root is hidden on every update, whatever the data says.
        rlMainHomeFragmentApplyStatusRoot.setVisibility(View.INVISIBLE);
        // Each of these text views is shown only when its current text is non-empty; for example,
        // an empty tip hides the top hint. INVISIBLE rather than GONE keeps the layout from
        // shifting.
        tvMainHomeFragmentTopApplyStatusHint.setVisibility(AppUtils.isEmptyValue(tvMainHomeFragmentTopApplyStatusHint.getText().toString()) ? View.INVISIBLE : View.VISIBLE);
        tvMainHomeFragmentTopBillDetailsDate.setVisibility(AppUtils.isEmptyValue(tvMainHomeFragmentTopBillDetailsDate.getText().toString()) ? View.INVISIBLE : View.VISIBLE);
        tvMainHomeFragmentTopBillDetailsMoney.setVisibility(AppUtils.isEmptyValue(tvMainHomeFragmentTopBillDetailsMoney.getText().toString()) ? View.INVISIBLE : View.VISIBLE);
        tvMainHomeFragmentTopBillDetailsRepaymentIntroduction.setVisibility(AppUtils.isEmptyValue(tvMainHomeFragmentTopBillDetailsRepaymentIntroduction.getText().toString()) ? View.INVISIBLE : View.VISIBLE);
        tvMainHomeFragmentTopBillStatusIsRepaymentOrOverdueStatus.setVisibility(AppUtils.isEmptyValue(tvMainHomeFragmentTopBillStatusIsRepaymentOrOverdueStatus.getText().toString()) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields while the root view stays cached for the next onCreateView.
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            // Only the pending first-resume load is removed here. A request already sent keeps
            // running.
            handler.removeCallbacks(refreshTask);
        }
    }

    /* 请求首页数据并刷新界面*/
    private void loadIndexData() {
        // Nothing happens while the base class has no HTTP helper, so a load triggered too early
        // is dropped, not retried.
        if (httpUtilsV != null) {
            httpUtilsV.getJson(ApiResponseHandler.toAbsoluteNormalUrl("common/getIndexDatas"), new UploadCallback() {

                @Override
                public void onSuccess(String t) {
                    AppLogger.logObject(t);
                    ResBaseModelEntity<ResGetIndexDatasEntity> entity = ResBaseModelEntity.parse(t, ResGetIndexDatasEntity.class);
                    // A reply with a failing result code keeps the old data, yet updateUi still
                    // runs and re-renders it. A transport failure only shows a toast and leaves
                    // the views untouched.
                    if (entity.isResCodeOk()) {
                        indexDatas = entity.getData();
                    }
                    updateUi();
                }

                @Override
                public void onFailure(String errorMsg) {
                    DialogUtils.showToast(activity, errorMsg);
                }
            });
        }
    }

    //请求申请单数据
    private void loadOrderByAccessToken() {
        // A non-OK result code is ignored without feedback, and only transport failures reach the
        // toast.
        httpUtilsV.getJson(ApiResponseHandler.toAbsoluteNormalUrl("core/applyOrder/getOrderByAccessToken"), new UploadCallback() {
            @Override
            public void onSuccess(String t) {
                ResBaseModelEntity<ResGetOrderByAccessTokenEntity> entity = ResBaseModelEntity.parse(t, ResGetOrderByAccessTokenEntity.class);
                if (entity.isResCodeOk()) {
                    // The order is stored in the shared user singleton before either branch runs,
                    // so it is set whether or not the dialog appears.
                    UserInfoEntity.INSTANCE.setOrderEntity(entity.getData().getLrhOrder());
                    final ResGetOrderByAccessTokenEntity.AlertHintBean alertHintBean = entity.getData().getAlertHint();
                    // Empty alert text means no warning is needed and the apply page opens at
                    // once. Otherwise the user chooses in the dialog.
                    if (AppUtils.isEmptyValue(alertHintBean.getAlertContent())) {
                        openApplyWebView();
                    } else {
                        showAlertHint(alertHintBean);
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                DialogUtils.showToast(activity, errorMsg);
            }
        });
    }

    //显示弹框
    private void showAlertHint(final ResGetOrderByAccessTokenEntity.AlertHintBean alertHintBean) {
        // The right button is the positive one and continues to the apply page. The left, negative
        // one syncs the account and then opens the alert's shopping URL.
        DialogUtils.Builder builder = new DialogUtils.Builder(activity, alertHintBean.getAlertTitle(), alertHintBean.getAlertContent());
        builder.setPositiveText(alertHintBean.getAlertButtonRight())
                .setNegativeText(alertHintBean.getAlertButtonLeft())
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //打开申请流程页面
                        openApplyWebView();
                    }
                })
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestSynchronousWithAccount(alertHintBean.getAlertShoppingUrl());
                    }
                })
                .setCancelTextColor(R.color.color_red_28aae3)
                .create();
    }

    //打开webview
    private void openWebView(String url, String tips) {
        // Started without a request code, so returning from this page does not reach
        // onActivityResult and triggers no reload. The title is blank and the given tips are
        // passed as the show message.
        BaseWebviewActivity.BaseWebViewConfig webViewConfig = new BaseWebviewActivity.BaseWebViewConfig();
        webViewConfig.setTargetTitle("");
        webViewConfig.setShowMsg(tips);
        webViewConfig.setTargetActionbarVisible(true);
        webViewConfig.setTargetUrl(url);
        AppUtils.startActivityWithData(activity, "s_tag_base_webview_activity", webViewConfig,
                BaseWebviewActivity.class);
    }

    /**
     * 请求账户同步接口
     */
    private void requestSynchronousWithAccount(final String targetUrl) {
        // The target URL comes from the dialog and is opened only if the sync succeeds, together
        // with the server's message. A failing result code ends the flow without feedback.
        httpUtilsV.getJson(ApiResponseHandler.toAbsoluteNormalUrl("core/applyOrder/getsynchronousWithAccount"), new UploadCallback() {
            @Override
            public void onSuccess(String t) {
                ResBaseModelEntity<ResGetSynchronousWithAccountEntity> entity = ResBaseModelEntity.parse(t, ResGetSynchronousWithAccountEntity.class);
                if (entity.isResCodeOk()) {
                    openWebView(targetUrl, entity.getData().getShowMessage());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                DialogUtils.showToast(activity, errorMsg);
            }
        });
    }

    /**
     * 打开申请页面
     */
    private void openApplyWebView() {
        // Unlike openWebView, this sets no message and opens the fixed loading page of the web
        // apply flow in the apply-specific activity.
        BaseWebviewActivity.BaseWebViewConfig webViewConfig = new BaseWebviewActivity.BaseWebViewConfig();
        webViewConfig.setTargetTitle("");
        webViewConfig.setTargetActionbarVisible(true);
        webViewConfig.setTargetUrl(ApiResponseHandler.toAbsoluteWebviewUrl("loading"));

        // The request code is matched in onActivityResult, which reloads the index data when
        // this page returns.
        AppUtils.startActivityForResultWithData(activity, "s_tag_base_webview_activity", webViewConfig,
                AlteviaApplyWebviewActivity.class, BaseWebviewActivity.S_REQUEST_CODE);
    }

    @OnClick({R.id.btn_main_home_fragment_apply_money_red, R.id.btn_main_home_fragment_apply_money_white})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_main_home_fragment_apply_money_red:
                // A logged-out user is sent to login first; the order request runs only for a
                // logged-in user.
                if (UserInfoEntity.INSTANCE.getIsUserLogin()) {
                    loadOrderByAccessToken();
                } else {
                    LoginActivity.launchWithResult(activity);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        // Reloads only when the page becomes visible; hiding the page sends no request.
        if (isVisibleToUser) {
            loadIndexData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 12121 and S_REQUEST_CODE reload through onVisibilityChanged(true), so the base
        // class is told the page is visible as well. Other codes are ignored.
        switch (requestCode) {
            case 12121:
                onVisibilityChanged(true);
                break;
            case BaseWebviewActivity.S_REQUEST_CODE:
                onVisibilityChanged(true);
                break;
            default:
                break;
        }
    }
}
