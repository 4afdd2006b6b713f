/*
 * Collects user feedback: the checked radio button is mapped to a type code and sent with the
 * typed text through AppModel.userOpinion. The call runs as an Rx subscription added to
 * mRxManager, and its outcome is shown as a warning Snackbar or a toast. The title bar's bug
 * button instead opens an email chooser with the crash log file attached.
 */
package com.lorvitia.wallet.ui.fragments;

import android.content.Intent;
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
import com.lorvitia.wallet.baseview.BaseFragment;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.FlowRadioGroup;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.File;

public class MineFeedbackFragment extends BaseFragment {
    private TitleLayout title;
    private LinearLayout llC;
    private FlowRadioGroup rgFlow;
    private RadioButton typeFunction, typeExperience, typeSecurity, typeOther;
    /**
     * Type code sent to the server; "1" is kept when no radio button is checked.
     */
    private String type = "1";
    private EditText etContent, etEmail;
    private Button btnOk;
    private int checkedId;
    @Override
    public void initPresenter() {

    }
    private void sendLog() {
        // Crash.log sits under this app's folder in Android/data on external storage. The file is
        // attached through the app's FileProvider, with read permission granted to the receiver.
        String crashLogPath = Environment.getExternalStorageDirectory() + File.separator + "Android"
                + File.separator + "data" + File.separator + BaseApplication.getInstance().getPackageName()
                + File.separator + "crashLog" + File.separator + "Crash.log";

        Intent intent = new Intent(Intent.ACTION_SEND);
        // Recipient, body text and subject are prefilled for the email client.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"bugreport@mail.example"});
        intent.putExtra(Intent.EXTRA_TEXT, "Issues:");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Bug Report");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), "com.lorvitia.cardwiser.provider", new File(crashLogPath)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("application/octet-stream");
        intent.setType("*/*");
        // Wrapping the intent in a chooser lets the user pick which email app gets the attachment.
        intent = Intent.createChooser(intent, "Choose Email Client");
        startActivity(intent);

    }
    public void feedBack(){
        // Buttons are tested in the order function, experience, other, security, and the first
        // checked one sets the code: function 1, experience 2, security 3, other 4.
        if (typeFunction.isChecked()) {
            type = "1";
        } else if (typeExperience.isChecked()) {
            type = "2";
        } else if (typeOther.isChecked()) {
            type = "4";
        } else if (typeSecurity.isChecked()) {
            type = "3";
        }
        // Only type and content carry data; the last two arguments are always empty strings, since
        // the email field is hidden.
        mRxManager.add(AppModel.getDefault().userOpinion(type,etContent.getText().toString(),"","")
                .compose(RxSchedulers.ioMain())

                .subscribe(new RxSubscriber<BaseToken>(mContext,true) {
                    @Override
                    protected void onFailure(String message) {
                        // Failure messages appear in a short warning Snackbar anchored to btnOk.
                        SnackBarUtils.Short(btnOk,message).warning().show();
                    }

                    @Override
                    protected void onSuccess(BaseToken baseToken) {
                        // On success the server's response message is shown as a toast.
                        showShortToast(baseToken.getRspmsg());
                    }
                }));
    }

    @Override
    public void initView(View v) {
        title=v.findViewById(R.id.title);
        llC=v.findViewById(R.id.ll_c);
        rgFlow=v.findViewById(R.id.rg_flow);
        typeFunction=v.findViewById(R.id.type_function);
        typeExperience=v.findViewById(R.id.type_experience);
        typeSecurity=v.findViewById(R.id.type_security);
        typeOther=v.findViewById(R.id.type_other);
        etContent=v.findViewById(R.id.et_content);
        etEmail=v.findViewById(R.id.et_email);
        btnOk=v.findViewById(R.id.btn_ok);
        EditTextChangeListener editTextChangeListener = new EditTextChangeListener(btnOk);
        editTextChangeListener.setEditText(etContent);
        // Hiding the email field means its text is never read or sent.
        etEmail.setVisibility(View.GONE);
        // The submit button starts disabled; the EditTextChangeListener given btnOk and etContent
        // is the only code shown that holds the button after this.
        btnOk.setEnabled(false);
        checkedId = typeFunction.getId();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedBack();
            }
        });
        // The bug button skips the form and calls sendLog directly.
        title.setRightButton(R.drawable.ic_bug_report, v1 -> sendLog());

    }
    @Override
    protected void refresh() {

    }
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_feedback;
    }
}
