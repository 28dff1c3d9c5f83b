/*
 * Lists the user's bank cards from an entity handed over by the caller and, when the list is
 * empty, shows a hint panel whose text, button and picture come from that entity. The entity is
 * read from the intent in initData and must be present for dataBind. The panel's button asks the
 * server for the current apply order, stores it in UserInfoEntity.INSTANCE, and then either opens
 * the apply web page directly or first shows a dialog supplied by the server. In that dialog the
 * right button opens the apply page, and the left one syncs the account and then opens a shopping
 * URL. Both web paths finish this activity right after starting the next screen.
 */
package com.altevia.lirenhui.main.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.lirenhui.R;
import com.altevia.lirenhui.adapter.MyBankcardListViewAdapter;
import com.altevia.lirenhui.base.BaseActivity;
import com.altevia.lirenhui.entities.response.ResBaseModelEntity;
import com.altevia.lirenhui.entities.response.ResGetMyBankcardEntity;
import com.altevia.lirenhui.entities.response.ResGetOrderByAccessTokenEntity;
import com.altevia.lirenhui.entities.response.ResGetSynchronousWithAccountEntity;
import com.altevia.lirenhui.main.base.BaseWebviewActivity;
import com.altevia.lirenhui.main.altevia.AlteviaApplyWebviewActivity;
import com.altevia.lirenhui.user.UserInfoEntity;
import com.altevia.lirenhui.utils.AppUtils;
import com.altevia.lirenhui.utils.url.ApiResponseHandler;
import com.altevia.miceking.utils.common.DialogUtils;
import com.altevia.miceking.utils.net.request.UploadCallback;
import com.altevia.miceking.utils.view.TitleBar;

import junit.framework.Assert;

public class MyBankcardActivity extends BaseActivity {

    @Bind(R.id.lv_mine_bankcard_activity)
    ListView lvMineBankcardActivity;
    @Bind(R.id.btn_main_bankcard_activity_no_bankcard_to_withdraw)
    Button btnMainBankcardActivityNoBankcardToWithdraw;
    @Bind(R.id.ll_mine_bankcard_activity_no_bankcard_root)
    LinearLayout llMineBankcardActivityNoBankcardRoot;
    @Bind(R.id.tv_main_bankcard_activity_no_bankcard_hint)
    TextView tvMainBankcardActivityNoBankcardHint;
    @Bind(R.id.iv_mine_bankcard_activity_no_bankcard_img)
    ImageView ivMineBankcardActivityNoBankcardImg;

