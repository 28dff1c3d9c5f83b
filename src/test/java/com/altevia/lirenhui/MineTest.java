package com.altevia.lirenhui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.altevia.lirenhui.main.MainNavigationFragmentActivity;
import com.altevia.lirenhui.user.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineTest extends BackendTest {
    private Activity main;

    @Before
    public void forgetPromptInfo() throws Exception {
        UserInfoEntity.INSTANCE.setResGetPromptInfoEntity(null);
    }

    private void mineTab() {
        main = Robolectric.buildActivity(MainNavigationFragmentActivity.class).setup().get();
        main.findViewById(R.id.ll_main_navigation_bottom_tab_mine).performClick();
    }

    /** Clicks a row of the mine tab and starts the screen it asks for. */
    private <T extends Activity> T mineRow(int row, Class<T> screen) throws Exception {
        mineTab();
        StartTest.rearmClicks();
        Shadows.shadowOf(main).clearNextStartedActivities();
        main.findViewById(row).performClick();
        await(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(screen, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void mineTabLoggedOutThenLoggedInWithContactLines() throws Exception {
        mineTab();
        await(() -> !text(main, R.id.tv_main_mine_fragment_contact_us).isEmpty());
        assertEquals("客服微信：lirenhui_kf\n客服电话：400 820 8820", text(main, R.id.tv_main_mine_fragment_contact_us));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_main_mine_fragment_login).getVisibility());
        loggedIn("13800138000");
        mineTab();
        assertEquals("138****8000", text(main, R.id.tv_main_mine_fragment_name));
        assertEquals(View.GONE, main.findViewById(R.id.btn_main_mine_fragment_login).getVisibility());
        android.widget.ImageView avatar = main.findViewById(R.id.iv_main_mine_fragment_portrait);
        await(() -> avatar.getDrawable() != null);
        assertNotNull(avatar.getDrawable());
    }

    @Test
    public void bankCardListAndEmptyStateButton() throws Exception {
        loggedIn("13800138000");
        ListView list = mineRow(R.id.tv_main_mine_fragment_bankcard, com.altevia.lirenhui.main.mine.MyBankcardActivity.class)
                .findViewById(R.id.lv_mine_bankcard_activity);
        View last = list.getAdapter().getView(1, null, list);
        assertEquals("**** **** **** 2233", text(last, R.id.tv_main_bankcard_activity_withdraw_bank_no));
        assertEquals(View.VISIBLE, last.findViewById(R.id.tv_item_my_bankcard_list_info).getVisibility());

        loggedIn("13800138002"); // no cards; an order without alert text: straight to the apply page
        Activity empty = mineRow(R.id.tv_main_mine_fragment_bankcard, com.altevia.lirenhui.main.mine.MyBankcardActivity.class);
        assertEquals("您还没有绑定银行卡", text(empty, R.id.tv_main_bankcard_activity_no_bankcard_hint));
        StartTest.rearmClicks();
        empty.findViewById(R.id.btn_main_bankcard_activity_no_bankcard_to_withdraw).performClick();
        await(empty::isFinishing);
        assertEquals(com.altevia.lirenhui.main.altevia.AlteviaApplyWebviewActivity.class.getName(),
                Shadows.shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpCenterDialsTheSupportNumber() throws Exception {
        Activity help = mineRow(R.id.tv_main_mine_fragment_help_center, com.altevia.lirenhui.main.mine.HelpCenterActivity.class);
        help.findViewById(R.id.ll_titlebar_right_root).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_alert_dialog_msg_two_ok).performClick();
        Intent dial = Shadows.shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008208820", dial.getDataString());
    }

    @Test
    public void feedbackCapEmojiAndStoredSubmission() throws Exception {
        loggedIn("13800138000");
        Activity page = mineRow(R.id.tv_main_mine_fragment_feedback, com.altevia.lirenhui.main.mine.FeedbackActivity.class);
        EditText content = page.findViewById(R.id.et_mine_feedback_activity_content);
        View submit = page.findViewById(R.id.btn_mine_feedback_activity_submit);
        assertFalse(submit.isEnabled()); // nothing typed yet
        content.setText(new String(new char[301]).replace('\0', '长'));
        assertEquals(300, content.length());
        assertEquals("反馈内容不能超过300字", ShadowToast.getTextOfLatestToast());
        content.setText("\uD83D\uDE00\uD83D\uDE00");
        StartTest.rearmClicks();
        submit.performClick();
        assertEquals("提交的问题中,不能全为表情符号", ShadowToast.getTextOfLatestToast());
        content.setText("还款提醒太晚了");
        StartTest.rearmClicks();
        submit.performClick();
        await(page::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(java.util.List.of("还款提醒太晚了"), server.feedback("13800138000"));
    }

    @Test
    public void inviteFriendOpensItsPage() throws Exception {
        Activity page = mineRow(R.id.tv_main_mine_fragment_invite_friend, com.altevia.lirenhui.main.mine.InviteFriendActivity.class);
        assertEquals("http://127.0.0.1:18080/h5/inviteFriend",
                Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_base_webview_activity)).getLastLoadedUrl());
    }

    @Test
    public void aboutUsShowsNameAndVersion() throws Exception {
        Activity settings = mineRow(R.id.tv_main_mine_fragment_setting, com.altevia.lirenhui.main.mine.SettingActivity.class);
        settings.findViewById(R.id.tv_main_mine_setting_activity_about_us).performClick();
        Activity about = Robolectric.buildActivity(com.altevia.lirenhui.main.mine.AboutUsActivity.class,
                Shadows.shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("当前版本：借款服务 1.0.0", text(about, R.id.tv_mine_about_us_activity_app_version_info));
    }

    @Test
    public void loggingOutTakesTheAvatarOff() throws Exception {
        loggedIn("13800138000");
        mineTab();
        android.widget.ImageView avatar = main.findViewById(R.id.iv_main_mine_fragment_portrait);
        await(() -> avatar.getDrawable() != null);
        UserInfoEntity.INSTANCE.clearAllData();
        StartTest.rearmClicks();
        main.findViewById(R.id.ll_main_navigation_bottom_tab_home).performClick();
        StartTest.rearmClicks();
        main.findViewById(R.id.ll_main_navigation_bottom_tab_mine).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_main_mine_fragment_login).getVisibility());
        assertEquals(null, avatar.getDrawable());
    }

    @Test
    public void feedbackDropsNulCharacters() throws Exception {
        loggedIn("13800138000");
        Activity page = mineRow(R.id.tv_main_mine_fragment_feedback, com.altevia.lirenhui.main.mine.FeedbackActivity.class);
        ((EditText) page.findViewById(R.id.et_mine_feedback_activity_content)).setText("还款\u0000提醒");
        StartTest.rearmClicks();
        page.findViewById(R.id.btn_mine_feedback_activity_submit).performClick();
        await(page::isFinishing);
        assertEquals(java.util.List.of("还款提醒"), server.feedback("13800138000"));
    }

    @Test
    public void settingsBackArrowSitsLeftAndTitleBarTextGoesLeft() throws Exception {
        Activity settings = mineRow(R.id.tv_main_mine_fragment_setting, com.altevia.lirenhui.main.mine.SettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_titlebar_left_iconfont).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.tv_titlebar_right_iconfont).getVisibility());
        settings.findViewById(R.id.ll_titlebar_left_root).performClick();
        assertTrue(settings.isFinishing());
        new com.altevia.miceking.utils.view.TitleBar(settings).setLeftText(R.string.setting);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_titlebar_left_textview).getVisibility());
        assertEquals(settings.getString(R.string.setting), text(settings, R.id.tv_titlebar_left_textview));
    }
}
