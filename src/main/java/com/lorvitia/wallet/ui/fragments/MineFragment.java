/*
 * Runs the account screen: it binds the header, menu rows and status badges, and sends each row's
 * click to another activity or to a web page. Its data comes from three places: network calls
 * through AppModel (user status, credit score, loan account, tickets), the ACacheUtil cache under
 * USER_STATUS_CACHE_KEY, and the status saved in BaseApplication. getUserStatus writes the cache
 * that userStatus() and isRealName() read later. getCreditInfo and findLoanAccount fill the
 * creditScore and loanAccountState fields that the credit-card and loan clicks branch on. onResume
 * re-runs the fetches each time the screen returns, and a USER_STATUS_REFRESH event or a
 * pull-to-refresh fetches the user status again.
 */
package com.lorvitia.wallet.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import rx.functions.Action1;

import constants.AppConstants;

import com.google.gson.Gson;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseFragment;
import com.lorvitia.wallet.entity.CountryList;
import com.lorvitia.wallet.entity.CreditScore;
import com.lorvitia.wallet.entity.LoanAccount;
import com.lorvitia.wallet.entity.TicketList;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.ui.activities.CardTransActivity;
import com.lorvitia.wallet.ui.activities.CreditCardOverviewActivity;
import com.lorvitia.wallet.ui.activities.CreditScoreActivity;
import com.lorvitia.wallet.ui.activities.EmptyWalletActivity;
import com.lorvitia.wallet.ui.activities.ExchangeRecordActivity;
import com.lorvitia.wallet.ui.activities.HelpCenterActivity;
import com.lorvitia.wallet.ui.activities.LoanApplyActivity;
import com.lorvitia.wallet.ui.activities.LoanHomeActivity;
import com.lorvitia.wallet.ui.activities.MineAccountActivity;
import com.lorvitia.wallet.ui.activities.MineAccountSettingActivity;
import com.lorvitia.wallet.ui.activities.MineSetPersonalActivity;
import com.lorvitia.wallet.ui.activities.MineSettingActivity;
import com.lorvitia.wallet.ui.activities.TransactionsRecordActivity;
import com.lorvitia.wallet.ui.activities.WebActivity;
import com.lorvitia.wallet.utils.ACacheUtil;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.utils.UrlUtils;
import com.lorvitia.wallet.utils.glide.GliderHelper;
import com.lorvitia.wallet.utils.sort.CharacterParser;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.lorvitia.wallet.views.TitleLayout;

import com.orhanobut.hawk.Hawk;

