/*
 * Activates a card using a one-time code and a new six-character password. The user picks phone or
 * email in a bottom sheet, which also switches the app-wide send type. The send button calls the
 * base class's beginSendCode, and when an image code file arrives through onImageCodeReady, a
 * dialog collects the code and calls requestSmsCode. The token from setSmsTokenText is kept in
 * smsToken2, and OK sends the card id, new password, that token and the typed code to activeCard.
 * Success broadcasts CARD_ACTIVATED and returns to MainActivity.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.ActivityStack;
import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.adapters.SimpleOneAdapter;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseRegisterCodeActivity;
import com.lorvitia.wallet.entity.CardMyList;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.recyclerview.MultiItemTypeAdapter;
import com.lorvitia.wallet.ui.MainActivity;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.utils.glide.GliderHelper;
import com.lorvitia.wallet.views.ClearEditText;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import schedulers.RxSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CardActivateActivity extends BaseRegisterCodeActivity {
    private TitleLayout titleLayout;
    private ClearEditText cardNoEdit;
    private ClearEditText newPasswordEdit;
    private EditText phoneEdit;
    private Button sendSmsButton;
    private EditText smsCodeEdit;
    private Button okButton;
    /**
     * Id of the card passed in the "Card" extra; stays null when the intent carries no such extra.
     */
    private String cardId;
    private String sendType = "0";
    private BottomSheetDialog contactSheet;
    private SureAndCancelDialog imageCodeDialog;
    /**
     * Last token stored by setSmsTokenText; activateCard sends whatever value is held here at the
     * moment OK is clicked.
     */
    private String smsToken2;
    /**
     * Destination handed to beginSendCode: the user's phone number, or the email address itself
     * once email has been picked in the contact sheet.
     */
    private String phone;
    private String phoneArea;
    /**
     * Image code from the last dialog submission that was not empty.
     */
    private String verifyCode;
    /**
     * Builds the two sheet rows. Index 0 is the area code, a space and the phone, so area 44 with
     * phone 7000 gives "44 7000"; index 1 is the email. The item click tells the rows apart with
     * StringUtil.isEmail, not by position.
     */
    private List<String> getContactOptions() {
        List<String> res = new ArrayList<>();
        res.add(this.getPhoneArea2() + " " + this.getPhone2());
        res.add(this.getEmail2());
        return res;
    }

    /**
     * Returns the current user's email, or an empty string when there is no user status or the
     * email is empty; getPhone2 and getPhoneArea2 follow the same rule for their own values.
     */
    private String getEmail2() {
        UserStatus userStatus2 = BaseApplication.getUserStatus2();
        return userStatus2 != null && !StringUtil.isEmpty(userStatus2.getData().getEmail()) ? userStatus2.getData().getEmail() : "";
    }

    private String getPhone2() {
        UserStatus userStatus2 = BaseApplication.getUserStatus2();
        return userStatus2 != null && !StringUtil.isEmpty(userStatus2.getData().getPhone()) ? userStatus2.getData().getPhone() : "";
    }

    @Override
    protected void onRefreshData() {

    }

    /**
     * Empty input keeps the dialog open and shows a prompt. Otherwise the dialog closes, a code is
     * requested with the typed image code as the last argument, and the field is cleared so the
     * reused dialog opens blank next time.
     */
    private void submitImageCode(EditText codeEdit) {
        String code = codeEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            SnackBarUtils.Short(this.okButton, getString(R.string.enter_verify_code)).show();
        } else {
            imageCodeDialog.dismiss();
            // This request always targets the user-status phone and email with the verify SMS
            // type, whichever contact was chosen in the sheet.
            this.requestSmsCode(this.getPhone2(), "", this.getEmail2(), SystemUtils.getDefaultSendType(), AppConstants.SMS_TYPE_VERIFY, "", code);
            this.verifyCode = code;
            codeEdit.setText("");
        }

    }

    private void onImageCodeCancel(EditText codeEdit) {
        codeEdit.setText("");
        imageCodeDialog.dismiss();
    }

    /**
     * Clears the old entry, then calls beginSendCode again to ask the base class for a new image
     * code.
     */
    private void onRefreshImageCode(EditText codeEdit, View v) {
        codeEdit.setText("");
        this.beginSendCode(this.getPhone2(), "", AppConstants.SMS_TYPE_VERIFY);
    }

    private void onImageCodeClick(EditText codeEdit, File imageCodeFile, View v) {
        codeEdit.setText("");
        // deleteOnExit only schedules the shown image file for removal when the virtual machine
        // exits; nothing is deleted at this point.
        imageCodeFile.deleteOnExit();
        this.beginSendCode(this.getPhone2(), "", AppConstants.SMS_TYPE_VERIFY);
    }

    @Override
    protected void onImageCodeReady(File file) {
        // A null file is ignored, so no dialog appears for it.
        if (file != null) {
            // The dialog is built once and reused, but its views are looked up again on every
            // call.
            if (this.imageCodeDialog == null) {
                this.imageCodeDialog = new SureAndCancelDialog(this.context, R.layout.dialog_image_code);
            }

            TextView refreshBtn = (TextView)this.imageCodeDialog.getView(R.id.btn_refresh);
            ImageView code = (ImageView)this.imageCodeDialog.getView(R.id.iv_code);
            EditText codeEdit = (EditText)this.imageCodeDialog.getView(R.id.content);
            // Listeners are rebound on each call, so the image click captures the newest file
            // rather than the file from the first call.
            this.imageCodeDialog.setOnClickSure(() -> {
                this.submitImageCode(codeEdit);
            });
            this.imageCodeDialog.setOnClickCancel(() -> {
                this.onImageCodeCancel(codeEdit);
            });
            refreshBtn.setOnClickListener((v) -> {
                this.onRefreshImageCode(codeEdit,v );
            });
            code.setOnClickListener((v) -> {
                this.onImageCodeClick(codeEdit, file, v);
            });
            GliderHelper.loadImage(file, code, null);
            // Showing only when hidden lets a new image replace the old one inside a dialog that
            // is already open.
            if (!this.imageCodeDialog.isShow()) {
                this.imageCodeDialog.show();
            }

        }
    }

    @Override
    protected void onCountdownFinished() {

    }

    @Override
    protected void setSmsTokenText(String smsToken) {
        this.smsToken2 = smsToken;
    }

    @Override
    protected boolean shouldUseASmsCode() {
        return true;
    }

    @Override
    protected Button createSendButton() {
        return this.sendSmsButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_activate_2;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.titleLayout = this.findViewById(R.id.title);
        this.cardNoEdit = this.findViewById(R.id.card_no);
        this.newPasswordEdit = this.findViewById(R.id.new_password);
        this.phoneEdit = this.findViewById(R.id.et_mobile_phone);
        this.sendSmsButton = this.findViewById(R.id.btn_sms_send);
        this.smsCodeEdit = this.findViewById(R.id.et_sms_code);
        this.okButton = this.findViewById(R.id.btn_ok);
        // The OK button is handed to EditTextChangeListener along with the four inputs, and it
        // starts out disabled.
        EditTextChangeListener textChangeListener = new EditTextChangeListener(this.okButton);
        textChangeListener.setEditText(new TextView[]{this.cardNoEdit, this.phoneEdit, this.smsCodeEdit, this.newPasswordEdit});
        this.okButton.setEnabled(false);
        Bundle bundle = this.getIntent().getExtras();
        // Without a "Card" extra, cardId stays null and the card number field stays empty.
        if (bundle != null && bundle.getSerializable("Card") != null) {
            CardMyList.DataListBean myCard = (CardMyList.DataListBean)bundle.getSerializable("Card");
            this.cardId = myCard.getCardId();
            this.cardNoEdit.setText(myCard.getCardMaskNo());
        }

        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked: exactly 6 characters go on to activateCard, while 5
                // or 7 characters show the warning and send nothing.
                if (CardActivateActivity.this.newPasswordEdit.getText().toString().length() == 6) {
                    CardActivateActivity.this.activateCard();
                } else {
                    SnackBarUtils.Short(CardActivateActivity.this.okButton, CardActivateActivity.this.getString(R.string.password_length_should_6)).warning().show();
                }

            }
        });
        // The first contact shown follows the saved default. "0" shows the area code and phone and
        // fills phone and phoneArea; any other value shows the email and leaves those two fields
        // as they are.
        if (SystemUtils.getDefaultSendType().equals("0")) {
            this.phoneEdit.setText(this.getPhoneArea2() + " " + this.getPhone2());
            this.phone = this.getPhone2();
            this.phoneArea = this.getPhoneArea2();
        } else {
            this.phoneEdit.setText(this.getEmail2());
        }

        this.phoneEdit.setOnClickListener((v) -> {
            this.onPhoneFieldClick(v);
        });
        this.sendSmsButton.setOnClickListener((v) -> {
            this.onSendSmsClick(v);
        });

    }

    private void onPhoneFieldClick(View v) {
        this.showContactSheet();
    }

    private void onSendSmsClick(View v) {
        // Uses the activate-card SMS type with the destination currently held in phone and
        // phoneArea.
        this.beginSendCode(this.phone, this.phoneArea, AppConstants.SMS_TYPE_ACTIVATE_CARD);
    }
    /**
     *
     * <B>Method</B> Description is : Display user contact information list
     *
     *
     */
    private void showContactSheet() {
        // The sheet and its adapter are built only on first use; later calls show the same sheet
        // with the rows it was built with.
        if (this.contactSheet == null) {
            this.contactSheet = new BottomSheetDialog(this, R.style.AppBottomSheet);
            this.contactSheet = new BottomSheetDialog(this, R.style.AppBottomSheet);
            this.contactSheet.getWindow().requestFeature(1);
            this.contactSheet.setCancelable(true);
            this.contactSheet.setContentView(R.layout.dialog_list);
            View view = this.contactSheet.getDelegate().findViewById(R.id.design_bottom_sheet);
            view.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            RecyclerView recyclerView = (RecyclerView)this.contactSheet.findViewById(R.id.recycler_view);
            TextView title = (TextView)this.contactSheet.findViewById(R.id.tv_title);
            AppCompatImageButton btnClose = (AppCompatImageButton)this.contactSheet.findViewById(R.id.btn_close);
            title.setText("Contact");
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            btnClose.setOnClickListener((v) -> {
                this.onContactSheetClose(v);
            });
            // The rows are read from user status once, when the sheet is first built.
            List<String> contactOptions = this.getContactOptions();
            MultiItemTypeAdapter<String> adapter = new SimpleOneAdapter(this, contactOptions);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    CardActivateActivity.this.phoneEdit.setText((CharSequence)contactOptions.get(position));
                    CardActivateActivity.this.contactSheet.dismiss();
                    // Picking the email stores the address in phone and switches the app-wide send
                    // type to "1". Picking the phone restores phone and area from user status and
                    // switches to "0". In the email case phoneArea keeps its previous value.
                    if (StringUtil.isEmail((String)contactOptions.get(position))) {
                        CardActivateActivity.this.phone = (String)contactOptions.get(position);
                        SystemUtils.switchSendType("1");
                    } else {
                        CardActivateActivity.this.phone = CardActivateActivity.this.getPhone2();
                        CardActivateActivity.this.phoneArea = CardActivateActivity.this.getPhoneArea2();
                        SystemUtils.switchSendType("0");
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recyclerView.setAdapter(adapter);
        }
        this.contactSheet.show();
    }


    private void onContactSheetClose(View v) {
        this.contactSheet.dismiss();
    }



    public String getPhoneArea2() {
        UserStatus userStatus2 = BaseApplication.getUserStatus2();
        return userStatus2 != null && !StringUtil.isEmpty(userStatus2.getData().getPhoneArea()) ? userStatus2.getData().getPhoneArea() : "";
    }



    /**
     * Sends the card id, the new password, the stored token and the typed code.
     */
    private void activateCard() {
        eventBus.addSubscription(AppModel.getDefault().activeCard(this.cardId, this.newPasswordEdit.getText().toString(), this.smsToken2, this.smsCodeEdit.getText().toString())
                .compose(RxSchedulers.ioMain()).subscribe(new RxHandleSubscriber<LoginToken>(this.context, true) {
            @Override
            protected void onFailure(String code, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    SnackBarUtils.Short(CardActivateActivity.this.okButton, msg).danger().show();
                }

                CardActivateActivity.this.onLoadFinished();
            }

            @Override
            protected void onSuccess(LoginToken token) {
                CardActivateActivity.this.showShortToast(token.getRspmsg());
                CardActivateActivity.this.eventBus.bus.post(AppConstants.CARD_ACTIVATED, null);
                ActivityStack.getInstance().returnToActivity(MainActivity.class);
            }
        }));
    }

    /**
     * Dismisses the image code dialog if it is still showing, so its window does not outlive the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageCodeDialog != null && imageCodeDialog.isShow()) {
            imageCodeDialog.dismiss();
        }
    }
}
