/*
 * Shows a two-tab bill screen whose list, empty-state placeholder and repay footer are all driven
 * by showBills. A tab click builds twelve sample strings, calls selectTab to highlight that tab
 * and empty the list, then passes the strings to showBills to merge in. Paging state lives in the
 * XListView's current page index, which showBills reads and rewrites on every call. The adapter is
 * created on the first showBills call and shares billList by reference, so the list is changed in
 * place and notifyDataSetChanged redraws it. The submit control and each list row send GET
 * requests through mHttpUtils_V and answer with a toast or by opening the overdue detail screen.
 */
package com.altevia.lirenhui.main.bill;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.lirenhui.R;
import com.altevia.lirenhui.adapter.BillDetailsXListViewAdapter;
import com.altevia.lirenhui.base.BaseActivity;
import com.altevia.lirenhui.utils.AppUtils;
import com.altevia.lirenhui.utils.url.ApiResponseHandler;
import com.altevia.miceking.utils.common.DialogUtils;
import com.altevia.miceking.utils.net.request.UploadCallback;
import com.altevia.miceking.utils.view.ListEmptyView;
import com.altevia.miceking.utils.view.TitleBar;
import com.altevia.miceking.utils.x_listview.XListView;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

public class BillDetailsActivity extends BaseActivity {
    @Bind(R.id.tv_bill_details_activity_overdue_payment)
    TextView tvBillDetailsActivityOverduePayment;
    @Bind(R.id.view_bill_details_activity_overdue_payment)
    View viewBillDetailsActivityOverduePayment;
    @Bind(R.id.tv_bill_details_activity_early_payment)
    TextView tvBillDetailsActivityEarlyPayment;
    @Bind(R.id.view_tv_bill_details_activity_early_payment)
    View viewTvBillDetailsActivityEarlyPayment;
    @Bind(R.id.xlv_bill_details_activity_listview)
    XListView xlvBillDetailsActivityListview;
    @Bind(R.id.tv_bill_details_activity_ready_to_repament_money)
    TextView tvBillDetailsActivityReadyToRepamentMoney;
    @Bind(R.id.fl_bill_details_activity_ready_to_repament_root)
    FrameLayout flBillDetailsActivityReadyToRepamentRoot;

    /**
     * Stays null until the first showBills call, which both creates it and configures the list
     * view exactly once.
     */
    private BillDetailsXListViewAdapter adapter = null;

