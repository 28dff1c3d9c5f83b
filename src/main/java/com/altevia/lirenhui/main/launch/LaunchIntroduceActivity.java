/*
 * Shows the first-run guide as a non-looping, manually swiped banner of three image pages, each
 * with a title and description. setupBanner wires the banner to the guideImages list once, and
 * loadGuideImages refills that list and notifies the banner, which fills each page through a
 * GuidePageHolder. The finish button on the last page and the activity's own finish button both
 * reach OnBtnClick. That records the guide as passed, opens the main screen and closes this
 * activity. LaunchActivity reads the same guide flag to decide whether to show this screen.
 */
package com.altevia.lirenhui.main.launch;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.altevia.lirenhui.R;
import com.altevia.lirenhui.base.BaseActivity;
import com.altevia.lirenhui.main.MainNavigationFragmentActivity;
import com.altevia.lirenhui.user.UserInfoEntity;

import java.util.ArrayList;

public class LaunchIntroduceActivity extends BaseActivity {

    @Bind(R.id.btn_launch_introduce_activity_finish)
    Button btnLaunchIntroduceActivityFinish;
    @Bind(R.id.cb_launch_introduce_activity_banner)
    ConvenientBanner mConvenientBanner;

    /**
     * Page animations. Each is stopped on any change of pager scroll state, and stopped and
     * released in onDestroy.
     */
    private AnimationDrawable firstAnimation = null;
    private AnimationDrawable secondAnimation = null;
    private AnimationDrawable thirdAnimation = null;

    // region Life Cycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_introduce_activity);
        ButterKnife.bind(this);

        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (firstAnimation != null) {
            firstAnimation.stop();
            firstAnimation = null;
        }
        if (secondAnimation != null) {
            secondAnimation.stop();
            secondAnimation = null;
        }
        if (thirdAnimation != null) {
            thirdAnimation.stop();
            thirdAnimation = null;
        }

        // Runs after the animation cleanup and clears the banner and button fields.
        ButterKnife.unbind(this);
    }

    @Override
    public void initData() {
        setupBanner();
    }

    @Override
    public void dataBind() {

    }

    // endregion

    // region Guide Page Handler Methods

    private ArrayList<Integer> guideImages = null;

    private void setupBanner() {
        // The null check keeps the banner from being configured twice; later calls to setupBanner
        // only reload the images.
        if (guideImages == null) {
            guideImages = new ArrayList<Integer>();

            // The banner is given guideImages while the list is still empty. loadGuideImages fills
            // that same list and then calls notifyDataSetChanged.
            mConvenientBanner.setPages(new CBViewHolderCreator<GuidePageHolder>() {
                @Override
                public GuidePageHolder createHolder() {
                    return new GuidePageHolder();
                }
            }, guideImages);
            // Taps on a page do nothing.
            mConvenientBanner.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                }
            });
            // Stop any running page animation when the page changes
            mConvenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Any change of scroll state, including the return to idle, stops all three
                    // animations.
                    if (firstAnimation != null) firstAnimation.stop();
                    if (secondAnimation != null) secondAnimation.stop();
                    if (thirdAnimation != null) thirdAnimation.stop();
                }

                @Override
                public void onPageSelected(int position) {

                }
            });

            // Two indicator drawables are given: the plain dot and the focused dot.
            mConvenientBanner.setPageIndicator(new int[]{R.mipmap.img_indicator_dot, R.mipmap.img_indicator_dot_focus});
            mConvenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            // Manual swiping is on and looping is off, so the third page is the last one.
            mConvenientBanner.setManualPageable(true);
            mConvenientBanner.setCanLoop(false);//不能循环
        }
        loadGuideImages();
    }

    private void loadGuideImages() {
        if (guideImages != null) {
            // Clearing first keeps repeated calls from adding duplicate pages; the list always
            // ends up with exactly the three guide images.
            guideImages.clear();

            guideImages.add(R.mipmap.guide_01);
            guideImages.add(R.mipmap.guide_02);
            guideImages.add(R.mipmap.guide_03);

            // The notify is skipped when the banner view is not bound.
            if (mConvenientBanner != null) mConvenientBanner.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.btn_launch_introduce_activity_finish)
    protected void OnBtnClick(View v) {
        // Two ids share one branch: the activity's own finish button and the per-page button
        // created in GuidePageHolder.
        switch (v.getId()) {
            case R.id.btn_launch_introduce_activity_finish:
            case R.id.btn_launch_introduce_page_activity_finish:
                // The flag is set before navigating, so on the next launch LaunchActivity goes
                // straight to the main screen.
                UserInfoEntity.INSTANCE.setUserGuidePassed();
                MainNavigationFragmentActivity.start(LaunchIntroduceActivity.this);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds and fills one guide page. createView makes the page view, and UpdateUI receives the
     * page position and its image id.
     */
    public class GuidePageHolder implements Holder<Integer> {

        private View pageView;
        private Button finishButton;

        @Override
        public View createView(Context context) {
            pageView = View.inflate(context, R.layout.launch_introduce_page_activity, null);

            // The page's finish button is wired to OnBtnClick by hand on the holder's own view,
            // not through ButterKnife.
            finishButton = (Button) pageView.findViewById(R.id.btn_launch_introduce_page_activity_finish);
            finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnBtnClick(view);
                }
            });

            return pageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer data) {
            // These defaults apply to any position outside 0 to 2, which gets the first page's
            // texts.
            int tipsDetails = R.string.title_launch_one_details;
            int tipsTitle = R.string.title_launch_one;

            switch (position) {
                case 0:
                    tipsDetails = R.string.title_launch_one_details;
                    tipsTitle = R.string.title_launch_one;
                    break;
                case 1:
                    tipsDetails = R.string.title_launch_two_details;
                    tipsTitle = R.string.title_launch_two;
                    break;
                case 2:
                    // Only position 2 makes the finish button visible; on the other pages it keeps
                    // the visibility set by the page layout.
                    finishButton.setVisibility(View.VISIBLE);

                    tipsDetails = R.string.title_launch_three_details;
                    tipsTitle = R.string.title_launch_three;
                    break;
            }

            pageView.setBackgroundResource(R.color.color_black_000000);
            TextView tipsView = (TextView) pageView.findViewById(R.id.tv_launch_introduce_page_activity_tips);
            TextView tipsDetailsView = (TextView) pageView.findViewById(R.id.tv_launch_introduce_page_activity_tips_details);
            ImageView picView = (ImageView) pageView.findViewById(R.id.iv_launch_introduce_page_activity_pic);

            tipsView.setText(tipsTitle);
            tipsDetailsView.setText(tipsDetails);

            // data is this position's drawable id from guideImages; for example, position 1 gets
            // guide_02.
            picView.setBackgroundResource(data);
        }
    }

    // endregion
}