    /**
     * Set only from the launching intent; stays null when the intent has no extras, which dataBind
     * then rejects.
     */
    private ResGetMyBankcardEntity bankcardEntity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_bankcard_activity);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initTitleBar() {
        new TitleBar(this).setTitle(R.string.my_bankcard).setLeftIcon(R.string.icon_arrow_left).enableBackNavigation();
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // "s_tag_intent" matches the key MineFragment uses when it starts this activity after
        // loading the cards.
        if (intent != null && intent.getExtras() != null) {
            bankcardEntity = (ResGetMyBankcardEntity) intent.getExtras().get("s_tag_intent");
        }
    }

    @Override
    public void dataBind() {
        super.dataBind();
        // With no entity this throws an AssertionFailedError carrying the message, instead of a
        // NullPointerException on the next line.
        Assert.assertNotNull("银行卡实体不能为空,请检查服务器返回信息!", bankcardEntity);
        MyBankcardListViewAdapter adapter = new MyBankcardListViewAdapter(this, bankcardEntity.getBankcardLists());
        lvMineBankcardActivity.setAdapter(adapter);
        // The ListView shows the no-bankcard panel in its place whenever the adapter is empty, so
        // the hint below is seen only with an empty card list.
        lvMineBankcardActivity.setEmptyView(llMineBankcardActivityNoBankcardRoot);

        // Without a hint bean the panel keeps whatever text, button and image the layout defines.
        ResGetMyBankcardEntity.UiHintMsgBean uiHintMsgBean = bankcardEntity.getUiHintMsgBean();
        if (uiHintMsgBean != null) {
            tvMainBankcardActivityNoBankcardHint.setText(uiHintMsgBean.getTitle());
            btnMainBankcardActivityNoBankcardToWithdraw.setText(uiHintMsgBean.getBtnRedText());
            // INVISIBLE rather than GONE keeps the button's space in the layout when the server
            // hides it.
            btnMainBankcardActivityNoBankcardToWithdraw.setVisibility(uiHintMsgBean.isBtnRedVisible() ? View.VISIBLE : View
                    .INVISIBLE);
            btnMainBankcardActivityNoBankcardToWithdraw.setEnabled(uiHintMsgBean.isBtnRedEnable());
            String imgBgType = uiHintMsgBean.getImgBgType();
            // Only "0", "1" and "2" change the image; an empty or any other value leaves the
            // current background as it is.
            if (!AppUtils.isEmptyValue(imgBgType)) {
                switch (imgBgType) {
                    case "0":
                        ivMineBankcardActivityNoBankcardImg.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_emp));
                        break;
                    case "1":// 去提现
                        ivMineBankcardActivityNoBankcardImg.setBackgroundDrawable(getResources().getDrawable(R.mipmap.img_qutixian));
                        break;
                    case "2":// 申请失败
                        ivMineBankcardActivityNoBankcardImg.setBackgroundDrawable(getResources().getDrawable(R.mipmap.img_sqsb1));
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_main_bankcard_activity_no_bankcard_to_withdraw)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_main_bankcard_activity_no_bankcard_to_withdraw:
                requestApplyOrder();
                break;
        }
    }

    /**
     * 请求申请订单
     */
    private void requestApplyOrder() {
        mHttpUtils_V.getJson(ApiResponseHandler.toAbsoluteNormalUrl("core/applyOrder/getOrderByAccessToken"),
                new UploadCallback() {
                    @Override
                    public void onSuccess(String responseMsg) {
                        ResBaseModelEntity<ResGetOrderByAccessTokenEntity> responseEntity = ResBaseModelEntity.parse(responseMsg,
                                ResGetOrderByAccessTokenEntity.class);
                        // A non-OK code does nothing; otherwise the order is stored in the shared
                        // UserInfoEntity before a path is chosen, so it is kept whichever path
                        // follows.
                        if (responseEntity.isResCodeOk()) {
                            UserInfoEntity.INSTANCE.setOrderEntity(responseEntity.getData().getLrhOrder());
                            final ResGetOrderByAccessTokenEntity.AlertHintBean alertHint = responseEntity.getData().getAlertHint();
                            // Empty alert content means no dialog is needed and the apply page
                            // opens at once; otherwise the user decides in the dialog.
                            if (AppUtils.isEmptyValue(alertHint.getAlertContent())) {
                                openAlteviaApplyWebView();
                            } else {
                                showAlertDialog(alertHint);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        DialogUtils.showToast(MyBankcardActivity.this, message);
                    }
                });
    }

    /**
     * 显示订单返回的提示对话框
     */
    private void showAlertDialog(final ResGetOrderByAccessTokenEntity.AlertHintBean alertHint) {
        // The right (positive) text and listener lead to the apply page; the left (negative) ones
        // lead to the shopping URL after an account sync. The cancel text takes the color resource
        // given here.
        new DialogUtils.Builder(MyBankcardActivity.this, alertHint.getAlertTitle(), alertHint.getAlertContent())
                .setPositiveText(alertHint.getAlertButtonRight()).setNegativeText(alertHint.getAlertButtonLeft())
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAlteviaApplyWebView();
                    }
                }).setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openSynchronousWebView(alertHint.getAlertShoppingUrl());
            }
        }).setCancelTextColor(R.color.color_red_28aae3).create();
    }

    // 携带商城链接跳转至BaseWebviewActivity
    private void openWebView(final String url, String showMsg) {
        // The title stays empty and the action bar is shown; showMsg carries the message returned
        // by the account sync.
        BaseWebviewActivity.BaseWebViewConfig config = new BaseWebviewActivity.BaseWebViewConfig();
        config.setTargetTitle("");
        config.setShowMsg(showMsg);
        config.setTargetActionbarVisible(true);
        config.setTargetUrl(url);
        AppUtils.startActivityWithData(MyBankcardActivity.this, "s_tag_base_webview_activity", config, BaseWebviewActivity
                .class);
        // This screen closes once the web page starts, so going back skips it.
        finish();
    }

    /**
     * 同步账户后打开购物页面
     *
     * @param url 购物链接
     */
    private void openSynchronousWebView(final String url) {
        // The shopping page opens only after this sync returns an OK code; a non-OK code does
        // nothing, and a network failure only shows a toast.
        mHttpUtils_V.getJson(ApiResponseHandler.toAbsoluteNormalUrl("core/applyOrder/getsynchronousWithAccount"), new
                UploadCallback() {
                    @Override
                    public void onSuccess(String responseMsg) {
                        ResBaseModelEntity<ResGetSynchronousWithAccountEntity> responseEntity = ResBaseModelEntity.parse(responseMsg,
                                ResGetSynchronousWithAccountEntity.class);
                        if (responseEntity.isResCodeOk()) {
                            openWebView(url, responseEntity.getData().getShowMessage());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        DialogUtils.showToast(MyBankcardActivity.this, message);
                    }
                });
    }

    /**
     * 打开申请H5页面
     */
    private void openAlteviaApplyWebView() {
        // Unlike openWebView, no show message is set, and the URL is the server's "loading" web
        // page rather than one taken from a reply.
        BaseWebviewActivity.BaseWebViewConfig config = new BaseWebviewActivity.BaseWebViewConfig();
        config.setTargetTitle("");
        config.setTargetActionbarVisible(true);
        config.setTargetUrl(ApiResponseHandler.toAbsoluteWebviewUrl("loading"));
        // Uses the same extra key as openWebView but targets AlteviaApplyWebviewActivity, and also
        // finishes this screen.
        AppUtils.startActivityWithData(this, "s_tag_base_webview_activity", config, AlteviaApplyWebviewActivity.class);
        finish();
    }
}
