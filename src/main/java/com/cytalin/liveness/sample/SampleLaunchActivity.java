/*
 * Serves as the sample's entry screen, with two buttons. One opens the camera-choice flow and the
 * other opens the liveness start screen. Both use plain startActivity, so no result comes back
 * here.
 */
package com.cytalin.liveness.sample;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cytalin.liveness.sample.liveness.SampleStartActivity;
import com.cytalin.liveness.sample.register.SampleChooseCameraActivity;
import com.altevia.miceking.utils.basic.BasicActivity;

public class SampleLaunchActivity extends BasicActivity {
    public static final String TAG = SampleLaunchActivity.class.getSimpleName();
    Button mCameraButton;
    Button mLivenessButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_launch);
        // Both ids must exist in activity_sample_launch, or the listener setup below throws
        // NullPointerException.
        mCameraButton = (Button)findViewById(R.id.startButton);
        mLivenessButton = (Button)findViewById(R.id.livenessButton);

        mCameraButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent needs the activity as its Context. Inside the anonymous listener,
                // plain this would refer to the listener instead.
                Intent intent = new Intent(SampleLaunchActivity.this.myself(), SampleChooseCameraActivity.class);
                startActivity(intent);
            }
        });

        mLivenessButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SampleLaunchActivity.this.myself(), SampleStartActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Returns this activity as an Activity, used as the Intent context from inside the listeners.
     */
    private Activity myself() {
        return this;
    }

}
