/*
 * Collects user feedback and also offers a crash-log report. The user picks a category with the
 * radio buttons, types text and submits it through userOpinion. If that succeeds, the screen
 * closes. The title bar's bug button opens an email chooser that has the stored crash log
 * attached.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.core.content.FileProvider;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.FlowRadioGroup;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.File;

public class MineFeedbackActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private LinearLayout contentLayout;
    private RadioButton functionRadio;
    private RadioButton experienceRadio;
    private RadioButton otherRadio;
    private RadioButton securityRadio;
    private int typeId;
    private EditText contentEdit;
    private EditText emailEdit;
    private Button submitButton;
    /**
     * This holds the category code sent to the server. It starts at "1" and is only changed in
     * submitFeedback.
     */
    private String feedbackType = "1";
    private FlowRadioGroup flowGroup;

    @Override
    protected void onRefreshData() {

    }

    private void onSubmitClick(View view) {
        submitFeedback();
    }

    private void onBugReportClick(View view) {
        sendCrashLogByEmail();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        /***view related*/
        titleLayout = findViewById(R.id.title);
        contentLayout = findViewById(R.id.ll_c);
        functionRadio = findViewById(R.id.type_function);
        experienceRadio = findViewById(R.id.type_experience);
        securityRadio = findViewById(R.id.type_security);
        otherRadio = findViewById(R.id.type_other);
        contentEdit = findViewById(R.id.et_content);
        emailEdit = findViewById(R.id.et_email);
        // The email field stays hidden, and submitFeedback sends empty strings in its place.
        emailEdit.setVisibility(View.GONE);
        submitButton = findViewById(R.id.btn_ok);
        // Submit starts disabled. Only the EditTextChangeListener below, which is attached to the
        // content field, is set up to change that.
        submitButton.setEnabled(false);
        flowGroup = (FlowRadioGroup) findViewById(R.id.rg_flow);
        EditTextChangeListener editTextChangeListener = new EditTextChangeListener(submitButton);
        editTextChangeListener.setEditText(contentEdit);

        typeId = functionRadio.getId();
        submitButton.setOnClickListener(this::onSubmitClick);
        titleLayout.setRightButton(R.drawable.ic_bug_report, this::onBugReportClick);
    }

    private void sendCrashLogByEmail() {
        // Builds <external storage>/Android/data/<package>/crashLog/Crash.log. The file is
        // attached through the app's FileProvider, with read permission granted to the receiver.
        String savePath = Environment.getExternalStorageDirectory()
                + File.separator + "Android" + File.separator + "data"
                + File.separator
                + BaseApplication.getInstance().getPackageName()
                + File.separator + "crashLog"
                + File.separator + "Crash.log";
        // FileProvider.getUriForFile throws IllegalArgumentException if the path is not covered by
        // the paths configured for that authority.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        // 收件人
       emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"bugreport@feedback.example"});
        // 邮件文本正文
       emailIntent.putExtra(Intent.EXTRA_TEXT, "Issues:");
        // 邮件主题
       emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Bug Report");
        // 邮件附件
       emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.lorvitia.cardwiser.provider", new File(savePath)));
       // Grants the chosen mail app temporary read access to the content URI, so it can open the
       // attachment.
       emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
       emailIntent.setType("application/octet-stream");
       /*设置邮件格式*/
       emailIntent.setType("*/*"); /*设置邮件格式的另一种方式*/
       /*调用系统的邮件系统*/ startActivity(Intent.createChooser(emailIntent,
                "Choose Email Client"));

    }

    public void submitFeedback() {
        // The radio buttons are checked in order: function, experience, other, then security. They
        // map to "1", "2", "4" and "3". If none is checked, feedbackType keeps its previous value,
        // which is initially "1".
        if (functionRadio.isChecked()) {
            feedbackType = "1";
        } else if (experienceRadio.isChecked()) {
            feedbackType = "2";// 用户体验
        } else if (otherRadio.isChecked()) {
            feedbackType = "4";
        }
        else if(securityRadio.isChecked()){
            feedbackType = "3";
        }
        rxManager.add(AppModel.getDefault()
                .userOpinion(feedbackType, contentEdit.getText().toString(), "", "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxSubscriber<BaseToken>(context,true) {
                    @Override
                    protected void onSuccess(BaseToken data) {
                        // On success, the server's rspmsg is shown as a toast and the screen
                        // closes. On failure, a warning snackbar is anchored to the submit button
                        // and the form stays open.
                        showShortToast(data.getRspmsg());
                        finish();
                    }

                    @Override
                    protected void onFailure(String message) {
                        SnackBarUtils.Short(submitButton, message)
                                .warning()
                                .show();
                    }


                })
        );
    }

    @Override
    public void initView() {

    }
}