    /**
     * Raw list handed to the adapter by reference; showBills only clears and appends to it, so the
     * adapter always sees the current contents.
     */
    private List billList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_details_activity);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBar(this)
                .setLeftIcon(R.string.icon_arrow_left)
                .enableBackNavigation()
                .setTitle(R.string.bills_select);
    }


    @Override
    public void initData() {
        super.initData();
        selectTab(R.id.tv_bill_details_activity_overdue_payment);

    }

    @Override
    protected void onDestroy() {
        // ButterKnife.unbind nulls the bound view fields once the activity is torn down.
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Precondition: resId must be one of the two tab ids, or assertTrue throws
     * AssertionFailedError. The else branch relies on this check.
     */
    private void selectTab(int resId) {
        Assert.assertTrue("\u5207\u6362TabId\u4e0d\u7b26\u5408\u8981\u6c42!", R.id.tv_bill_details_activity_overdue_payment == resId ||
                R.id.tv_bill_details_activity_early_payment == resId
        );
        // Both tabs are first reset to gray with their indicators hidden, so exactly one tab ends
        // up highlighted.
        tvBillDetailsActivityOverduePayment.setTextColor(getResources().getColor(R.color.color_gray_999999));
        viewBillDetailsActivityOverduePayment.setVisibility(View.INVISIBLE);
        tvBillDetailsActivityEarlyPayment.setTextColor(getResources().getColor(R.color.color_gray_999999));
        viewTvBillDetailsActivityEarlyPayment.setVisibility(View.INVISIBLE);

        if (R.id.tv_bill_details_activity_overdue_payment == resId) {
            tvBillDetailsActivityOverduePayment.setTextColor(getResources().getColor(R.color.color_red_ff6181));
            viewBillDetailsActivityOverduePayment.setVisibility(View.VISIBLE);
        } else {
            tvBillDetailsActivityEarlyPayment.setTextColor(getResources().getColor(R.color.color_red_ff6181));
            viewTvBillDetailsActivityEarlyPayment.setVisibility(View.VISIBLE);
        }
        // Page index 0 followed by showBills(null) empties billList, so the previous tab's rows
        // are gone before the caller adds new ones.
        xlvBillDetailsActivityListview.setVisibility(View.VISIBLE);
        xlvBillDetailsActivityListview.setCurPageIndex(0);
        showBills(null);
    }

    /**
     * Merges one page into billList. Pages of 15 or more items count as full, meaning more may
     * follow; shorter pages count as the last page.
     */
    private void showBills(List<?> list) {
        if (xlvBillDetailsActivityListview != null) {
            // Ends any running pull-refresh or load-more animation before the data changes.
            xlvBillDetailsActivityListview.stopRefresh();
            xlvBillDetailsActivityListview.stopLoadMore();
        }


        if (billList == null) {
            billList = new ArrayList<>();
        }

        // A null or empty page resets paging and leaves the list empty.
        if (AppUtils.isListEmpty(list)) {
            xlvBillDetailsActivityListview.setCurPageIndex(0);
            billList.clear();

        } else {
            // Last page: page index 0 replaces the list, a later index appends. The index then
            // drops to 0 to mark that no more pages follow. For example, a tab click sets index 0
            // and passes 12 items, so the list holds exactly those 12.
            if (list.size() < 15) {
                if (xlvBillDetailsActivityListview.getCurPageIndex() == 0) {
                    billList.clear();
                }
                xlvBillDetailsActivityListview.setCurPageIndex(0);
                billList.addAll(list);
            } else {
                // Full first page: replace the list and jump the index to 2, the next page to ask
                // for. Later full pages append and increment. For example, 15 items at index 0
                // give index 2; another 15 give index 3 and 30 rows.
                if (xlvBillDetailsActivityListview.getCurPageIndex() == 0) {
                    xlvBillDetailsActivityListview.setCurPageIndex(2);
                    billList.clear();
                } else {
                    xlvBillDetailsActivityListview.setCurPageIndex(xlvBillDetailsActivityListview.getCurPageIndex() + 1);
                }
                billList.addAll(list);
            }
        }

        if (adapter == null) {
            // Every row click in the adapter triggers the overdue-detail request.
            adapter = new BillDetailsXListViewAdapter(this, billList, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOverdueDetail();
                }
            });
            // Pull-to-refresh and load-more are both disabled; the listener only shows toasts.
            xlvBillDetailsActivityListview.setPullLoadEnable(false);
            xlvBillDetailsActivityListview.setPullRefreshEnable(false);
            xlvBillDetailsActivityListview.setXListViewListener(new XListView.OnXListViewListener() {
                @Override
                public void onRefresh() {
                    DialogUtils.showToast(BillDetailsActivity.this, "refresh ...");
                }

                @Override
                public void onLoadMore() {
                    DialogUtils.showToast(BillDetailsActivity.this, "onLoadMore ...");
                }
            });

            xlvBillDetailsActivityListview.setAdapter(adapter);
            // Attaches the empty-state picture and message once; the list view shows it when there
            // are no rows.
            ListEmptyView.attach(this, xlvBillDetailsActivityListview)
                    .setInfo("\u606d\u559c\u60a8\uff0c\u6ca1\u6709\u903e\u671f\u8d26\u5355\uff0c\u8bf7\u7ee7\u7eed\u4fdd\u6301\uff01")
                    .setInfoColor(R.color.color_gray_999999)
                    .setPicResource(R.mipmap.bg_emp);

        }
        // Index 0 or less means no further page, which the list view is told through
        // setPullLoadEmptyData.
        xlvBillDetailsActivityListview.setPullLoadEmptyData(xlvBillDetailsActivityListview.getCurPageIndex() <= 0);
        adapter.notifyDataSetChanged();
        // The repay footer is hidden whenever the list is empty.
        flBillDetailsActivityReadyToRepamentRoot.setVisibility(billList.size() <= 0 ? View.GONE : View.VISIBLE);

        tvBillDetailsActivityReadyToRepamentMoney.setText("xxxxxxxxx");
    }


    /**
     * Resolves the relative path to an absolute URL and ignores the response body. Success shows a
     * fixed toast, and failure shows the error text.
     */
    private void saveAdvanceRepay() {
        mHttpUtils_V.getJson(ApiResponseHandler.toAbsoluteNormalUrl("core/repayMoney/saveAdvanceRepay"), new UploadCallback() {
            @Override
            public void onSuccess(String result) {
                DialogUtils.showToast(BillDetailsActivity.this, "\u63d0\u524d\u6e05\u8d37");
            }

            @Override
            public void onFailure(String error) {
                DialogUtils.showToast(BillDetailsActivity.this, error);
            }
        });
    }

    /**
     * BillOverdueDetailsActivity opens only after the request succeeds, and the response is not
     * passed on to it.
     */
    private void openOverdueDetail() {
        mHttpUtils_V.getJson(ApiResponseHandler.toAbsoluteNormalUrl("core/repayMoney/getOverdueBillDetail"), new UploadCallback() {
            @Override
            public void onSuccess(String result) {
                AppUtils.openActivity(BillDetailsActivity.this, BillOverdueDetailsActivity.class);
            }

            @Override
            public void onFailure(String error) {
                DialogUtils.showToast(BillDetailsActivity.this, error);
            }
        });
    }

    @OnClick({R.id.tv_bill_details_activity_overdue_payment, R.id.tv_bill_details_activity_early_payment, R.id.tv_bill_details_activity_ready_to_repament_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            // Twelve items is under 15, so showBills treats them as a last page, and because
            // selectTab cleared the list first, each tab click replaces the rows.
            case R.id.tv_bill_details_activity_overdue_payment: {
                List list = new ArrayList();
                for (int i = 0; i < 12; i++) {
                    list.add("item1 =" + i);
                }
                selectTab(view.getId());
                showBills(list);
                break;
            }
            case R.id.tv_bill_details_activity_early_payment: {
                List list = new ArrayList();
                for (int i = 0; i < 12; i++) {
                    list.add("item2 =" + i);
                }
                selectTab(view.getId());
                showBills(list);
                break;
            }
            // The toast appears before the request starts, so it shows whatever the request's
            // outcome.
            case R.id.tv_bill_details_activity_ready_to_repament_submit: {
                DialogUtils.showToast(BillDetailsActivity.this, "\u786e\u8ba4\u8fd8\u6b3e!");
                saveAdvanceRepay();
                break;
            }
        }
    }
}
