/*
 * Hosts three bottom tabs whose fragments sit in a pager. Each tab container's id keys a TabItem
 * in a SparseArray, and that array drives both the pager's page order and the tab-to-page lookup.
 * Clicks and the initial setup go through selectTab, which highlights the chosen TabItem and moves
 * the pager; choosing the bill tab while logged out opens the login screen instead. The static
 * selectedTabId remembers the last choice across activity instances, and onActivityResult uses it
 * to finish or drop a pending bill selection after login.
 */
package com.altevia.lirenhui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.lirenhui.R;
import com.altevia.lirenhui.base.BaseFragmentActivity;
import com.altevia.lirenhui.main.bill.BillFragment;
import com.altevia.lirenhui.main.home.HomeFragment;
import com.altevia.lirenhui.main.login.LoginActivity;
import com.altevia.lirenhui.main.mine.MineFragment;
import com.altevia.lirenhui.user.UserInfoEntity;
import com.altevia.miceking.utils.basic.BasicFragment;
import com.altevia.miceking.utils.view.CustomViewPager;
import com.altevia.miceking.utils.view.IconFontView;

/**
 * Description: 主导航页面<br>
 */

public class MainNavigationFragmentActivity extends BaseFragmentActivity {

    @Bind(R.id.cvp_main_navigation_child_container)
    CustomViewPager cvpMainNavigationChildContainer;
    @Bind(R.id.tv_main_navigation_bottom_tab_home_iconfont)
    IconFontView tvMainNavigationBottomTabHomeIconfont;
    @Bind(R.id.tv_main_navigation_bottom_tab_home_text)
    TextView tvMainNavigationBottomTabHomeText;
    @Bind(R.id.ll_main_navigation_bottom_tab_home)
    LinearLayout llMainNavigationBottomTabHome;
    @Bind(R.id.tv_main_navigation_bottom_tab_bill_iconfont)
    IconFontView tvMainNavigationBottomTabBillIconfont;
    @Bind(R.id.tv_main_navigation_bottom_tab_bill_text)
    TextView tvMainNavigationBottomTabBillText;
    @Bind(R.id.ll_main_navigation_bottom_tab_bill)
    LinearLayout llMainNavigationBottomTabBill;
    @Bind(R.id.tv_main_navigation_bottom_tab_mine_iconfont)
    IconFontView tvMainNavigationBottomTabMineIconfont;
    @Bind(R.id.tv_main_navigation_bottom_tab_mine_text)
    TextView tvMainNavigationBottomTabMineText;
    @Bind(R.id.ll_main_navigation_bottom_tab_mine)
    LinearLayout llMainNavigationBottomTabMine;

    /**
     * 当前被选中Tab的Id
     */
    private static int selectedTabId = 0;

