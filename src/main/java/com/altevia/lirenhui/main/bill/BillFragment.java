/*
 * Shows the user's bills under two tabs, outstanding and fully repaid, with a summary header and a
 * login button that appears only when logged out. Each time the page becomes visible, initData
 * resets to the outstanding tab. When the user is logged in, loadBills then posts the bill type of
 * whichever tab's underline is showing. Replies go through showBills, which rewrites the shared
 * billList and, on its first run, builds the adapter, the pull-to-refresh listener and the empty
 * view. requestedBillType and the null check in showBills drop replies that arrive after a tab
 * switch or after the views are unbound.
 */
package com.altevia.lirenhui.main.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.lirenhui.R;
import com.altevia.lirenhui.adapter.BillXListViewAdapter;
import com.altevia.lirenhui.analytics.EventReporter;
import com.altevia.lirenhui.entities.response.ResBaseModelEntity;
import com.altevia.lirenhui.entities.response.ResGetBillEntity;
import com.altevia.lirenhui.main.base.BaseWebviewActivity;
import com.altevia.lirenhui.main.login.LoginActivity;
import com.altevia.lirenhui.main.altevia.AlteviaApplyWebviewActivity;
import com.altevia.lirenhui.user.UserInfoEntity;
import com.altevia.lirenhui.utils.AppUtils;
import com.altevia.lirenhui.utils.url.ApiResponseHandler;
import com.altevia.miceking.utils.basic.BasicViewPagerFragment;
import com.altevia.miceking.utils.common.DialogUtils;
import com.altevia.miceking.utils.net.request.UploadCallback;
import com.altevia.miceking.utils.view.ListEmptyView;
import com.altevia.miceking.utils.view.TitleBar;
import com.altevia.miceking.utils.x_listview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import junit.framework.Assert;

public class BillFragment extends BasicViewPagerFragment {

    @Bind(R.id.btn_main_bill_fragment_login)
    Button btnMainBillFragmentLogin;
    @Bind(R.id.tv_main_home_fragment_top_bill_details_date)
    TextView tvMainBillFragmentBillDetailsDate;
    @Bind(R.id.tv_main_home_fragment_top_bill_details_money)
    TextView tvMainBillFragmentBillDetailsMoney;
    @Bind(R.id.tv_main_home_fragment_top_bill_details_repayment_introduction)
    TextView tvMainBillFragmentBillDetailsRepaymentIntroduction;
    private ListEmptyView emptyView = null;
    private BillXListViewAdapter adapter = null;
    /** 最近一次请求的账单类型,用于丢弃切换Tab前发出的请求的应答 */
    private String requestedBillType = null;