import rxutil.EventBusManager;
import schedulers.RxSchedulers;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineFragment extends BaseFragment {


    private TitleLayout title;
    private RelativeLayout rlTop;
    private CircleImageView ivPhoto;
    private TextView name;
    private TextView tel;
    private TextView changePerson;
    private LinearLayout accountOverview;
    private View bgView1;
    private AppCompatTextView tranDetail;
    private TextView tvBlockchainWallet;
    private View line1;
    private AppCompatTextView tvBankCardRecords;
    private View line12;
    private TextView exchangeRecord;
    private View bgView2;
    private TextView tvCreditSystem;
    private View bgView3;
    private RelativeLayout identityVerification;
    private ImageView ivNewMsg;
    private ImageView ivState;
    private LinearLayoutCompat rlCenter;
    private RelativeLayout rlBottom;
    private TextView tvState;
    private TextView feedback;
    private View line0;
    private View line2;
    private LinearLayout llCredit;
    private RelativeLayout rlCreditScore;
    private RelativeLayout rlCreditCard;
    /**
     * Credit-card flag as a string; it is overwritten from each successful status fetch when
     * present, and again from the cache on every credit-card click.
     */
    private String creditEnable = "0";
    /**
     * Stays 0 until getCreditInfo succeeds and is reset to 0 on failure; a value of 0 makes the
     * credit-card click prompt instead of opening a card screen.
     */
    private int creditScore = 0;

    private RelativeLayout rlLoan;
    private ImageView ivLoanState;
    private TextView tvLoanState;
    /**
     * Empty until findLoanAccount returns a non-null status; an empty or unrecognised value sends
     * the loan click to the apply screen.
     */
    private String loanAccountState = "";

    /**
     * Holds the most recently created confirm dialog; each sureDialog call replaces it.
     */
    private SureAndCancelDialog sureAndCancelDialog;
    /**
     * Compared by findings in getConversation: when it has entries, its first ticket's creation
     * time is checked against the newest fetched ticket.
     */
    List<TicketList.Ticket> nowTicketList = new ArrayList<>();





    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initPresenter() {
        // Each USER_STATUS_REFRESH event posted through the Rx manager triggers a fresh status
        // fetch, so other screens can make this header and badge repaint.
        mRxManager.on(AppConstants.USER_STATUS_REFRESH, new Action1<String>() {
            @Override
            public void call(String o) {
                getUserStatus();
            }
        });
    }

    /**
     * Fetches the loan account and sets the loan row's label and icon from its status; the status
     * is also kept for the loan click.
     */
    private void findLoanAccount() {
        mRxManager.add(AppModel.getDefault()
                .findLoanAccount()
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<LoanAccount>(mContext, true) {
                    @Override
                    protected void onFailure(String code, String msg) {

                    }

                    @Override
                    protected void onSuccess(LoanAccount data) {
                        // A null status returns early and leaves the loan row and state as they
                        // were before.
                        if (data.getData().getStatus() == null) {
                            return;
                        }
                        // Stored before the switch so the loan click routes on the latest status
                        // even when the label falls into the default case.
                        loanAccountState = data.getData().getStatus();
                        // Java matches case labels by value, so placing default before "2" does
                        // not stop "2" from matching; for example "0" shows the apply text, "2"
                        // shows the review text with the certification icon, and "1" clears both.
                        switch (loanAccountState) {
                            case "0":
                                tvLoanState.setText(R.string.apply_for_a_loan);
                                ivLoanState.setImageDrawable(null);
                                break;
                            default:
                                tvLoanState.setText("");
                                ivLoanState.setImageDrawable(null);
                                break;
                            case "2":
                                tvLoanState.setText(R.string.under_review);
                                ivLoanState.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_my_certification));
                                break;
                        }

                    }
                }));
    }


    /**
     * Fetches the ticket list and only ever turns the new-message dot on; the feedback click is
     * what hides it again.
     */
    private void getConversation() {
        mRxManager.add(AppModel.getDefault()
                .ticketList()
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<TicketList>(getContext(), false) {
                    @Override
                    protected void onFailure(String code, String msg) {

                    }

                    @Override
                    protected void onSuccess(TicketList data) {
                        // A null or empty list leaves the dot as it is.
                        if (data.getData() != null && data.getData().size() > 0) {
                            // With a held list, a differing creation time on the first ticket
                            // counts as new; without one, the newest ticket's read flag decides,
                            // where "0" shows the dot.
                            if (nowTicketList.size() > 0) {
                                if (!nowTicketList.get(0).getCreateT().equals(data.getData().get(0).getCreateT())) {
                                    ivNewMsg.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (data.getData().get(0).getIsRead().equals("0")) {
                                    ivNewMsg.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * Fills creditScore for the credit-card click; nothing on screen changes here.
     */
    private void getCreditInfo() {
        mRxManager.add(AppModel.getDefault()
                .creditScore()
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<CreditScore>(mContext, false) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        creditScore = 0;
                    }

                    @Override
                    protected void onSuccess(CreditScore data) {
                        // The score arrives as a string and must be a decimal integer for
                        // parseInt, e.g. "650" becomes 650.
                        creditScore = Integer.parseInt(data.getData().getScore());
                    }
                }));
    }

    /**
     * Builds the country list from a bundled JSON asset, parsing it with Gson and passing it
     * through CharacterParser.filledData before returning it.
     */
    private List<CountryList.GSysCountryBean> getDataList() {
        // 解析本地json文件
        String dataString = "";
        // The asset is loaded through the class loader by its path inside the package, not through
        // the Android AssetManager.
        InputStream is = this.getClass().getClassLoader().getResourceAsStream("assets/country.json");
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        StringBuilder builder = new StringBuilder();
        String line;
        try {
            // Lines are joined without separators, which does not change the meaning of the JSON
            // text.
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            br.close();
            br.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        dataString = builder.toString();
        List<CountryList.GSysCountryBean> g_sys_country = new Gson().fromJson(dataString, CountryList.class).getG_sys_country();
        CharacterParser.getInstance().filledData(g_sys_country);
        return g_sys_country;
    }

    /**
     * Counts as verified only when the cached status has infoStatus "3" or "5"; no cached status
     * returns false.
     */
    private boolean isRealName() {
        UserStatus userStatus = (UserStatus) ACacheUtil.get(mContext).getAsObject(AppConstants.USER_STATUS_CACHE_KEY);
        if (userStatus != null) {
            if ("3".equals(userStatus.getData().getInfoStatus()) || "5".equals(userStatus.getData().getInfoStatus())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the header's name, phone and avatar from a status object; the phone is masked before
     * it is shown.
     */
    private void setUserData(UserStatus userStatus) {
        String tel = userStatus.getData().getPhone();
        // Keeps all but the last six digits, adds four stars, then the last two digits, so
        // "12345678901" shows as "12345****01"; numbers of six characters or fewer, and null, are
        // not masked.
        if (tel != null && tel.length() > 6) {
            tel = tel.substring(0, tel.length() - 6) + "****" + tel.substring(tel.length() - 2, tel.length());
        }
        String phoneArea = userStatus.getData().getPhoneArea();
        // The area code is put straight before the number with no separator.
        this.tel.setText(phoneArea + tel);
        this.name.setText(userStatus.getData().getNickName() == null ? "" : userStatus.getData().getNickName());
        // Falls back to the default avatar image when the head image cannot be shown.
        GliderHelper.displayRound(userStatus.getData().getHeadImage(), ivPhoto, null, R.mipmap.ic_my_avatar);
    }

    /**
     * Opens the credit-system web page in WebActivity, but only for verified users.
     */
    private void startCreditSystem() {
        // Unverified users get a confirm dialog whose confirm button opens account settings, and
        // no page is opened.
        if (!isRealName()) {
            sureDialog(getString(R.string.un_real_name), () -> {
                startActivity(MineAccountSettingActivity.class);
            });
            return;
        }
        Intent intent = new Intent(getActivity(), WebActivity.class);
        BaseApplication.getUserStatus2().getData().getUserId();
        BaseApplication.getInstance().getLanguage();
        final HashMap<String, Object> params = new HashMap<>();
        params.put("modelCode", "800001");
        // The user number is the model code with the user id appended, e.g. id "42" gives
        // "80000142".
        params.put("userNo", "800001" + BaseApplication.getUserStatus2().getData().getUserId());
        params.put("orginCode", "100202");
        params.put("nationCode", "840");
        params.put("lang", UrlUtils.getLanguageForH5());
        // UrlUtils.appendUrl adds the params to the base address, and the result is passed to
        // WebActivity as the "url" extra together with a title.
        String creditSystem = UrlUtils.appendUrl("https://platform-test.paycredit.example/segurah5/", params);
        intent.putExtra("url", creditSystem);
        intent.putExtra("title", getString(R.string.credit_system));
        getActivity().startActivity(intent);
    }

    /**
     * Shows the tip-style confirm dialog with the given text and runs click when the user
     * confirms.
     */
    private void sureDialog(String tip, SureAndCancelDialog.onClickSure click) {
        sureAndCancelDialog = new SureAndCancelDialog(mContext, R.layout.dialog_tip_sure);
        sureAndCancelDialog.setOnClickSure(click);
        // The text goes into the title view inside the dialog_tip_sure layout.
        TextView title = (TextView) sureAndCancelDialog.getView(androidx.media.R.id.title);
        title.setText(tip);
        sureAndCancelDialog.show();
    }

    /**
     * Repaints the verification row from the cached status; if nothing is cached, the row is left
     * unchanged.
     */
    private void userStatus() {
        UserStatus userStatus = (UserStatus) ACacheUtil.get(mContext).getAsObject(AppConstants.USER_STATUS_CACHE_KEY);
        if (userStatus != null) {
            String infoStatus = userStatus.getData().getInfoStatus();
            String infoMsg = userStatus.getData().getInfoMsg();
            tvState.setText(infoMsg);
            // "0" and "2" show the warning icon, "1" the certification icon, and "3" or "5" the
            // certified icon; any other value keeps the current icon.
            switch (infoStatus) {
                case "0":
                    ivState.setImageResource(R.mipmap.ic_my_caveat);
                    break;
                case "1":
                    ivState.setImageResource(R.mipmap.ic_my_certification);
                    break;
                case "2":
                    ivState.setImageResource(R.mipmap.ic_my_caveat);
                    break;
                case "3":
                    ivState.setImageResource(R.mipmap.ic_my_certified);
                    break;
                case "5":
                    ivState.setImageResource(R.mipmap.ic_my_certified);
                    break;
            }
            // An unset payment password ("0") replaces both the icon and the message set above, so
            // it wins over the verification state.
            String payPwdStatus = userStatus.getData().getPayPwdStatus();
            if (payPwdStatus.equals("0")) {
                ivState.setImageResource(R.mipmap.ic_my_caveat);
                tvState.setText(userStatus.getData().getPayPwdMsg());
            }
        }

    }

    /**
     * Fetches the user status and refreshes the cache, the saved application status and the
     * header, ending any pull-to-refresh either way.
     */
    public void getUserStatus() {
        mRxManager.add(AppModel.getDefault()
                .userStatus()
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<UserStatus>(mContext, false) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        refreshLoadComplete();
                    }

                    @Override
                    protected void onSuccess(UserStatus data) {
                        // The cache must be written first, because userStatus() on the next line
                        // reads its data back from the cache.
                        ACacheUtil.get(mContext).put(AppConstants.USER_STATUS_CACHE_KEY, data);
                        userStatus();
                        // A null credit-card value keeps the previous creditEnable.
                        if (data.getData().getCreditCard() != null) {
                            creditEnable = data.getData().getCreditCard();
                        }
                        // The status is saved to BaseApplication only when it carries an account,
                        // and onResume repaints the header from that saved copy.
                        if (data.getData().getAccount() != null) {
                            String headImage = data.getData().getHeadImage();
                            if (headImage != null && headImage.startsWith("http:")) {
                                StringBuilder builder = new StringBuilder(headImage);
                                builder.insert(4, "s");
                                headImage = builder.toString();
                                data.getData().setHeadImage(headImage);
                            }
                            BaseApplication.saveUserStatus(data);
                        }
                        // Completion of a pull-to-refresh is signalled here on success and in
                        // onFailure on failure.
                        refreshLoadComplete();
                        // The header is painted from the fresh response itself, even when it was
                        // not saved to BaseApplication.
                        setUserData(data);
                    }
                }));
    }

    /**
     * Binds every view, sets which rows are visible, paints the verification row from the cache
     * and wires all clicks to onClick.
     */
    @Override
    protected void initView(View view) {
        title = (TitleLayout) view.findViewById(androidx.media.R.id.title);
        rlTop = (RelativeLayout) view.findViewById(R.id.rl_top);
        ivPhoto = (CircleImageView) view.findViewById(R.id.iv_photo);
        name = (TextView) view.findViewById(R.id.name);
        tel = (TextView) view.findViewById(R.id.tel);
        changePerson = (TextView) view.findViewById(R.id.change_person);
        accountOverview = (LinearLayout) view.findViewById(R.id.account_overview);
        bgView1 = (View) view.findViewById(R.id.bg_view1);
        rlCenter = (LinearLayoutCompat) view.findViewById(R.id.rl_center);
        tvBlockchainWallet = (TextView) view.findViewById(R.id.tv_blockchain_wallet);
        line0 = (View) view.findViewById(R.id.line0);
        tranDetail = (AppCompatTextView) view.findViewById(R.id.tran_detail);
        line1 = (View) view.findViewById(androidx.media.R.id.line1);
        tvBankCardRecords = (AppCompatTextView) view.findViewById(R.id.tv_bank_card_records);
        line12 = (View) view.findViewById(R.id.line12);
        exchangeRecord = (TextView) view.findViewById(R.id.exchange_record);
        bgView2 = (View) view.findViewById(R.id.bg_view2);
        llCredit = (LinearLayout) view.findViewById(R.id.ll_credit);
        rlCreditScore = (RelativeLayout) view.findViewById(R.id.rl_credit_score);
        rlCreditCard = (RelativeLayout) view.findViewById(R.id.rl_credit_card);
        rlLoan = (RelativeLayout) view.findViewById(R.id.rl_loan);
        ivLoanState = (ImageView) view.findViewById(R.id.iv_loan_state);
        tvLoanState = (TextView) view.findViewById(R.id.tv_loan_state);
        tvCreditSystem = (TextView) view.findViewById(R.id.tv_credit_system);
        bgView3 = (View) view.findViewById(R.id.bg_view3);
        rlBottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
        identityVerification = (RelativeLayout) view.findViewById(R.id.identity_verification);
        ivState = (ImageView) view.findViewById(R.id.iv_state);
        tvState = (TextView) view.findViewById(R.id.tv_state);
        line2 = (View) view.findViewById(R.id.line2);
        feedback = (TextView) view.findViewById(R.id.feedback);
        ivNewMsg = (ImageView) view.findViewById(R.id.iv_new_msg);

        //信用积分功能屏蔽
        rlCreditScore.setVisibility(View.GONE);
        // A function config of 1 hides the credit card, blockchain wallet, credit system and loan
        // entries; any other value shows them.
        if (SystemUtils.functionConfig() == 1) {
            rlCreditCard.setVisibility(View.GONE);
            tvBlockchainWallet.setVisibility(View.GONE);
            tvCreditSystem.setVisibility(View.GONE);
            rlLoan.setVisibility(View.GONE);
        } else {
            rlCreditCard.setVisibility(View.VISIBLE);
            tvBlockchainWallet.setVisibility(View.VISIBLE);
            tvCreditSystem.setVisibility(View.VISIBLE);
            rlLoan.setVisibility(View.VISIBLE);
        }

        // The settings button in the title bar opens the settings screen; onResume animates this
        // same button.
        title.setRightButton(R.drawable.ic_settings, view1 -> {
            startActivity(MineSettingActivity.class);
        });
        // Paints the verification row from the cache straight away, before any network fetch
        // finishes.
        userStatus();
        String channelName = SystemUtils.getAppMetaData(getActivity());
        // This runs after the config step above, so for this one channel the blockchain wallet row
        // stays hidden whatever the config is.
        switch (channelName) {
            case "lorviTiaLiteTW":
                tvBlockchainWallet.setVisibility(View.GONE);
                break;
        }
        ivPhoto.setOnClickListener(this::onClick);
        tranDetail.setOnClickListener(this::onClick);
        changePerson.setOnClickListener(this::onClick);
        accountOverview.setOnClickListener(this::onClick);
        feedback.setOnClickListener(this::onClick);
        exchangeRecord.setOnClickListener(this::onClick);
        identityVerification.setOnClickListener(this::onClick);
        tvBlockchainWallet.setOnClickListener(this::onClick);
        tvCreditSystem.setOnClickListener(this::onClick);
        rlCreditCard.setOnClickListener(this::onClick);
        rlCreditScore.setOnClickListener(this::onClick);
        rlLoan.setOnClickListener(this::onClick);
        tvBankCardRecords.setOnClickListener(this::onClick);

    }

    /**
     * Routes clicks from every view wired in initView; some targets first check verification,
     * credit score or loan state.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tran_detail:
                startActivity(TransactionsRecordActivity.class);
                break;
            case R.id.change_person:
            // Both the change-profile text and the avatar open the same personal-settings screen.
            case R.id.iv_photo:
                startActivity(MineSetPersonalActivity.class);
                break;
            case R.id.feedback:
                // Opening help clears the new-message dot that getConversation set.
                ivNewMsg.setVisibility(View.GONE);
                startActivity(HelpCenterActivity.class);
                break;
            case R.id.exchange_record:
                startActivity(ExchangeRecordActivity.class);
                break;
            case R.id.account_overview:
                startActivity(MineAccountActivity.class);
                break;
            case R.id.identity_verification:
                startActivity(MineAccountSettingActivity.class);
                break;
            case R.id.tv_credit_system:
                startCreditSystem();
                break;
            case R.id.rl_credit_card:
                // A score of 0, either unfetched or after a failed fetch, prompts the user to
                // improve the score, and confirming opens the credit-system page.
                if (creditScore == 0) {
                    sureDialog(getString(R.string.improve_credit_score_plz), () -> {
                        startCreditSystem();
                    });
                } else {
                    // Reads the credit-card flag again from the cached status, so "1" opens the
                    // card overview and anything else, or null, opens the empty screen.
                    String creditCard = ((UserStatus) ACacheUtil.get(mContext).getAsObject(AppConstants.USER_STATUS_CACHE_KEY)).getData().getCreditCard();
                    creditEnable = creditCard;
                    if (creditEnable != null) {
                        if (creditEnable.equals("1")) {
                            startActivity(CreditCardOverviewActivity.class);
                        } else {
                            startActivity(CreditEmptyActivity.class);
                        }
                    } else {
                        startActivity(CreditEmptyActivity.class);
                    }
                }
                break;
            case R.id.rl_credit_score:
                startActivity(CreditScoreActivity.class);
                break;
            case R.id.rl_loan:
                // The loan entry needs real-name verification first; otherwise a dialog leads to
                // account settings.
                if (!isRealName()) {
                    sureDialog(getString(R.string.un_real_name), () -> {
                        startActivity(MineAccountSettingActivity.class);
                    });
                    return;
                }

                // "2" shows a review toast, "1" opens the loan home, and any other value,
                // including the initial empty string, opens the apply screen.
                switch (loanAccountState) {
                    case "2":
                        showLongToast(getString(R.string.under_review_word));
                        break;
                    case "1":
                        startActivity(LoanHomeActivity.class);
                        break;
                    default:
                        startActivity(LoanApplyActivity.class);
                        break;
                }
                break;

            case R.id.tv_blockchain_wallet:
                // A missing or empty stored wallet list opens the empty-wallet screen.
                if (Hawk.get("blockchain_wallet") == null) {
                    startActivity(EmptyWalletActivity.class);
                } else {
                    ArrayList wallets = Hawk.get("blockchain_wallet");
                    if (wallets.size() == 0) {
                        startActivity(EmptyWalletActivity.class);
                    }
                }
                break;
            case R.id.tv_bank_card_records:
                Bundle bundle = new Bundle();
                // An empty card id is passed to the card-transaction screen.
                bundle.putString("card_id", "");
                startActivity(CardTransActivity.class, bundle);
                break;
        }
    }

    /**
     * On every resume this restarts the settings-button animation, re-fetches the credit score, loan
     * state and tickets, and redraws the header from the status held in BaseApplication, followed by the
     * verification row from the cache.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The rotation is loaded again and restarted on the settings button at every resume.
        Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_180);
        title.getRightButton().startAnimation(rotateAnimation);
        getCreditInfo();
        findLoanAccount();
        getConversation();
        // The saved copy can be null before any status was saved, and then the header is left as
        // it is.
        UserStatus userStatus = BaseApplication.getUserStatus2();
        if (userStatus != null) {
            setUserData(userStatus);
        }
        userStatus();
    }

    @Override
    protected void refresh() {
        // Pull-to-refresh re-fetches the user status, and getUserStatus() ends the refresh when
        // the fetch finishes.
        getUserStatus();
    }


}