    /**
     * Keys are the tab container view ids. SparseArray keeps keys sorted, so a tab's page position
     * is its key's rank among the three ids, not the order of the put calls below.
     */
    private SparseArray<TabItem> tabs = new SparseArray<>();
    /**
     * Null until the first selectTab that does not divert to login; onActivityResult forwards
     * nothing while it is null.
     */
    private TabItem currentTab = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_navigation_fragment_activity);
        ButterKnife.bind(this);
        initComponents();
    }

    @Override
    public void onBackPressed() {
        app.handleBackPress(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        // 构建主导航页面数据集合
        tabs.put(llMainNavigationBottomTabHome.getId(), new TabItem(tvMainNavigationBottomTabHomeIconfont,
                tvMainNavigationBottomTabHomeText, new HomeFragment()).setTextRes(R.string.icon_home,
                R.string.icon_home));
        // Each setTextRes pair uses the same string for both states, so the icon text does not
        // change on selection; only the selected flags differ.
        tabs.put(llMainNavigationBottomTabBill.getId(), new TabItem(tvMainNavigationBottomTabBillIconfont,
                tvMainNavigationBottomTabBillText, new BillFragment()).setTextRes(R.string.icon_zhangdan,
                R.string.icon_zhangdan));
        tabs.put(llMainNavigationBottomTabMine.getId(), new TabItem(tvMainNavigationBottomTabMineIconfont,
                tvMainNavigationBottomTabMineText, new MineFragment()).setTextRes(R.string.icon_mine,
                R.string.icon_mine));
        // 初始化ViewPager(切换基础控件)
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // valueAt here and indexOfKey in selectTab both follow the sorted key order, so
                // the adapter and setCurrentItem agree on which page belongs to which tab.
                return tabs.valueAt(position).getFragment();
            }

            @Override
            public int getCount() {
                return tabs.size();
            }
        };
        cvpMainNavigationChildContainer.setAdapter(adapter);
        // A limit of 3 covers every other page of the three, so the pager keeps all tab fragments
        // when switching.
        cvpMainNavigationChildContainer.setOffscreenPageLimit(3);
        cvpMainNavigationChildContainer.setIsCanScroll(false);
        cvpMainNavigationChildContainer.setIsShowScrollAnim(false);
    }

    @Override
    public void initListeners() {
        cvpMainNavigationChildContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // 初始化默认选中Tab
        if (selectedTabId == 0) {
            // Zero means no remembered tab, so home is chosen. Otherwise the tab from a previous
            // instance is restored, which can be the bill tab and divert to login again.
            selectedTabId = llMainNavigationBottomTabHome.getId();
        }
        selectTab(selectedTabId);
    }

    public static void start(Context context) {
        // start always clears the remembered tab so home shows; startWithTabReset(context, false)
        // keeps the last one.
        startWithTabReset(context, true);
    }

    /**
     * 进入页面
     *
     * @param context 上下文
     * @param resetTab 是否重置选中的Tab
     */
    public static void startWithTabReset(Context context, boolean resetTab) {
        if (resetTab) {
            selectedTabId = 0;
        }
        Intent intent = new Intent();
        intent.setClass(context, MainNavigationFragmentActivity.class);
        // Closes activities above an existing instance of this one in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @OnClick({R.id.ll_main_navigation_bottom_tab_home, R.id.ll_main_navigation_bottom_tab_bill, R.id
            .ll_main_navigation_bottom_tab_mine})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_main_navigation_bottom_tab_home:
            case R.id.ll_main_navigation_bottom_tab_bill:
            case R.id.ll_main_navigation_bottom_tab_mine:
                selectTab(v.getId());
                break;
        }
    }

    /**
     * 选择Tab
     *
     * @param tabId TabId
     */
    private void selectTab(int tabId) {
        // tabId must be one of the three keys; tabs.get returns null for any other id.
        TabItem tab = tabs.get(tabId);
        // Stored before the login check so onActivityResult can tell a bill selection is pending.
        // With bill chosen while logged out, selectedTabId becomes the bill id while currentTab
        // and the pager still show the previous tab.
        selectedTabId = tabId;
        if (selectedTabId == llMainNavigationBottomTabBill.getId() && !UserInfoEntity.INSTANCE
                .getIsUserLogin()) {
            LoginActivity.launchWithResult(this);
        } else {
            // 更新选中状态
            if (currentTab != null) {
                // Re-selecting the shown tab returns before touching the views or the pager.
                if (currentTab == tab) {
                    return;
                }
                currentTab.updateSelection(false);
            }
            currentTab = tab;
            currentTab.updateSelection(true);
            // 切换UI
            cvpMainNavigationChildContainer.setCurrentItem(tabs.indexOfKey(tabId));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentTab != null) {
            int position = cvpMainNavigationChildContainer.getCurrentItem();
            // Example: home is shown and the user taps bill while logged out, so selectedTabId is
            // the bill id but the page key is home. After login the bill tab is selected.
            // Otherwise selectedTabId goes back to home's key and the result goes to the home
            // fragment. In the logged-in branch the result is passed to no fragment.
            if ((selectedTabId == llMainNavigationBottomTabBill.getId()) && (tabs.keyAt(position) != llMainNavigationBottomTabBill.getId())) {
                if (UserInfoEntity.INSTANCE.getIsUserLogin()) {
                    selectTab(llMainNavigationBottomTabBill.getId());
                } else {
                    selectedTabId = tabs.keyAt(position);
                    currentTab.getFragment().onActivityResult(requestCode, resultCode, data);
                }
                return;
            }
            currentTab.getFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Tab Item
     */
    private class TabItem {
        private TextView iconView;
        private TextView textView;
        private BasicFragment fragment;
        /**
         * Zero means not set. updateSelection leaves the icon text alone until setTextRes gives
         * both values above zero, which is why the call in the constructor only sets the selected
         * flags.
         */
        private int unselectedTextRes = 0;
        private int selectedTextRes = 0;

        /**
         * 构造方法
         * @param iconView 图标View
         * @param textView 文字View
         * @param fragment Fragment
         */
        public TabItem(TextView iconView, TextView textView, BasicFragment fragment) {
            this.iconView = iconView;
            this.textView = textView;
            this.fragment = fragment;
            updateSelection(false);
        }

        /**
         * 设置未选中和选中时图标的文字资源
         *
         * @param unselectedTextRes 未选中时的文字资源
         * @param selectedTextRes 选中时的文字资源
         */
        public TabItem setTextRes(int unselectedTextRes, int selectedTextRes) {
            this.unselectedTextRes = unselectedTextRes;
            this.selectedTextRes = selectedTextRes;
            return this;
        }

        public BasicFragment getFragment() {
            return fragment;
        }

        /**
         * 更新选中状态
         *
         * @param selected 是否选中
         */
        public void updateSelection(boolean selected) {
            iconView.setSelected(selected);
            if (unselectedTextRes > 0 && selectedTextRes > 0) {
                iconView.setText(iconView.getContext().getString(selected ? selectedTextRes : unselectedTextRes));
            }
            textView.setSelected(selected);
        }
    }
}
