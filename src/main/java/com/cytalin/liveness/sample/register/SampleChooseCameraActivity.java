/*
 * Offers a choice of card side. Each button starts SampleImageCaptureActivity with that side's
 * mode under EXTRA_CAPTURE_MODE, and nothing calls finish, so this screen stays underneath for
 * another pick.
 */
package com.cytalin.liveness.sample.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cytalin.liveness.sample.R;
import com.altevia.miceking.utils.basic.BasicActivity;

/**
 * SampleChooseCameraActivity 示例的证件照采集选择界面：身份证正面或反面
 **/
public class SampleChooseCameraActivity extends BasicActivity {
    public static final String TAG = SampleChooseCameraActivity.class.getSimpleName();

    Button mFrontButton;
    Button mBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_choose_camera);
        // Both buttons are looked up after setContentView, which must run first for findViewById
        // to find them.
        mFrontButton = (Button) findViewById(R.id.sample_choose_front_button);
        mBackButton = (Button) findViewById(R.id.sample_choose_back_button);

        mFrontButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                startImageCapture(0);
            }
        });

        mBackButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                startImageCapture(1);
            }
        });
    }

    /**
     * 打开证件照采集界面
     *
     * @param captureMode 0身份证正面，1身份证反面
     */
    private void startImageCapture(int captureMode) {
        // No result is requested: the mode extra is all the capture screen receives from here.
        Intent intent = new Intent(this, SampleImageCaptureActivity.class);
        intent.putExtra(SampleImageCaptureActivity.EXTRA_CAPTURE_MODE, captureMode);
        startActivity(intent);
    }
}
