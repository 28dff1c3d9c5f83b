/*
 * Entry screen for the sample: the button calls CommonUtils.startLivenessActivityWithResult, and
 * onActivityResult passes the returned pass/fail flag on to SampleResultActivity. A reply opens
 * the result screen only when it carries the liveness request code, the liveness result code and
 * non-null data; any other return is ignored.
 */
package com.cytalin.liveness.sample.liveness;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cytalin.liveness.sample.CommonUtils;
import com.cytalin.liveness.sample.R;
import com.altevia.miceking.utils.basic.BasicActivity;

/**
 * SampleStartActivity 示例的活体检测开始界面，检测结果在SampleResultActivity中显示
 **/
public class SampleStartActivity extends BasicActivity {
    public static final String TAG = SampleStartActivity.class.getSimpleName();

    /** 活体检测的请求码，与CommonUtils.startLivenessActivityWithResult一致 **/
    public static final int S_REQUEST_CODE_LIVENESS = 10001;

    Button mStartButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_start);
        // Looked up after setContentView so findViewById can find the button in the inflated
        // layout.
        mStartButton = (Button) findViewById(R.id.sample_start_liveness_button);

        mStartButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.startLivenessActivityWithResult(SampleStartActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回键退出检测时没有结果数据，不显示结果
        if (requestCode != S_REQUEST_CODE_LIVENESS
                || resultCode != SampleLivenessActivity.S_RESULT_CODE_LIVENESS || data == null) {
            return;
        }
        Intent intent = new Intent(this, SampleResultActivity.class);
        // The flag is copied into a fresh intent under the same key; a reply without it counts as
        // a failure.
        intent.putExtra(SampleLivenessActivity.S_INTENT_FLAG_IS_SUCCESS,
                data.getBooleanExtra(SampleLivenessActivity.S_INTENT_FLAG_IS_SUCCESS, false));
        startActivity(intent);
    }
}
