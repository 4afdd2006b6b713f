/*
 * Shows one card from the wallet list and lets the user reveal its full details, see its account
 * data and turn on UnionPay. The card arrives in the intent. Each time the screen resumes, its
 * account record is fetched again; the expiry date, the two detail tabs and the enable label are
 * all rebuilt from that reply. Revealing the number runs through a fingerprint dialog or a
 * password dialog. The credential from either one goes to the server, and the number, CVN and
 * alias come back and are shown in a bottom sheet. Dialogs and the sheet are created on first use
 * and kept in fields for reuse.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.adapters.TabPageAdapter;
import com.lorvitia.wallet.adapters.TabPagerAdapter;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CardDetail;
import com.lorvitia.wallet.entity.CardMyList;
import com.lorvitia.wallet.entity.CardSecurityInfo;
import com.lorvitia.wallet.entity.EnrolId;
import com.lorvitia.wallet.ui.fragments.CardDetailOneFragment;
import com.lorvitia.wallet.ui.fragments.CardDetailTwoFragment;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import schedulers.RxSchedulers;

import json.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CardDetailActivity extends BaseActivity {
    private CardView cardBg;
    private TitleLayout titleLayout;
    private ConstraintLayout clContent;
    private CardView cvCard;

    private ImageView ivCardImg;
    private TextView tvNumCard;

    private LinearLayout llSecond;
    private LinearLayout ll0;
    private TextView tvView;
    private View line1;
    private LinearLayout ll1;
    private TextView tvDate;
    private View line2;

    private TabLayout tabLayout;
    private View line;
    private ViewPager2 viewPager;

    private Button btnView;
    private Button btnEdit;
    private Button btnPhysical;

    private List<String> tabTitles;
    TabPageAdapter tabPageAdapter;
    private TabLayoutMediator tabLayoutMediator;

    private DialogPwdFragment dialogPwdFragment;
    private DialogFingerprintFragment dialogFingerprintFragment;
    private TextView tvEnable;

    /**
     * The card passed in by the caller. Its id keys every server request made here.
     */
    CardMyList.DataListBean cardBean;

    /**
     * Built on the first reveal and reused after that. onCopyClick also closes it.
     */
    BottomSheetDialog bottomSheetDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_detail;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        cardBg = findViewById(R.id.rl_bg);
        clContent = findViewById(R.id.cl_content);
        cvCard = findViewById(R.id.cv_card);

        ivCardImg = findViewById(R.id.iv_card_img);
        tvNumCard = findViewById(R.id.tv_num_card);

        ll0 = findViewById(R.id.ll_0);
        tvView = findViewById(R.id.tv_view);
        line1 = findViewById(R.id.line_1);
        ll1 = findViewById(R.id.ll_1);
        tvDate = findViewById(R.id.tv_date);
        line2 = findViewById(R.id.line_2);

        tabLayout = findViewById(R.id.tab);
        line = findViewById(R.id.line);
        viewPager = findViewById(R.id.vp);

        btnView = findViewById(R.id.btn_view);
        btnEdit = findViewById(R.id.btn_edit);
        btnPhysical = findViewById(R.id.btn_physical);

        llSecond = findViewById(R.id.ll_2);

        // The starting intent must carry a CardMyList.DataListBean under "Card". The masked
        // number, the card image and every request below depend on it.
        cardBean = (CardMyList.DataListBean) getIntent().getExtras().getSerializable("Card");
        tvNumCard.setText(cardBean.getCardMaskNo());
        ((RequestBuilder) Glide.with(this).load(cardBean.getCardImage()).centerInside()).into(ivCardImg);
        // The title bar's right button opens CardTransActivity with only this card's id.
        titleLayout.setRightButton(getString(R.string.transaction), (view ->
                onTransClick(view)));
        tvEnable = findViewById(R.id.tv_enable);
        tvEnable.setOnClickListener((view -> onEnableClick(view)));
    }

    private void onTransClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardBean.getCardId());
        navigateTo(CardTransActivity.class, bundle);
    }

    private void onEnableClick(View view) {
        enableUnionPay(cardBean.getCardId());
    }

    /**
     * Asks the server to enable UnionPay for the card. A failure shows a red snackbar anchored to
     * the enable label.
     */
    private void enableUnionPay(String cardId) {
        rxManager.add(AppModel.getDefault().enableUnionPay(cardId)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<EnrolId>(context, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        SnackBarUtils.Short(tvEnable, msg).danger().show();
                    }

                    @Override
                    protected void onSuccess(EnrolId enrolId) {
                        showShortToast(enrolId.getRspmsg());
                        // The verify screen gets this screen's extras, which still hold "Card",
                        // with the returned EnrolId added alongside.
                        Bundle bundle = getIntent().getExtras();
                        bundle.putSerializable("EnrolId", enrolId);
                        navigateTo(UnionPayVerifyActivity.class, bundle);
                    }
                })
        );
    }

    /**
     * With biometrics on, the fingerprint dialog opens first and its OK button falls back to the
     * password dialog. Otherwise the password dialog opens directly. Each dialog is created once,
     * so its callbacks are wired only once.
     */
    public void showPswDialog(View view) {
        if (BaseApplication.isBioEnabled()) {
            if (dialogFingerprintFragment == null) {
                dialogFingerprintFragment = new DialogFingerprintFragment();
                // The string from a successful fingerprint check is sent as the credential in
                // place of a typed password.
                dialogFingerprintFragment.setFingerSuccessCallback(((fingerprint) -> onFingerSuccess(fingerprint)));
                dialogFingerprintFragment.setOnButtonOkClickListener((v, password, qrCode)
                        -> onFingerOk(v, password, qrCode));
            }
            dialogFingerprintFragment.show(getSupportFragmentManager(), "DialogFingerprintFragment");
        } else {
            showPwdDialog();
        }
    }

    /**
     * Pressing OK on the fingerprint dialog closes it and switches to password entry. The password
     * and qrCode arguments are ignored.
     */
    private void onFingerOk(View view, String password, String qrCode) {
        dialogFingerprintFragment.dismiss();
        showPwdDialog();
    }

    /**
     * The fingerprint dialog closes as soon as the request is sent. A failure therefore ends in a
     * toast, or in the password dialog if one was created earlier.
     */
    private void onFingerSuccess(String password) {
        displayCardNo(password);
        dialogFingerprintFragment.dismiss();
    }

    /**
     * Copies the text of the sheet's card-number view and then closes the sheet.
     */
    private void onCopyClick(TextView tvCardNo, View view) {
        SystemUtils.copyToClipboard(context, tvCardNo);
        bottomSheetDialog.dismiss();
    }

    private void showPwdDialog() {
        if (dialogPwdFragment == null) {
            dialogPwdFragment = new DialogPwdFragment();
            dialogPwdFragment.setOnButtonOkClickListener(
                    (view, password, qrCode) -> onPwdOk(view, password, qrCode)
            );
        }
        dialogPwdFragment.show(getSupportFragmentManager(), "DialogPwdFragment");
    }

    /**
     * Called after each successful account load. It builds two pages: page 0 shows the server's
     * CardDetail and page 1 the card passed in. The tab titles come from R.array.cards.
     */
    private void showCardDetails(CardMyList.DataListBean bean, CardDetail cardDetail) {
        tabTitles = Arrays.asList(getResources().getStringArray(R.array.cards));
        List<Fragment> fragments = new ArrayList<Fragment>();
        String json = JsonUtil.toJson(cardDetail) + "\n" + JsonUtil.toJson(bean);
        fragments.add(0, CardDetailOneFragment.newInstance(cardDetail));
        fragments.add(1, CardDetailTwoFragment.newInstance(bean));

        tabPageAdapter = new TabPageAdapter(getSupportFragmentManager(), fragments, tabTitles);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this, fragments);
        viewPager.setAdapter(tabPagerAdapter);
        // Because this runs on every resume, the previous mediator is detached first. That leaves
        // one mediator linking the tab strip to the new adapter.
        if (tabLayoutMediator != null) {
            tabLayoutMediator.detach();
        }
        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, ((tab, position) -> setTabTitle(tab, position)));
        tabLayoutMediator.attach();
    }

    /**
     * Position indexes tabTitles directly, so R.array.cards needs an entry for each of the two
     * pages.
     */
    private void setTabTitle(TabLayout.Tab tab, int position) {
        tab.setText(tabTitles.get(position));
    }

    /**
     * The password dialog is not closed here. displayCardNo closes it on success, and on failure
     * it stays open with the error message shown.
     */
    private void onPwdOk(View view, String password, String qrCode) {
        displayCardNo(password);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the enable status after the user returns from the
        // UnionPay verify screen.
        loadCardAccount(cardBean);
    }

    @Override
    protected void onRefreshData() {

    }

    /**
     * Sends the credential to get the full number, CVN and alias. After a fingerprint check the
     * password dialog may never have been created, which is why both branches test it for null. On
     * failure the message goes into the password dialog, which stays open, or into a toast when
     * there is no such dialog.
     */
    public void displayCardNo(String password) {
        rxManager.add(AppModel.getDefault().displayCardNo(cardBean.getCardId(), password)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<CardSecurityInfo>(context, isRefresh) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        if (dialogPwdFragment != null) {
                            dialogPwdFragment.setWorn(msg);
                        } else {
                            showShortToast(msg);
                        }
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(CardSecurityInfo cardSecurityInfo) {
                        if (dialogPwdFragment != null) {
                            dialogPwdFragment.dismiss();
                        }
                        // All three values are read from the reply's data object and go straight
                        // into the sheet.
                        showCardInfo(cardSecurityInfo.getData().getCardNo(), cardSecurityInfo.getData().getCardCvn(), cardSecurityInfo.getData().getAliasName());
                    }
                })
        );
    }

    /**
     * The sheet's views are filled only when the sheet is first built. Later reveals show the same
     * sheet with the text it got the first time.
     */
    private void showCardInfo(String cardNo, String cvn, String alias) {
        // Keep the revealed card data out of screenshots and recent-apps previews
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(this, R.style.AppBottomSheet);
            bottomSheetDialog.setContentView(R.layout.dialog_card_info);
            bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet)
                    .setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            AppCompatButton btnCopy = bottomSheetDialog.findViewById(R.id.btn_copy);
            TextView tvCardNo = bottomSheetDialog.findViewById(R.id.tv_card_no);
            TextView tvCvn = bottomSheetDialog.findViewById(R.id.tv_cvn);
            LinearLayout llCvn = bottomSheetDialog.findViewById(R.id.ll_cvn);
            TextView tvAlias = bottomSheetDialog.findViewById(R.id.tv_alias);
            LinearLayout llAlias = bottomSheetDialog.findViewById(R.id.ll_alias);
            tvCardNo.setText(cardNo);
            // The CVN row appears only for a non-null, non-empty CVN. The alias row below follows
            // the same rule.
            if(cvn != null && !cvn.isEmpty()){
                llCvn.setVisibility(View.VISIBLE);
                tvCvn.setText(cvn);
            }else{
                llCvn.setVisibility(View.GONE);
            }

            if(alias != null && !alias.isEmpty()){
                llAlias.setVisibility(View.VISIBLE);
                tvAlias.setText(alias);
            }else {
                llAlias.setVisibility(View.GONE);
            }
            // The copy button is handed the card-number view, so only the full number is copied,
            // never the CVN or alias.
            btnCopy.setOnClickListener(view -> onCopyClick(tvCardNo, view));
        }
        bottomSheetDialog.show();
    }

    /**
     * Fetches the account record for the given card. On success it sets the expiry date, rebuilds
     * the tabs and updates the enable label. On failure it shows a long toast.
     */
    public void loadCardAccount(CardMyList.DataListBean card) {
        rxManager.add(AppModel.getDefault().findCardAccount(card.getCardId())
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<CardDetail>(context, isRefresh) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showLongToast(msg);
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(CardDetail cardDetail) {
                        cardDetail.getData().getBalList();
                        tvDate.setText(cardDetail.getData().getExpiredDate());
                        showCardDetails(card, cardDetail);
                        // Only an unpay status of "0" counts as not enabled. It leaves the label
                        // clickable with an arrow, and any other value shows the activated text
                        // with no arrow.
                        if (cardDetail.getData().getUnpayStatus().equals("0")) {
                            tvEnable.setClickable(true);
                            tvEnable.setText(R.string.enable_now);
                            tvEnable.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.image_arrow_right), null);
                        } else {
                            tvEnable.setClickable(false);
                            tvEnable.setText(R.string.enabled_activated);
                            tvEnable.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                    }
                })
        );
    }
}
