/*
 * Renders the account security screen: security question, payment password, identity and
 * certificate verification state come from a cached UserStatus, row taps route to the matching
 * setup screens, and a Google account can be linked or unlinked. initData binds the views, paints
 * the cached status and wires the row clicks. Each onResume fetches a fresh status and, on
 * success, writes it to ACache, repaints from that cache and rebuilds the third-party list. An
 * EVENT_REFRESH_USER_STATUS broadcast repaints from the cache without fetching. Google linking
 * goes from the Google row or layout through One Tap sign-in, the signInLauncher result and one
 * threeUnbind request whose ID token decides link versus unlink, and one SureAndCancelDialog is
 * shared by tips and confirmations.
 */
package com.lorvitia.wallet.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.adapters.LinkAppAdapter;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baserx.RxSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.AppList;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.CertInfoStatus;
import com.lorvitia.wallet.entity.CertStatus;
import com.lorvitia.wallet.entity.TextRsp;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.utils.ACacheUtil;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import constants.AppConstants;
import rx.functions.Action1;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.common.api.ApiException;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MineAccountSettingActivity extends BaseActivity {
    /**
     * After each setupThirdPartyList call this adapter and appList share one list, which
     * bindGoogleAccount relies on when it edits rows and calls notifyDataSetChanged; before the
     * first successful status fetch it is null.
     */
    LinkAppAdapter linkAppAdapter;
    /**
     * Rows of linkable third-party apps, replaced wholesale by setupThirdPartyList; empty until a
     * status fetch succeeds.
     */
    ArrayList<AppList.Data> appList = new ArrayList<>();

    /**
     * Only read by the certificate row click, where a non-null value with an empty country id
     * stops the flow with a tip; while it is null that check is skipped.
     */
    public CertInfoStatus.CertInfoBean certInfo;
    //region Google Authentication
    private boolean loaded = false;
    /**
     * Created on each startGoogleSignIn call and read again by handleSignInResult to decode the
     * credential, so a sign-in result can only be handled after sign-in was started on this
     * instance.
     */
    private SignInClient googleSignInClient;
    private BeginSignInRequest signInRequest;
    private String threeBindToken = "";

    /**
     * Registered in a field initializer because registerForActivityResult must run before the
     * activity reaches STARTED; the sign-in sheet's result is delivered to handleSignInResult.
     */
    ActivityResultLauncher<IntentSenderRequest> signInLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(),
            this::handleSignInResult);

    // One Tap sign-in offering Google ID tokens only, since linking needs an ID token
    private void startGoogleSignIn() {
        googleSignInClient = Identity.getSignInClient(this);
        // Password credentials are turned off; filterByAuthorizedAccounts(false) offers every
        // Google account on the device rather than only accounts that already authorized this
        // server client, and auto-select lets One Tap pick an account without a chooser when just
        // one fits.
        signInRequest = BeginSignInRequest.builder()
                .setPasswordRequestOptions(
                        BeginSignInRequest.PasswordRequestOptions.builder()
                                .setSupported(false)
                                .build()
                )
                .setGoogleIdTokenRequestOptions(
                        BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                                .setSupported(true)
                                .setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                                .setFilterByAuthorizedAccounts(false)
                                .build()
                )
                .setAutoSelectEnabled(true)
                .build();

        // Passing the activity scopes both listeners to it, so they are dropped when it stops. On
        // success the returned PendingIntent is wrapped in an IntentSenderRequest and launched
        // through signInLauncher; on failure the exception text is shown in a long toast and
        // nothing else changes.
        googleSignInClient.beginSignIn(signInRequest)
                .addOnSuccessListener(this, new OnSuccessListener<BeginSignInResult>() {
                    @Override
                    public void onSuccess(BeginSignInResult result) {
                        IntentSenderRequest request = new IntentSenderRequest.Builder(result.getPendingIntent().getIntentSender()).
                                build();
                        signInLauncher.launch(request);
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        showLongToast(e.toString());
                        e.printStackTrace();
                    }
                });
    }

    private final BeginSignInRequest.GoogleIdTokenRequestOptions serverClientOptions =
            new BeginSignInRequest.GoogleIdTokenRequestOptions.Builder()
                    .setSupported(true)
                    .setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                    .setFilterByAuthorizedAccounts(true)
                    .associateLinkedAccounts("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com", null)
                    .build();

    /**
     * This one request serves both link and unlink. A null idToken means unlink, as sent from
     * showUnlinkConfirm. On success the switch and every GOOGLE row follow idToken != null. On
     * failure the switch returns to the state it had before the request.
     */
    private void bindGoogleAccount(String idToken, String username) {
        // The same endpoint handles both directions with the provider key "google"; the
        // subscription is added to rxManager alongside this screen's other requests.
        rxManager.add(AppModel.getDefault().threeUnbind("google", idToken, username)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<BaseToken>(baseContext, true) {

                    @Override
                    protected void onSuccess(BaseToken t) {
                        googleSwitch.setChecked(idToken != null);
                        // notifyDataSetChanged runs once per matching row; setupThirdPartyList
                        // adds at most one GOOGLE row, so this is at most one refresh.
                        for (AppList.Data data : appList) {
                            if (data.getApp() == AppList.App.GOOGLE) {
                                data.setChecked(idToken != null);
                                linkAppAdapter.notifyDataSetChanged();
                            }
                        }
                        showShortToast(t.getRspmsg());
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        googleSwitch.setChecked(idToken == null);
                        showShortToast(msg);
                    }
                }));
    }

    /**
     * Decodes the credential from the returned intent and passes its ID token and account id to
     * bindGoogleAccount to link. The result code is not checked; when the intent carries no
     * credential, getSignInCredentialFromIntent throws ApiException, which is shown as a long
     * toast, and no link request is sent.
     */
    private void handleSignInResult(ActivityResult result) {
        try {
            SignInCredential credential = googleSignInClient.getSignInCredentialFromIntent(result.getData());
            String idToken = credential.getGoogleIdToken();
            String username = credential.getId();
            String profile = credential.getPassword();
            StringBuilder sb = new StringBuilder();
            sb.append("idToken: ").append(idToken).append("\n username:").append(username)
                    .append("\n")
                    .append(profile).append("\n");

            bindGoogleAccount(idToken, username);
        } catch (ApiException e) {
            showLongToast(e.toString());
            e.printStackTrace();
        }
    }

    private final ActivityResultLauncher<IntentSenderRequest> resolveLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(),
            this::handleResolveResult);

    private void handleResolveResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            try {
                SignInCredential credential = Identity.getSignInClient(this)
                        .getSignInCredentialFromIntent(result.getData());
                String certToken = credential.getGoogleIdToken();
                onCertTokenReceived(certToken);
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps an adapter position back to its row; positions are valid because the adapter is built
     * over this same list.
     */
    private void onAppItemClick(View view, int position) {
        onAppSelected(appList.get(position));
    }

    /**
     * The switch's current checked state picks the action: checked means the account is linked, so
     * a tap asks to unlink, while unchecked starts One Tap sign-in to link.
     */
    private void onGoogleSwitchClick(View view) {
        if (googleSwitch.isChecked()) {
            showUnlinkConfirm();
        } else {
            startGoogleSignIn();
        }
    }

    /**
     * Same choice as onGoogleSwitchClick but driven by the row's own checked flag; rows for any
     * other app do nothing when tapped.
     */
    private void onAppSelected(AppList.Data data) {
        StringBuilder msg = new StringBuilder();
        msg.append("launchApp: ").append(data.getApp());
        switch (data.getApp()) {
            case GOOGLE:
                if (data.isChecked()) {
                    showUnlinkConfirm();
                } else {
                    startGoogleSignIn();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both strings must be non-null and are matched case-insensitively by substring: threeBind
     * decides which rows exist and strIsBind which are checked. Example: threeBind "Google,Apple"
     * with strIsBind "" gives one unchecked Google row; a threeBind without "google" in any case
     * gives an empty list and hides the link-account title.
     */
    private void setupThirdPartyList(String threeBind, String strIsBind) {
        // A new list, layout manager and adapter on every call, so repeated onResume fetches
        // replace the rows rather than appending to them.
        appList = new ArrayList<>();
        if (threeBind.toLowerCase().contains("google"))
            appList.add(new AppList.Data(AppList.App.GOOGLE, getString(R.string.google), R.drawable.ic_logo_google, strIsBind.toLowerCase().contains("google")));
        linkAppAdapter = new LinkAppAdapter(this, appList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        thirdPartyRecyclerView.setLayoutManager(layoutManager);
        linkAppAdapter.setOnItemClickListener((view, position) -> onAppItemClick(view, position));
        thirdPartyRecyclerView.setAdapter(linkAppAdapter);
        if (appList.size() < 1)
            linkAccountTitle.setVisibility(View.GONE);
    }

    private void onCertTokenReceived(String token) {

    }

    //endregion

    private TitleLayout titleLayout;
    /**
     * Row views bound in initData and repainted by refreshStatusFromCache; they are null until
     * initData has run.
     */
    private RelativeLayout securityQuestionLayout;
    private ImageView securityQuestionStateIcon;
    private TextView securityQuestionText;
    private View firstDivider;

    private RelativeLayout securityPasswordLayout;
    private ImageView securityPasswordStateIcon;
    private TextView securityPasswordStateText;
    private View secondDivider;

    private RelativeLayout informationAuthLayout;
    private ImageView informationAuthStateIcon;
    private TextView informationAuthStateText;
    private View thirdDivider;

    private RelativeLayout certificateAuthLayout;
    private ImageView certificateAuthStateIcon;
    private TextView certificateAuthStateText;

    private RelativeLayout webAuthLayout;
    private ImageView webAuthStateIcon;
    private TextView webAuthStateText;

    private TextView linkAccountTitle;
    private RelativeLayout deleteAccountLayout;
    private TextView deleteAccountText;
    private RecyclerView thirdPartyRecyclerView;

    private ConstraintLayout googleLayout;
    private SwitchCompat googleSwitch;

    /**
     * Status fields copied from the cached UserStatus by refreshStatusFromCache and read by
     * onClick; they stay null until a cached status exists, and the checks put the literal first,
     * so a null status counts as not done.
     */
    String infoMsg;
    private String infoStatus;
    private String msg;
    private String questionStatus;
    private String payPwdStatus;
    private String rejectReason;
    private String threeBind = "";

    /**
     * One dialog instance shared by showTipDialog, showConfirmDialog and showUnlinkConfirm; each
     * call replaces its message and confirm action.
     */
    private SureAndCancelDialog dialog;

    @Override
    protected void onRefreshData() {

    }

    /**
     * Opens MineCertificateAuthActivity only when the response has a cert number and at least one
     * rule; otherwise the tap ends silently. The rule list is cast to Serializable for the bundle,
     * so the list object in the response must implement Serializable or the cast throws. Failures
     * show the message in the tip dialog.
     */
    public void requestCertStatus() {
        rxManager.add(AppModel.getDefault()
                .findCertItem()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxSubscriber<CertStatus>(
                        baseContext, true) {
                    @Override
                    protected void onSuccess(CertStatus certStatus) {
                        Bundle bundle = new Bundle();
                        List<CertStatus.RulesListBean> rulesList = certStatus
                                .getData().getRulesList();
                        String certNumber = certStatus.getData().getCertNumber();
                        String name = certStatus.getData().getCertName();
                        if (certNumber != null && rulesList != null && rulesList.size() > 0) {
                            bundle.putString("certNumber", certNumber);
                            bundle.putString("name", name);
                            bundle.putSerializable("RulesListBean", (Serializable) rulesList);
                            navigateTo(MineCertificateAuthActivity.class, bundle);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        showTipDialog(msg);
                    }
                }));
    }

    /**
     * The KYC web page's address comes from kyc/h5 and opens in KYCWebActivity.
     */
    public void requestKycWebUrl() {
        rxManager.add(AppModel.getDefault()
                .kycWebUrl()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<TextRsp>(baseContext, true) {
                    @Override
                    protected void onSuccess(TextRsp rsp) {
                        // Keys url and title carry the page address from the response data and the
                        // localized web_authentication string.
                        Bundle bundle = new Bundle();
                        bundle.putString("url", rsp.getData());
                        bundle.putString("title", getString(R.string.web_authentication));
                        navigateTo(KYCWebActivity.class, bundle);
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        showTipDialog(msg);
                    }
                }));
    }

    /**
     * Called on every onResume. A failure is ignored, leaving the screen on the last cached
     * status.
     */
    public void requestUserStatus() {
        rxManager.add(AppModel.getDefault()
                .userStatus()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<UserStatus>(baseContext, false) {
                    @Override
                    protected void onSuccess(UserStatus userStatus) {
                        // The cache is written first because refreshStatusFromCache reads only
                        // from ACache; reversing the order would repaint with the previous status.
                        ACacheUtil.get(baseContext)
                                .put(AppConstants.USER_STATUS, userStatus);

                        refreshStatusFromCache(); //status update after success

                        rejectReason = userStatus.getData().getRejectReason();
                        // threeBind decides which third-party rows appear and threeBindStatus
                        // which of them show as linked.
                        setupThirdPartyList(userStatus.getData().getThreeBind(), userStatus.getData().getThreeBindStatus());
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                    }
                }));
    }

    /**
     * Click dispatcher for the status rows wired in initData; a status of "1" is treated as done
     * throughout.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.security_question:
                // The security question screen opens only while it is not yet set; once done, the
                // row does nothing.
                if (!"1".equals(questionStatus)) {
                    navigateTo(MineSecurityQuestionActivity.class);
                }
                break;
            case R.id.security_password:
                // The payment password needs the security question first: otherwise a confirm
                // dialog leads to the question screen, and its action dismisses the shared dialog
                // itself. With the question done, the password screen opens only while the
                // password is not yet set.
                if (!"1".equals(questionStatus)) {
                    showConfirmDialog(getString(R.string.pls_sq_first), new SureAndCancelDialog.onClickSure() {
                        @Override
                        public void onClickSure() {
                            navigateTo(MineSecurityQuestionActivity.class);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                } else {
                    if (!"1".equals(payPwdStatus)) {
                        navigateTo(MineSetSecurityPwdActivity.class);
                    }
                }
                break;
            case R.id.information_authentication:
                // Passes the info status code, info message and general message to
                // KycWebGuideActivity, then finishes this screen so it is removed from the back
                // stack.
                Bundle bundle = new Bundle();
                bundle.putString("state_code", infoStatus);
                bundle.putString("state_msg", infoMsg);
                bundle.putString("msg", msg);
                navigateTo(KycWebGuideActivity.class, bundle);
                finish();
                break;
            case R.id.certificate_authentication:
                // Checks run in order: question and password must both be "1", then a loaded
                // certInfo must have a country id, then only infoStatus "0" or "2" fetches
                // certificate items. Example: with both set and infoStatus "1" or "3", the tap
                // passes every check but does nothing.
                if (!"1".equals(questionStatus) || !"1".equals(payPwdStatus)) {
                    showTipDialog(getString(R.string.pls_sq_pwd_first));
                    return;
                }
                if (certInfo != null && StringUtil.isEmpty(certInfo.getCountryId())) {
                    showTipDialog(getString(R.string.pls_info_first));
                    return;
                }
                if ("0".equals(infoStatus) || "2".equals(infoStatus)) {
                    requestCertStatus();
                }
                break;
            case R.id.rl_delete_account:
                navigateTo(com.lorvitia.wallet.ui.activities.DeleteAccountActivity.class);
                break;
            case R.id.rl_web_authentication:
                requestKycWebUrl();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches each time the screen returns to the foreground, so changes made on the setup
        // screens it opens show up here.
        requestUserStatus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_account_setting;
    }

    @Override
    public void initView() {
        // Repaints from the cache without a network request; the event's string payload is not
        // used.
        rxManager.on(AppConstants.EVENT_REFRESH_USER_STATUS, new Action1<String>() {
            @Override
            public void call(String s) {
                refreshStatusFromCache();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Views are bound before refreshStatusFromCache, which writes to them; calling it earlier
        // would hit null views. The Google layout gets its click listener inside
        // refreshStatusFromCache, and only when a cached status exists.
        titleLayout = findViewById(R.id.title);
        securityQuestionLayout = findViewById(R.id.security_question);
        securityQuestionStateIcon = findViewById(R.id.iv_security_question_state);
        securityQuestionText = findViewById(R.id.tv_security_question);
        firstDivider = findViewById(R.id.line);

        securityPasswordLayout = findViewById(R.id.security_password);
        securityPasswordStateIcon = findViewById(R.id.iv_security_password_state);
        securityPasswordStateText = findViewById(R.id.tv_security_password_state);
        secondDivider = findViewById(R.id.line2);

        informationAuthLayout = findViewById(R.id.information_authentication);
        informationAuthStateIcon = findViewById(R.id.iv_information_authentication_state);
        informationAuthStateText = findViewById(R.id.tv_information_authentication_state);
        thirdDivider = findViewById(R.id.line3);

        certificateAuthLayout = findViewById(R.id.certificate_authentication);
        certificateAuthStateIcon = findViewById(R.id.iv_certificate_authentication_state);
        certificateAuthStateText = findViewById(R.id.tv_certificate_authentication_state);

        webAuthLayout = findViewById(R.id.rl_web_authentication);
        webAuthStateIcon = findViewById(R.id.iv_web_authentication_state);
        webAuthStateText = findViewById(R.id.tv_web_authentication_state);

        linkAccountTitle = findViewById(R.id.tv_title_link_account);
        deleteAccountLayout = findViewById(R.id.rl_delete_account);
        deleteAccountText = findViewById(R.id.tv_delete_account);
        thirdPartyRecyclerView = findViewById(R.id.recycler_view_3p);

        googleLayout = findViewById(R.id.cl_google);
        googleSwitch = findViewById(R.id.switch_google);

        refreshStatusFromCache();

        securityPasswordLayout.setOnClickListener(this::onClick);
        deleteAccountLayout.setOnClickListener(this::onClick);
        securityQuestionLayout.setOnClickListener(this::onClick);
        informationAuthLayout.setOnClickListener(this::onClick);
        certificateAuthLayout.setOnClickListener(this::onClick);
        webAuthLayout.setOnClickListener(this::onClick);
    }

    /**
     * Shows msg with a confirm action that only dismisses. The cancel listener is set once when
     * the dialog is built, but the confirm listener is reset on every call because
     * showConfirmDialog may have left its own action on the same instance.
     */
    private void showTipDialog(String msg) {
        if (dialog == null) {
            dialog = new SureAndCancelDialog(baseContext, R.layout.dialog_tip_sure);
            dialog.setOnClickCancel(new SureAndCancelDialog.onClickCancel() {
                @Override
                public void onClickCancel() {
                    dialog.dismiss();
                }
            });
        }
        dialog.setOnClickSure(new SureAndCancelDialog.onClickSure() {
            @Override
            public void onClickSure() {
                dialog.dismiss();
            }
        });
        TextView tipTx = (TextView) dialog.getView(R.id.title);
        tipTx.setText(msg);
        dialog.show();

    }

    //显示确认变更Dialog
    private void showConfirmDialog(String msg, SureAndCancelDialog.onClickSure sure) {
        // Uses the same shared dialog as showTipDialog, but the caller's callback becomes the
        // confirm action; nothing here dismisses on confirm, so that callback must dismiss the
        // dialog itself.
        if (dialog == null) {
            dialog = new SureAndCancelDialog(baseContext, R.layout.dialog_tip_sure);
            dialog.setOnClickCancel(new SureAndCancelDialog.onClickCancel() {
                @Override
                public void onClickCancel() {
                    dialog.dismiss();
                }
            });
        }
        dialog.setOnClickSure(sure);
        TextView tipTx = (TextView) dialog.getView(R.id.title);
        tipTx.setText(msg);
        dialog.show();
    }

    /**
     * Confirming calls bindGoogleAccount with a null token and user, which that method treats as
     * unlink; cancelling only dismisses, with no request.
     */
    private void showUnlinkConfirm() {
        showConfirmDialog(getString(R.string.confirm_unlink), new SureAndCancelDialog.onClickSure() {
            @Override
            public void onClickSure() {
                bindGoogleAccount(null, null);
                if (dialog != null)
                    dialog.dismiss();
            }
        });
    }

    /**
     * Repaints every status row from the cached UserStatus and refreshes the status fields onClick
     * reads; with no cached object nothing changes. For question and password, "0" shows the
     * caveat icon and "1" clears the message and shows the certified icon; any other value leaves
     * the row as it was.
     */
    private void refreshStatusFromCache() {
        UserStatus user = (UserStatus) ACacheUtil.get(baseContext)
                .getAsObject(AppConstants.USER_STATUS);

        if (user != null) {
            String questionMsg = user.getData().getQuestionMsg();
            threeBind = user.getData().getThreeBind();

            securityQuestionText.setText(questionMsg);
            infoMsg = user.getData().getInfoMsg();
            informationAuthStateText.setText(infoMsg);
            // The certificate row falls back to the information message when the cert message is
            // null or empty.
            String certMsg = TextUtils.isEmpty(user.getData().getCertMsg()) ? infoMsg :
                    user.getData().getCertMsg();
            certificateAuthStateText.setText(certMsg);
            String payPwdMsg = user.getData().getPayPwdMsg();
            securityPasswordStateText.setText(payPwdMsg);
            String certStatus = user.getData().getCertStatus();

            payPwdStatus = user.getData().getPayPwdStatus();

            infoStatus = user.getData().getInfoStatus();

            msg = user.getData().getMsg();

            questionStatus = user.getData().getQuestionStatus();

            switch (questionStatus) {
                case "0":
                    securityQuestionStateIcon.setImageResource(R.mipmap.ic_my_caveat);
                    break;
                case "1":
                    securityQuestionText.setText("");
                    securityQuestionStateIcon.setImageResource(R.mipmap.ic_my_certified);
                    break;
            }
            switch (payPwdStatus) {
                case "0":
                    securityPasswordStateIcon.setImageResource(R.mipmap.ic_my_caveat);
                    break;
                case "1":
                    securityPasswordStateText.setText("");
                    securityPasswordStateIcon.setImageResource(R.mipmap.ic_my_certified);
                    break;
            }

            // infoStatus paints both the information and certificate rows. "3" and "5" clear both
            // texts and mark both certified, and "5" also makes the information row non-clickable,
            // so its onClick branch no longer fires. Values such as "4" leave both rows as they
            // were.
            switch (infoStatus) {
                case "0":
                    certificateAuthStateIcon.setImageResource(R.mipmap.ic_my_caveat);
                    break;
                case "1":
                    informationAuthStateIcon.setImageResource(R.mipmap.ic_my_certification);
                    certificateAuthStateIcon.setImageResource(R.mipmap.ic_my_certification);
                    break;
                case "2":
                    informationAuthStateIcon.setImageResource(R.mipmap.ic_my_caveat);
                    certificateAuthStateIcon.setImageResource(R.mipmap.ic_my_caveat);
                    break;
                case "3":
                    informationAuthStateText.setText("");
                    certificateAuthStateText.setText("");
                    informationAuthStateIcon.setImageResource(R.mipmap.ic_my_certified);
                    certificateAuthStateIcon.setImageResource(R.mipmap.ic_my_certified);
                    break;

                case "5":
                    informationAuthStateText.setText("");
                    certificateAuthStateText.setText("");
                    informationAuthStateIcon.setImageResource(R.mipmap.ic_my_certified);
                    certificateAuthStateIcon.setImageResource(R.mipmap.ic_my_certified);
                    informationAuthLayout.setClickable(false);
                    informationAuthLayout.setFocusable(false);
                    break;
            }
            // certStatus runs after infoStatus and overrides only the certificate row. Example:
            // infoStatus "3" with certStatus "0" keeps the certificate text cleared by the first
            // switch but swaps its icon to caveat; a null certStatus keeps the infoStatus result.
            if (certStatus != null) {
                switch (certStatus) {
                    case "0":
                        certificateAuthStateIcon.setImageResource(R.mipmap.ic_my_caveat);
                        break;
                    case "1":
                        certificateAuthStateIcon.setImageResource(R.mipmap.ic_my_certification);
                        break;
                    case "2":
                        certificateAuthStateIcon.setImageResource(R.mipmap.ic_my_caveat);
                        break;
                    case "3":
                        certificateAuthStateText.setText("");
                        certificateAuthStateIcon.setImageResource(R.mipmap.ic_my_certified);
                        break;
                }
            }

            //Third Party Link Status
            googleSwitch.setChecked(
                    user.getData().getThreeBindStatus().toLowerCase().contains("google")
            );

            // The Google switch above is checked when threeBindStatus, which must be non-null,
            // contains "google" in any case. The click listener covers the whole Google layout and
            // is reattached on every refresh.
            googleLayout.setOnClickListener(this::onGoogleSwitchClick);

        }
    }
}
