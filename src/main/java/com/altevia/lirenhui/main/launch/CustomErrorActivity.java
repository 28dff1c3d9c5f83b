/*
 * Shows crash details after the app has crashed and lets the user close or restart it. onCreate
 * binds the views and copies the full error text from the launching intent into crashReport.
 * initData then puts that text in a scrollable TextView and calls saveLog. saveLog prefixes the
 * report with account and device info, gzips and base64-encodes it, and appends it as one line to
 * the log cache file that LaunchActivity later uploads. Both buttons and the back key hand off to
 * CustomActivityOnCrash, passing the event listener carried in the intent.
 */
package com.altevia.lirenhui.main.launch;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.altevia.lirenhui.R;
import com.altevia.lirenhui.base.BaseActivity;
import com.altevia.lirenhui.user.UserInfoEntity;
import com.altevia.lirenhui.utils.AppUtils;
import com.altevia.miceking.utils.common.CodecUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CustomErrorActivity extends BaseActivity {

    /**
     * Filled once in onCreate. saveLog later inserts the header at its front, after the TextView
     * has already been given its text.
     */
    private StringBuffer crashReport = new StringBuffer();

    @Bind(R.id.btn_custom_error_activity_app_close)
    Button btnCustomErrorActivityAppClose;
    @Bind(R.id.btn_custom_error_activity_app_restart)
    Button btnCustomErrorActivityAppRestart;
    @Bind(R.id.ll_custom_error_activity_bottom_btn)
    LinearLayout llCustomErrorActivityBottomBtn;
    @Bind(R.id.tv_custom_error_activity_error_details)
    TextView tvCustomErrorActivityErrorDetails;
    @Bind(R.id.ll_custom_error_activity_debug_root)
    LinearLayout llCustomErrorActivityDebugRoot;

    // region Life Cycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_error_activity);
        ButterKnife.bind(this);

        // Must run before initData, which reads crashReport for both display and logging.
        crashReport.append(CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent()));

        initData();
    }

    @Override
    public void initData() {
        // The debug section is always hidden, so only the details text and the bottom buttons are
        // visible.
        llCustomErrorActivityDebugRoot.setVisibility(View.GONE);
        tvCustomErrorActivityErrorDetails.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The text is read before saveLog inserts the header, so the screen shows the report
        // without the account and brand lines.
        tvCustomErrorActivityErrorDetails.setText(crashReport.toString());

        saveLog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through the ViewBinder's unbind.
        ButterKnife.unbind(this);
    }

    // endregion

    @OnClick({R.id.btn_custom_error_activity_app_close
            , R.id.btn_custom_error_activity_app_restart})
    public void onClick(View view) {
        // Both button ids are routed here by the binder. An id that matches neither case falls
        // through the switch and does nothing.
        switch (view.getId()) {
            case R.id.btn_custom_error_activity_app_close:
                CustomActivityOnCrash.closeApplication(CustomErrorActivity.this, CustomActivityOnCrash.getEventListenerFromIntent(getIntent()));
                break;
            case R.id.btn_custom_error_activity_app_restart:
                // The restart target class is read from the intent, so restart opens whichever
                // activity the crash handler was set up with.
                final Class defaultActivityClass = CustomActivityOnCrash.getRestartActivityClassFromIntent(getIntent());
                CustomActivityOnCrash.restartApplicationWithIntent(CustomErrorActivity.this, new Intent(CustomErrorActivity.this, defaultActivityClass), CustomActivityOnCrash.getEventListenerFromIntent(getIntent()));
                break;
        }
    }

    /**
     * Prepends account and device info to the crash report and appends it, encoded, to the log cache file.
     */
    private void saveLog() {
        // An empty report writes nothing, and without a mounted SD card logging is skipped
        // silently.
        if (AppUtils.isEmpty(crashReport.toString())) return;
        if (!AppUtils.isSdCardMounted()) return;

        String header = String.format("AccountId: %s\nBrand: %s\nProduct: %s\n", UserInfoEntity.INSTANCE.getUserAccountId(), AppUtils.getBrand(), "lirenhui");
        crashReport.insert(0, header);
        // Compressing and then base64-encoding gives one line with no line breaks, so the CRLF
        // written after it separates records and each crash adds exactly one line.
        String logString = CodecUtils.base64Encode(CodecUtils.gzipCompress(crashReport.toString()));

        String fileName = AppUtils.getLogCachePath();
        if (!AppUtils.fileExists(fileName)) {
            // The folder is the path cut at its last slash; for example, "/a/b/log.txt" gives
            // "/a/b". The path must contain a slash, or substring(0, -1) throws.
            String folderName = fileName.substring(0, fileName.lastIndexOf("/"));
            AppUtils.createDirectory(folderName);
        }
        File file = new File(fileName);

        FileOutputStream fos = null;
        try {
            // Append mode keeps earlier reports that have not been uploaded yet.
            fos = new FileOutputStream(file, true);
            fos.write(logString.getBytes());
            fos.write("\r\n".getBytes());
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the app rather than returning to the screen that crashed.
        CustomActivityOnCrash.closeApplication(CustomErrorActivity.this, CustomActivityOnCrash.getEventListenerFromIntent(getIntent()));
    }
}
