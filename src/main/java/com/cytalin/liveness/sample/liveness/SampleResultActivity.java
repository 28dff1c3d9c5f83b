/*
 * Shows the result passed on by SampleStartActivity: onCreate reads one boolean extra under
 * SampleLivenessActivity.S_INTENT_FLAG_IS_SUCCESS and picks the pass or fail string.
 */
package com.cytalin.liveness.sample.liveness;

import android.os.Bundle;
import android.widget.TextView;

import com.cytalin.liveness.sample.R;
import com.altevia.miceking.utils.basic.BasicActivity;

/**
 * SampleResultActivity 示例的活体检测结果界面，根据is_success显示通过或未通过
 **/
public class SampleResultActivity extends BasicActivity {
    public static final String TAG = SampleResultActivity.class.getSimpleName();

    TextView mResultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_result);
        mResultText = (TextView) findViewById(R.id.sample_result_text);

        // A missing extra defaults to false, so opening this screen without the flag shows the
        // fail text.
        boolean isSuccess = getIntent().getBooleanExtra(SampleLivenessActivity.S_INTENT_FLAG_IS_SUCCESS, false);
        mResultText.setText(isSuccess ? R.string.capture_sample_result_pass : R.string.capture_sample_result_fail);
    }
}
