/*
 * Robolectric tests of the main screen's home and bill tabs against the server that BackendTest
 * provides: logged-out states, login followed by receiveResult, both branches of the apply dialog,
 * bill rows for each account, paging by pull-to-refresh, bill details, UTF-8 reading when no
 * charset is named, and a tab icon's press state. startMain builds the main screen the way the app
 * does and lets home's first load run; login then signs an account in and drops the intents the
 * login itself started. Each click goes through click, which re-arms butterknife's debounce first,
 * and next reads and then clears the recorded starts, so later checks see only new ones. Accounts
 * are told apart by mobile number, and each test depends on what the server returns for that
 * number.
 */
package com.altevia.lirenhui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altevia.lirenhui.main.MainNavigationFragmentActivity;
import com.altevia.lirenhui.main.altevia.AlteviaApplyWebviewActivity;
import com.altevia.lirenhui.main.base.BaseWebviewActivity;
import com.altevia.lirenhui.main.bill.BillDetailsActivity;
import com.altevia.lirenhui.main.bill.BillOverdueDetailsActivity;
import com.altevia.lirenhui.main.login.LoginActivity;
import com.altevia.lirenhui.main.mine.HelpCenterActivity;
import com.altevia.miceking.utils.x_listview.XListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabsTest extends BackendTest {
    private MainNavigationFragmentActivity main;

    @Before
    public void startMain() throws Exception {
        ActivityController<MainNavigationFragmentActivity> started = Robolectric.buildActivity(MainNavigationFragmentActivity.class);
        // start gets the instance before setup runs onCreate, so whatever it sets on the activity
        // is in place when the screen is created.
        MainNavigationFragmentActivity.start(started.get()); // as the app starts it: home tab first
        main = started.setup().get();
        // Starts made while the screen was being set up are dropped, so a test's first next or
        // peek sees only its own starts.
        Shadows.shadowOf(main).clearNextStartedActivities();
        // Moves the looper clock 400 ms so that home's first request and any delayed post have run
        // before a test reads home texts.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS); // home's first load
    }

    private void login(String mobile) throws Exception {
        Shadows.shadowOf(loggedIn(mobile)).clearNextStartedActivities(); // login's own return to the main screen
    }

    private static void click(View view) throws Exception {
        // Without re-arming, a second click within one test can be swallowed by the debounce,
        // because its re-enabling task has not run yet.
        StartTest.rearmClicks();
        view.performClick();
    }

    /**
     * Takes the next recorded for-result start and then clears every remaining one; if nothing was
     * started for a result, next.intent throws a NullPointerException instead of failing the
     * assertion.
     */
    private static IntentForResult next(Activity from, Class<?> expected) {
        IntentForResult next = Shadows.shadowOf(from).getNextStartedActivityForResult();
        Shadows.shadowOf(from).clearNextStartedActivities();
        assertEquals(expected.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    /**
     * Web screens take their settings as one Serializable extra under BaseWebviewActivity.S_TAG;
     * with no extra this returns null and the caller's getter throws.
     */
    private static BaseWebviewActivity.BaseWebViewConfig config(Intent intent) {
        return (BaseWebviewActivity.BaseWebViewConfig) intent.getSerializableExtra(BaseWebviewActivity.S_TAG);
    }

    /**
     * Waits for a dialog other than previous that has the two-button cancel view. Null accepts the
     * first such dialog; passing the earlier alert makes a second press wait for a fresh dialog
     * rather than return the old one.
     */
    private static Dialog dialogAfter(Dialog previous) throws Exception {
        await(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog()
                .findViewById(R.id.btn_alert_dialog_msg_two_cancel) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * XListView wraps its adapter in a HeaderViewListAdapter, so counts and positions here leave
     * out the header and footer and position 0 is the first bill.
     */
    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Down at y=0, a move to y=400 and an up at y=400 drag the list downward, which the paging
     * test relies on to start a reload. obtain takes downTime, eventTime, action, x, y and
     * metaState.
     */
    private static void pull(XListView list) {
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 400, 0));
    }

    @Test
    public void homeShowsLoggedOutIndexThenTheCallersOwnAndHelp() throws Exception {
        // The status text is filled in after home's request answers, so the test waits for it
        // before comparing.
        await(() -> text(main, R.id.tv_main_home_fragment_top_apply_status_hint).length() > 0);
        assertEquals("登录后即可申请借款", text(main, R.id.tv_main_home_fragment_top_apply_status_hint));
        assertEquals("立即申请", text(main, R.id.btn_main_home_fragment_apply_money_red));
        click(main.findViewById(R.id.btn_main_home_fragment_apply_money_red));
        IntentForResult asked = next(main, LoginActivity.class);
        login("13800138002");
        // The login start is answered with code 1234 and no data; home then reloads for
        // 13800138002, whose data holds one overdue bill.
        Shadows.shadowOf(main).receiveResult(asked.intent, 1234, null);
        await(() -> text(main, R.id.tv_main_home_fragment_top_apply_status_hint).contains("逾期"));
        assertEquals("您有 1 笔逾期账单，请尽快还款", text(main, R.id.tv_main_home_fragment_top_apply_status_hint));
        assertEquals("1080.50", text(main, R.id.tv_main_home_fragment_top_bill_details_money));
        assertEquals("应还款日 2017-06-03", text(main, R.id.tv_main_home_fragment_top_bill_details_date));
        click(main.findViewById(R.id.tv_titlebar_right_iconfont));
        assertEquals(HelpCenterActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void redButtonDialogContinuesOrSyncsToShopElseOpensApplyPage() throws Exception {
        login("13800138000");
        View red = main.findViewById(R.id.btn_main_home_fragment_apply_money_red);
        // 13800138000's order carries alert text, so the red button shows the two-button dialog
        // instead of starting a screen.
        click(red);
        Dialog alert = dialogAfter(null);
        assertEquals("您的账户可直接在商城分期购物，是否继续申请现金借款？", text(alert.getWindow().getDecorView(), R.id.tv_alert_dialog_msg_msg));
        // OK continues the cash application: AlteviaApplyWebviewActivity opens for a result with
        // code 33212 at the h5/loading page.
        click(alert.findViewById(R.id.btn_alert_dialog_msg_two_ok));
        IntentForResult apply = next(main, AlteviaApplyWebviewActivity.class);
        assertEquals(33212, apply.requestCode);
        assertEquals(server.baseUrl() + "h5/loading", config(apply.intent).getTargetUrl());

        click(red);
        // Cancel syncs the account to the shop; that screen starts only after a request answers,
        // hence the await before reading it.
        click(dialogAfter(alert).findViewById(R.id.btn_alert_dialog_msg_two_cancel));
        await(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent shop = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(BaseWebviewActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(server.baseUrl() + "h5/shopping", config(shop).getTargetUrl());
        assertEquals("张三，您的账户已同步到商城，可用额度 8000.00 元。", config(shop).getShowMsg());

        // Cancelling the apply screen reloads home, after which the status and the red button's
        // text change for this account.
        Shadows.shadowOf(main).receiveResult(apply.intent, Activity.RESULT_CANCELED, null); // back reloads
        await(() -> text(main, R.id.tv_main_home_fragment_top_apply_status_hint).contains("处理中"));
        assertEquals("继续申请", text(main, R.id.btn_main_home_fragment_apply_money_red));

        login("13800138001"); // an order without alert: straight to the apply page
        click(red);
        await(() -> Shadows.shadowOf(main).peekNextStartedActivityForResult() != null);
        assertEquals(33212, next(main, AlteviaApplyWebviewActivity.class).requestCode);
    }

    @Test
    public void billTabLoggedOutIsInertThenShowsEachTabsRowsAndRepays() throws Exception {
        // Logged out, tapping the paid-bills tab leaves its underline invisible, so the tab does
        // not switch.
        View yes = main.findViewById(R.id.tv_main_bill_fragment_yes);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_main_bill_fragment_login).getVisibility());
        click(yes);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.view_main_bill_fragment_yes).getVisibility());

        click(main.findViewById(R.id.ll_main_navigation_bottom_tab_bill)); // asks for login first
        Intent asked = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        login("13800138001");
        Shadows.shadowOf(main).receiveResult(asked, 1234, null);
        XListView list = main.findViewById(R.id.lv_main_bill_fragment_listview);
        // The list fills after the request answers; 13800138001 has four unpaid rows, and later
        // two paid rows.
        await(() -> rows(list).getCount() > 0);
        assertEquals(View.GONE, main.findViewById(R.id.btn_main_bill_fragment_login).getVisibility());
        assertEquals(4, rows(list).getCount());
        View due = rows(list).getView(0, null, list), later = rows(list).getView(1, null, list);
        assertEquals("待还款", text(due, R.id.tv_item_bill_fragment_bills_unamortized_status));
        assertEquals("含利息45.00", text(due, R.id.tv_item_bill_fragment_bills_unamortized_stage));
        assertEquals("1045.00", text(later, R.id.tv_item_bill_fragment_bills_amortized_money));
        assertEquals("4/6期", text(later, R.id.tv_item_bill_fragment_bills_amortized_stage));
        // Tapping a due row opens the repayment page for a result with the same request code 33212
        // as applying.
        click(due);
        IntentForResult repay = next(main, AlteviaApplyWebviewActivity.class);
        assertEquals(33212, repay.requestCode);
        assertEquals(server.baseUrl() + "h5/repayment", config(repay.intent).getTargetUrl());

        // Switching to the paid-bills tab reloads the list for that tab.
        click(yes);
        await(() -> rows(list).getCount() > 0);
        assertEquals(2, rows(list).getCount());
        assertEquals("已还款", text(rows(list).getView(1, null, list), R.id.tv_item_bill_fragment_bills_unamortized_status));
    }

    @Test
    public void billsEmptyViewThenPullToRefreshPagesByFifteen() throws Exception {
        login("13800138003");
        click(main.findViewById(R.id.ll_main_navigation_bottom_tab_bill));
        XListView list = main.findViewById(R.id.lv_main_bill_fragment_listview);
        TextView empty = list.getEmptyView().findViewById(R.id.tv_list_empty_info_info);
        await(() -> empty.getText().length() > 0);
        assertEquals("您目前还没有账单哦", empty.getText().toString());
        // Checked as a full ARGB value, alpha included.
        assertEquals(0xff999999, empty.getCurrentTextColor());

        // The account's JSON is edited in place, so the next request the list makes sees these
        // rows.
        JsonArray bills = server.account("13800138003").getAsJsonArray("bills");
        // Fifteen rows exactly fill one page, so after the pull the list moves its page index to
        // 2; five rows later form a short page and the index drops to 0.
        for (int i = 1; i <= 15; i++) {
            bills.add(JsonParser.parseString("{repayDate:'2017-09-02',dueSumamt:100,interest:1,billDetailStatus:'待还款',"
                    + "billPeriod:'" + i + "',sumPeriod:'15'}"));
        }
        pull(list);
        await(() -> rows(list).getCount() > 0);
        assertEquals(15, rows(list).getCount());
        assertEquals(2, list.getCurPageIndex()); // a full page: more may follow
        // Cuts the bills down to 5, a short page, for the second pull.
        while (bills.size() > 5) {
            bills.remove(0);
        }
        pull(list);
        // A pull loads from page one again, so the 5 new rows replace the 15 rather than being
        // added to them.
        await(() -> rows(list).getCount() == 5);
        assertEquals(0, list.getCurPageIndex()); // a short page is the last
    }

    @Test
    public void billDetailsShowRowsAndOpenOverdueDetails() throws Exception {
        login("13800138002");
        // Built with no intent; the details screen loads its rows without one.
        BillDetailsActivity details = Robolectric.buildActivity(BillDetailsActivity.class).setup().get();
        View bar = details.findViewById(R.id.fl_bill_details_activity_ready_to_repament_root);
        assertEquals(View.GONE, bar.getVisibility());
        // Picking the overdue-payment tab fills the list with 12 rows and brings the repayment bar
        // into view.
        click(details.findViewById(R.id.tv_bill_details_activity_overdue_payment));
        XListView list = details.findViewById(R.id.xlv_bill_details_activity_listview);
        assertEquals(12, rows(list).getCount());
        assertEquals(View.VISIBLE, bar.getVisibility());
        click(rows(list).getView(0, null, list));
        await(() -> Shadows.shadowOf(details).peekNextStartedActivity() != null);
        assertEquals(BillOverdueDetailsActivity.class.getName(),
                Shadows.shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        click(details.findViewById(R.id.tv_bill_details_activity_ready_to_repament_submit));
        // The toast comes after a request answers, so the test waits for that exact text.
        await(() -> "\u63d0\u524d\u6e05\u8d37".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("\u63d0\u524d\u6e05\u8d37", ShadowToast.getTextOfLatestToast());

        // Also built with no intent; its 12 rows are keyed item:0 onward.
        BillOverdueDetailsActivity overdue = Robolectric.buildActivity(BillOverdueDetailsActivity.class).setup().get();
        ListView rows = overdue.findViewById(R.id.lv_bill_overdue_details_activity);
        assertEquals(12, rows.getAdapter().getCount());
        assertEquals("item:0", text(rows.getAdapter().getView(0, null, rows), R.id.tv_item_bill_overdue_details_activity_key));
    }

    @Test
    public void billRecyclerAdapterWithNoListShowsNoRows() {
        android.support.v7.widget.RecyclerView list = new android.support.v7.widget.RecyclerView(main);
        list.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(main));
        list.setAdapter(new com.altevia.lirenhui.adapter.BillRecyclerAdapter());
        // A measure spec of 0 is UNSPECIFIED with size 0; the explicit 100 by 100 layout then
        // makes the list bind whatever rows its adapter offers.
        list.measure(0, 0);
        list.layout(0, 0, 100, 100);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void answersNamingNoCharsetAreReadAsUtf8() throws Exception {
        // Answers now name no charset, so the Chinese texts below come out right only if the
        // client reads them as UTF-8.
        server.jsonType = "application/json"; // JSON's own encoding, UTF-8, goes without saying
        click(main.findViewById(R.id.btn_main_home_fragment_apply_money_red));
        IntentForResult asked = next(main, LoginActivity.class);
        login("13800138002");
        Shadows.shadowOf(main).receiveResult(asked.intent, 1234, null);
        await(() -> text(main, R.id.tv_main_home_fragment_top_apply_status_hint).contains("逾期"));
        assertEquals("您有 1 笔逾期账单，请尽快还款", text(main, R.id.tv_main_home_fragment_top_apply_status_hint)); // a GET
        click(main.findViewById(R.id.ll_main_navigation_bottom_tab_bill));
        XListView list = main.findViewById(R.id.lv_main_bill_fragment_listview);
        await(() -> rows(list).getCount() > 0);
        assertEquals("已逾期", text(rows(list).getView(0, null, list), R.id.tv_item_bill_fragment_bills_unamortized_status)); // a POST
    }

    @Test
    public void tabIconFollowingItsTabsPressKeepsItsGlyphAndColour() throws Exception {
        TextView icon = main.findViewById(R.id.tv_main_navigation_bottom_tab_mine_iconfont);
        String glyph = icon.getText().toString();
        int colour = icon.getCurrentTextColor();
        // With this set, the icon takes its pressed state from the tab, so pressing and releasing
        // the tab must leave the icon's glyph and colour as they were.
        icon.setDuplicateParentStateEnabled(true);
        View tab = main.findViewById(R.id.ll_main_navigation_bottom_tab_mine);
        tab.setPressed(true); // a touch on the tab beside its icon
        tab.setPressed(false);
        assertEquals(glyph, icon.getText().toString());
        assertEquals(colour, icon.getCurrentTextColor());
    }
}
