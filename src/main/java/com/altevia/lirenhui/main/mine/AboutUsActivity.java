/*
 * Screen that shows the app's name and version. onCreate inflates the layout and binds the version
 * TextView, initData fills it from a format string resource, and onDestroy releases the binding.
 */
package com.altevia.lirenhui.main.mine;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.lirenhui.R;
import com.altevia.lirenhui.base.BaseActivity;
import com.altevia.lirenhui.utils.AppUtils;
import com.altevia.miceking.utils.view.TitleBar;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    @Bind(R.id.tv_mine_about_us_activity_app_version_info)
    TextView tvMineAboutUsActivityAppVersionInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_about_us_activity);
        // Views are bound before initView, so any override it reaches finds the @Bind field
        // already set.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(R.string.about_us)
                .setLeftIcon(R.string.icon_arrow_left)
                .enableBackNavigation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound field once the activity is being destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void initData() {
        // The string resource supplies the pattern, and the name-and-version text from AppUtils
        // fills its placeholder.
        tvMineAboutUsActivityAppVersionInfo.setText(String.format(getString(R.string.app_version_info), AppUtils.getAppNameVersion(this)));
    }
}
