/*
 * Liveness-check screen that reacts to the detection SDK's callbacks from its parent activity and
 * turns each outcome into an activity result. A successful initialisation starts verification at
 * once. An initialisation failure shows a toast and returns a failure flag straight away. After a
 * liveness pass or fail, the result is posted two seconds later. Every path ends in
 * handleLivenessFinish, which sets the result and closes the screen.
 */
package com.cytalin.liveness.sample.liveness;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.cytalin.liveness.sample.liveness.view_controller.LivenessDetectionMainActivity;

/**
 * SampleLivenessActivity 示例的活体检测界面
 **/
public class SampleLivenessActivity extends LivenessDetectionMainActivity {


  public static final String TAG = SampleLivenessActivity.class.getSimpleName();

  /**
   * Extra key under which a successful check stores the frames' verificationPackageFull.
   */
  public final static String S_INTENT_FLAG_LIVENESS_DATA = "livenessDetectionData";
  /** 是否是进行身份校验/注册照采集成功标志，intent flag **/
  public final static String S_INTENT_FLAG_IS_SUCCESS = "is_success";
  /**
   * 结果码，表示从活体检测界面返回结果
   **/
  public static final int S_RESULT_CODE_LIVENESS = 11244;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }


  /**
   * The parent's handling runs first, and only then does verification begin.
   */
  @Override
  public void onInitializeSucc() {
    super.onInitializeSucc();
    // 初始化成功，开始验证流程，直接调用父类即可
    super.startVerification();
  }

  @Override
  public void onInitializeFail(Throwable error) {
    super.onInitializeFail(error);
    // 初始化失败，处理失败逻辑
    Log.e(TAG, "无法初始化活体检测...", error);

    Toast.makeText(this, "无法初始化活体检测", Toast.LENGTH_LONG).show();

    // 返回失败结果
    Intent intent = new Intent(this, SampleResultActivity.class);
    intent.putExtra(S_INTENT_FLAG_IS_SUCCESS, false);
    // Only the false flag is sent, because no detection ran and so there is no liveness data to
    // return.
    handleLivenessFinish(intent);
  }

  @Override
  public void onLivenessSuccess(final LivenessDetectionFrames livenessDetectionFrames) {
    // The base handling runs immediately; the Handler is bound to the Looper of the thread running
    // this callback, and the result goes back 2000 ms later.
    super.onLivenessSuccess(livenessDetectionFrames);
    // 活体检测成功，处理成功逻辑

    // 延迟两秒后返回结果
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // 返回成功结果及检测数据
        Intent intent = getIntent();
        // The intent that started this activity is reused, so any extras the caller passed in are
        // returned alongside the new ones.
        intent.putExtra(S_INTENT_FLAG_IS_SUCCESS, true);
        intent.putExtra(S_INTENT_FLAG_LIVENESS_DATA, livenessDetectionFrames.verificationPackageFull);
        handleLivenessFinish(intent);
      }
    }, 2000);
  }

  @Override
  public void onLivenessFail(int failedStep, final LivenessDetectionFrames livenessDetectionFrames) {
    super.onLivenessFail(failedStep, livenessDetectionFrames);
    // 活体检测失败，处理失败逻辑

    // 延迟两秒后返回结果
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // 活体识别失败，返回失败结果
        Intent intent = getIntent();
        // failedStep is not forwarded; the caller only sees the false flag.
        intent.putExtra(S_INTENT_FLAG_IS_SUCCESS, false);
        handleLivenessFinish(intent);
      }
    }, 2000);
  }

  /**
   * 处理返回结果，返回调用的Activity
   */
  private void handleLivenessFinish(Intent intent) {
    // Every outcome uses the same result code, so callers must read the is_success extra to tell
    // success from failure.
    setResult(S_RESULT_CODE_LIVENESS, intent);
    finish();
  }
}
