/*
 * Feedback form. As the user types, a watcher keeps feedbackContent in step with the EditText,
 * caps it at 300 characters and enables submit only when there is content. A tap on submit runs
 * inputCheck, which rejects text that is empty once invalid XML characters are stripped, then
 * defers to the base check. Only when both checks pass is the filtered text posted as JSON. A
 * success result code then closes the screen.
 */
package com.altevia.lirenhui.main.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.lirenhui.R;
import com.altevia.lirenhui.base.BaseActivity;
import com.altevia.lirenhui.entities.response.ResBaseModelEntity;
import com.altevia.lirenhui.utils.AppUtils;
import com.altevia.lirenhui.utils.url.ApiResponseHandler;
import com.altevia.miceking.utils.common.DialogUtils;
import com.altevia.miceking.utils.common.JsonUtils;
import com.altevia.miceking.utils.common.XmlTextFilter;
import com.altevia.miceking.utils.net.request.UploadCallback;
import com.altevia.miceking.utils.view.TitleBar;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {
    @Bind(R.id.et_mine_feedback_activity_content)
    EditText etMineFeedbackActivityContent;
    @Bind(R.id.btn_mine_feedback_activity_submit)
    Button btnMineFeedbackActivitySubmit;
    /**
     * Latest text seen by the watcher; it stays null until the first edit.
     */
    private String feedbackContent;//用户提交的反馈


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_feedback_activity);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(R.string.feedback)
                .setLeftIcon(R.string.icon_arrow_left)
                .enableBackNavigation();
    }

    @Override
    public void initData() {
        super.initData();
        // The watcher is added in initData, so feedbackContent only tracks edits made after setup.
        etMineFeedbackActivityContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //控制输入长度
                feedbackContent = s.toString();
                // Example: pasting 350 characters shows the hint toast, keeps the first 300 and
                // moves the cursor to position 300.
                if (feedbackContent.length() > 300) {
                    DialogUtils.showToast(FeedbackActivity.this, getString(R.string.hint_input_feedback_length));
                    feedbackContent = feedbackContent.substring(0, 300);
                    // setText fires afterTextChanged again with the 300-character text, which
                    // passes the length check and only refreshes the button state.
                    etMineFeedbackActivityContent.setText(feedbackContent);
                    etMineFeedbackActivityContent.setSelection(feedbackContent.length());
                }
                nextBtnState();
            }
        });
    }

    @Override
    public void nextBtnState() {
        // Empty content disables submit, so clearing the field turns the button off again.
        if (AppUtils.isEmptyValue(feedbackContent)) {
            btnMineFeedbackActivitySubmit.setEnabled(false);
        } else {
            btnMineFeedbackActivitySubmit.setEnabled(true);
        }
    }

    @Override
    public boolean inputCheck() {
        boolean isInputCheckOk = false;
        //去除特殊符号和表情后,如果提交的内容为空,则给出提示
        String removeExpressionStr = XmlTextFilter.removeInvalidXmlChars(feedbackContent);
        if(AppUtils.isEmptyValue(removeExpressionStr)){
            DialogUtils.showToast(FeedbackActivity.this, "提交的问题中,不能全为表情符号");
            return isInputCheckOk;
        }else{
            // Only when the filtered text is non-empty does the base class's check decide the
            // result.
            isInputCheckOk = super.inputCheck();
        }
        return isInputCheckOk;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * 上传意见反馈信息
     */
    private void submitFeedback() {
        Map<String, Object> paramMap = new WeakHashMap<>();
        // The text is read again from the EditText rather than from feedbackContent.
        paramMap.put("suggest", XmlTextFilter.removeInvalidXmlChars(etMineFeedbackActivityContent.getText().toString()));
        String url = ApiResponseHandler.toAbsoluteNormalUrl("core/userCenter/sumbmitAdvice");
        mHttpUtils_V.postJson(url, paramMap, new UploadCallback() {
            @Override
            public void onSuccess(String response) {
                ResBaseModelEntity resBaseModelEntity = JsonUtils.fromJson(response, ResBaseModelEntity.class);
                // A non-OK result code shows no message and keeps the screen open; only onFailure
                // shows an error.
                if (resBaseModelEntity.isResCodeOk()) {
                    DialogUtils.showToastNoCancel(FeedbackActivity.this, "提交成功");
                    // The form closes only after a success result code.
                    finish();
                }
            }

            @Override
            public void onFailure(String msg) {
                DialogUtils.showToast(FeedbackActivity.this,msg);
            }
        });
    }

    @OnClick(R.id.btn_mine_feedback_activity_submit)
    public void onClick() {
        //提交意见反馈信息
        if (inputCheck()) {
            // Submission runs only when inputCheck passes.
            submitFeedback();
        }
    }
}