    /**
     * Shared by showBills and the adapter built with it; it is changed in place with clear and
     * addAll, and the adapter is then notified.
     */
    private ArrayList<ResGetBillEntity.BillDetailListBean> billList = new ArrayList<>();
    @Bind(R.id.tv_main_bill_fragment_no)
    TextView tvMainBillFragmentNo;
    @Bind(R.id.view_main_bill_fragment_pay_bills_no)
    View viewMainBillFragmentPayBillsNo;
    @Bind(R.id.tv_main_bill_fragment_yes)
    TextView tvMainBillFragmentYes;
    @Bind(R.id.view_main_bill_fragment_yes)
    View viewMainBillFragmentYes;
    @Bind(R.id.lv_main_bill_fragment_listview)
    XListView xlvMainBillFragmentListview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view is passed to removeFromParent before it is returned for a new container,
        // because Android will not add a child that still has a parent.
        if (null == view) {
            view = inflater.inflate(R.layout.main_bill_fragment, container, false);
        } else {
            removeFromParent(view);
        }
        // Binding has to happen after the view exists and before anything reads the @Bind fields.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBar(view).setTitle(R.string.my_bills);
    }

    @Override
    public void initData() {
        super.initData();
        //默认定位到待还账单
        switchTab(R.id.tv_main_bill_fragment_no);
        boolean isLogin = UserInfoEntity.INSTANCE.getIsUserLogin();
        // The login button shows only when logged out, and in that case the header texts are
        // emptied.
        btnMainBillFragmentLogin.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        //设置动态数据
        tvMainBillFragmentBillDetailsDate.setText(isLogin ? "xxxx" : "");
        tvMainBillFragmentBillDetailsMoney.setText(isLogin ? "43564.00" : "");
        tvMainBillFragmentBillDetailsRepaymentIntroduction.setText(isLogin ? "this is  test." : "");
    }

    @Override
    public void dataBind() {
        super.dataBind();
    }

    /*****************************************网络操作*************************************************/
    /**
     * 首页账单
     */
    private void loadBills() {
        Map<String, Object> param = new WeakHashMap<>();
        // The selected tab is read from the view. After switchTab picks the outstanding tab, its
        // underline is visible and the type is "1"; any other state, including the repaid tab,
        // gives "2".
        final String billType = viewMainBillFragmentPayBillsNo.getVisibility() == View.VISIBLE ? "1" : "2";
        // Remembered before posting so that onSuccess can drop a stale reply. For example, tapping
        // repaid and then outstanding means a late "2" reply is ignored.
        requestedBillType = billType;
        param.put("billType", billType);
        httpUtilsV.postJson(ApiResponseHandler.toAbsoluteNormalUrl("core/userCenter/getBill"),
                param, new UploadCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(String response) {
                        if (!billType.equals(requestedBillType)) {
                            return;
                        }
                        ResBaseModelEntity baseModelEntity
                                = ResBaseModelEntity.parse(response, ResGetBillEntity.class);
                        // A non-OK result code is treated as having no bills, so the list is
                        // cleared and the empty message is shown.
                        if (baseModelEntity.isResCodeOk()) {
                            ResGetBillEntity resData = (ResGetBillEntity) baseModelEntity.getData();
                            showBills(resData.getBillDetailList());
                        }else {
                            showBills(null);
                        }
                    }
                    @Override
                    public void onFailure(String msg) {
                        // On failure billList is left unchanged, and the message is shown both as
                        // a toast and on the empty view.
                        DialogUtils.showToast(activity, msg);
                        emptyView.setInfo(msg);
                        emptyView.setPicResource(R.mipmap.bg_emp);
                    }

                });
    }

    /**
     * 刷新首页账单界面
     */
    private void showBills(List<ResGetBillEntity.BillDetailListBean> afterList) {
        // 视图已销毁(onDestroyView已解绑)时不再刷新
        if (null == xlvMainBillFragmentListview) {
            return;
        }
        // Undoes the GONE set by switchTab and ends any pull-to-refresh or load-more animation
        // before the list changes.
        xlvMainBillFragmentListview.setVisibility(View.VISIBLE);
        xlvMainBillFragmentListview.stopRefresh();
        xlvMainBillFragmentListview.stopLoadMore();

        if (null == billList) {
            billList = new ArrayList<>();
        }

        // An empty or null reply clears the list and sets page 0. A reply under 15 items counts as
        // the last page and replaces the list only when the index was 0. A reply of 15 or more
        // replaces the list at index 0 and sets the index to 2; otherwise it raises the index by
        // one. Example: a first reply of 15 bills leaves 15 rows and index 2, while a first reply
        // of 4 leaves 4 rows and index 0.
        if (AppUtils.isListEmpty(afterList)) {//当前已是最后一页
            xlvMainBillFragmentListview.setCurPageIndex(0);
            billList.clear();
        }else if (afterList.size() < 15) {//已是最后一页
            if (0 == xlvMainBillFragmentListview.getCurPageIndex()) {
                billList.clear();
            }
            xlvMainBillFragmentListview.setCurPageIndex(0);
            billList.addAll(afterList);
        } else {
            if (0 == xlvMainBillFragmentListview.getCurPageIndex()) {
                xlvMainBillFragmentListview.setCurPageIndex(2);
                billList.clear();
            }else {
                xlvMainBillFragmentListview.setCurPageIndex(xlvMainBillFragmentListview.getCurPageIndex()+1);
            }
            billList.addAll(afterList);
        }

        // Built once per fragment instance, on the first showBills call, so the listener, pull
        // settings and empty view below are set up only then. switchTab relies on this to have
        // emptyView ready.
        if (null == adapter) {
            adapter = new BillXListViewAdapter(activity, billList, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //立即还款
                    EventReporter.reportEvent(activity, "webview_repayment_begin");
                    // The adapter's callback opens the repayment page with an empty title and a
                    // visible action bar, started for a result under
                    // BaseWebviewActivity.S_REQUEST_CODE.
                    BaseWebviewActivity.BaseWebViewConfig config
                            = new BaseWebviewActivity.BaseWebViewConfig();
                    config.setTargetTitle("");
                    config.setTargetActionbarVisible(true);
                    config.setTargetUrl(ApiResponseHandler.toAbsoluteWebviewUrl("repayment"));
                    AppUtils.startActivityForResultWithData(activity,
                            "s_tag_base_webview_activity", config,
                            AlteviaApplyWebviewActivity.class, BaseWebviewActivity.S_REQUEST_CODE);
                }
            });
            // Only pull-to-refresh is enabled, and onLoadMore is left empty to match. A refresh
            // resets the page index to 0 and reloads the tab whose underline is showing.
            xlvMainBillFragmentListview.setPullLoadEnable(false);
            xlvMainBillFragmentListview.setPullRefreshEnable(true);
            xlvMainBillFragmentListview.setXListViewListener(new XListView.OnXListViewListener() {
                @Override
                public void onRefresh() {
                    xlvMainBillFragmentListview.setCurPageIndex(0);
                    BillFragment.this.loadBills();
                }

                @Override
                public void onLoadMore() {

                }
            });
            xlvMainBillFragmentListview.setAdapter(adapter);

            emptyView = ListEmptyView.attach(activity, xlvMainBillFragmentListview)
                    .setInfo("您目前还没有账单哦")
                    .setInfoColor(R.color.color_gray_999999)
                    .setPicResource(R.mipmap.bg_emp);
        }
        // Runs on every call, so text left by onFailure or switchTab is replaced once data
        // arrives.
        emptyView.setInfo(billList.size() > 0 ? " " : "您目前还没有账单哦");
        emptyView.setPicResource(R.mipmap.bg_emp);

        // The empty-data flag is set whenever the index is 0 or less, which covers every empty or
        // short reply.
        xlvMainBillFragmentListview.setPullLoadEmptyData(xlvMainBillFragmentListview.getCurPageIndex()<=0);
        adapter.notifyDataSetChanged();
    }
   /*****************************************事件响应*************************************************/


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field, which makes showBills return early for replies that arrive
        // after this.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.btn_main_bill_fragment_login, R.id.tv_main_bill_fragment_no, R.id.tv_main_bill_fragment_yes})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_main_bill_fragment_login://登录
                LoginActivity.launchWithResult(activity);
                break;
            case R.id.tv_main_bill_fragment_no://待还账单
            case R.id.tv_main_bill_fragment_yes://已还完账单
                // Tab clicks do nothing while logged out. switchTab must run before loadBills,
                // because the request reads the underline it sets.
                if (UserInfoEntity.INSTANCE.getIsUserLogin()) {
                    switchTab(view.getId());
                    loadBills();
                }
                break;
            default:
                break;
        }
    }

    /*****************************************内部方法*************************************************/
    /**
     * 切换Tab
     */
    private void switchTab(int tabId) {
        // Any id other than the two tabs fails the JUnit assertion and throws.
        Assert.assertTrue("切换TabId不符合要求!",
                (R.id.tv_main_bill_fragment_no == tabId
                        || R.id.tv_main_bill_fragment_yes == tabId));
        // Both tabs are first reset to gray with their underlines hidden, the list is hidden and
        // the page index is set to 0, so the next loadBills starts from a fresh list.
        tvMainBillFragmentNo.setTextColor(getActivity().getResources().getColor(R.color.color_gray_999999));
        viewMainBillFragmentPayBillsNo.setVisibility(View.INVISIBLE);
        tvMainBillFragmentYes.setTextColor(getActivity().getResources().getColor(R.color.color_gray_999999));
        viewMainBillFragmentYes.setVisibility(View.INVISIBLE);
        xlvMainBillFragmentListview.setVisibility(View.GONE);
        xlvMainBillFragmentListview.setCurPageIndex(0);
        // This must come before the two emptyView calls, because it clears billList and, on the
        // first call, creates emptyView. It also makes the list visible again. The empty view is
        // then blanked while new data loads.
        showBills(null);
        emptyView.setInfo("");
        emptyView.setPicResource(0);
        //设置选中状态
        if (UserInfoEntity.INSTANCE.getIsUserLogin()) {
            if (R.id.tv_main_bill_fragment_no == tabId) {
                tvMainBillFragmentNo.setTextColor(getActivity()
                        .getResources().getColor(R.color.color_red_ff6181));
                viewMainBillFragmentPayBillsNo.setVisibility(View.VISIBLE);
            } else {
                tvMainBillFragmentYes.setTextColor(getActivity()
                        .getResources().getColor(R.color.color_red_ff6181));
                viewMainBillFragmentYes.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Every time the page comes into view, the tabs are reset to outstanding and, if the user
        // is logged in, the outstanding bills are reloaded.
        if (visible) {
            initData();//刷新页面
            if (UserInfoEntity.INSTANCE.getIsUserLogin()) {
                loadBills();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes get only the base class handling.
        switch (requestCode) {
            // Request code 12121 repeats the refresh done when the page becomes visible.
            case 12121:
                onVisibilityChanged(true);
                break;
        }
    }
}
