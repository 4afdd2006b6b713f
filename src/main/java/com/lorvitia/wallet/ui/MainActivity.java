/*
 * Hosts the app's four bottom-navigation tabs and runs the start-up network work. The tabs are
 * fragments kept in one list and swapped by hiding and showing them, never removing them. onCreate
 * fetches the user status, checks for an update and checks the lock screen. initData builds the
 * tabs, runs the once-a-day domain and wallet-id requests and starts MessageService. The status
 * result can send the user to set a login password (request 111, answered in onActivityResult) or
 * ask for a payment password. One dialog field is shared between the biometric tip and the tip
 * dialogs.
 */
package com.lorvitia.wallet.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import common.ActivityStack;
import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.IssueList;
import com.lorvitia.wallet.entity.UnionPayDomain;
import com.lorvitia.wallet.entity.UpdateInfo;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.service.MessageService;
import com.lorvitia.wallet.ui.activities.LockActivity;
import com.lorvitia.wallet.ui.activities.LoginActivity;
import com.lorvitia.wallet.ui.activities.MineAccountSettingActivity;
import com.lorvitia.wallet.ui.activities.RegistSetPwdActivity;
import com.lorvitia.wallet.ui.fragments.ExchangeFragment;
import com.lorvitia.wallet.ui.fragments.HomeFragment;
import com.lorvitia.wallet.ui.fragments.MainCardFragment;
import com.lorvitia.wallet.ui.fragments.MineFragment;
import com.lorvitia.wallet.utils.ACacheUtil;
import com.lorvitia.wallet.utils.LocationUtil;
import com.lorvitia.wallet.utils.RegexUtil;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.utils.TimeUtil;
import com.lorvitia.wallet.utils.UnionPayUtils;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.lorvitia.wallet.views.WindowInsetsFrameLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.orhanobut.hawk.Hawk;

import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private WindowInsetsFrameLayout mainContainer;
    private BottomNavigationView bottomNav;

    /**
     * Positions must match onNavItemSelected: 0 home, 1 card, 2 exchange, 3 mine. switchFragment
     * reads this list by index, so a new tab needs an entry here and a case there.
     */
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Starts at 0, so the first switchFragment call treats fragments[0] as the one to hide.
     */
    private int currentFragmentIndex = 0;
    /**
     * Milliseconds of the last back press that showed the exit toast. It starts at 0, so the first
     * press always shows the toast rather than exiting.
     */
    private long lastBackPressTime;
    /**
     * Shared by the biometric tip and the tip dialogs; the update dialog is built apart. The
     * biometric tip reuses it while it is non-null; showTipDialog always replaces it.
     */
    private SureAndCancelDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // Any post on REFRESH_USER_STATUS re-runs loadUserStatus on the main thread, which lets
        // other screens force a status refresh.
        eventBus.registerReceiverOnMainThread(AppConstants.REFRESH_USER_STATUS, new rx.functions.Action1<String>() {
            @Override
            public void call(String s) {
                loadUserStatus();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        mainContainer = findViewById(R.id.main_container);

        bottomNav = findViewById(R.id.bottomNavigationView);

        // setupNavigation uses bottomNav, so it must run after the lookup above.
        setupNavigation();
        runOncePerDay();
        // Tells of new replies to the user's support tickets.
        startService(new Intent(this, MessageService.class));

    }


    /**
     * Runs the domain refresh and wallet-id fetch at most once per day. The stored time defaults
     * to 0, so a first launch never counts as today. The time is saved as soon as the requests are
     * started, not when they succeed, so a failed request waits until the next day.
     */
    private void runOncePerDay() {
        long lastRunTime = Hawk.get("RUN_ONCE_A_DAY", 0L);
        new StringBuilder().append("runOnceADay: ").append(lastRunTime);
        new StringBuilder().append("runOnceADay: ").append(TimeUtil.isToday(lastRunTime));
        if (!TimeUtil.isToday(lastRunTime)) {
            loadUnionPayDomains();
            // An empty stored wallet id means none is known yet; only then is it fetched.
            if(BaseApplication.preferences.getString(AppConstants.WALLET_ID, "").isEmpty()){
               fetchWalletId();
            }

            Hawk.put("RUN_ONCE_A_DAY", System.currentTimeMillis());

        }
    }
    private void setupNavigation() {
        fragments.add(new HomeFragment());
        fragments.add(new MainCardFragment());
        fragments.add(new ExchangeFragment());
        fragments.add(new MineFragment());

        bottomNav.setItemBackground(ContextCompat.getDrawable(this,R.drawable.ripple_nav));
        bottomNav.setOnItemSelectedListener(this::onNavItemSelected);
        Menu menu = bottomNav.getMenu();

        // The "fragment" extra picks the starting tab by menu position, defaulting to 0 (home).
        // setSelectedItemId calls the listener set above, which shows the first fragment, so the
        // listener must be registered before this call.
        int currentTabIndex = getIntent().getIntExtra("fragment", 0);
        MenuItem item = menu.getItem(currentTabIndex);
        bottomNav.setSelectedItemId(item.getItemId());
        Animation bottomInAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
        bottomNav.setAnimation(bottomInAnimation);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the tip once for each time the flag is raised, then clears it so later resumes
        // skip it.
        if (Hawk.get("BIO_NEED_RESET", false)) {
            showBiometricResetTip(getString(R.string.biometrics_need_reset));
            Hawk.put("BIO_NEED_RESET", false);
        }
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void checkLockScreen() {
        // Opens LockActivity only for a launch marked new_launch (as SplashActivity sets it) while
        // the security lock is enabled. Other ways of reaching this activity are not locked.
        if (getIntent().getBooleanExtra("new_launch", false) &&  Hawk.get("SECURITY_LOCK_ENABLE", false)) {
            Intent intent = new Intent(getApplication(), LockActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


    /**
     * Each tab shows its fragment and sets the status bar. Home uses the theme attribute
     * homeTopColor with false; the others use the default background with true. Returning true
     * keeps the tapped item shown as selected.
     */
    private boolean onNavItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home:
                switchFragment(0);
                SystemUtils.setStatusBarColorInt(this, SystemUtils.getAttrColor(this, R.attr.homeTopColor), R.color.design_default_color_background, false);

                break;
            case R.id.card:
                switchFragment(1);
                SystemUtils.setStatusBar(this, R.color.design_default_color_background, true);

                break;
            case R.id.exchange:
                switchFragment(2);
                SystemUtils.setStatusBar(this, R.color.design_default_color_background, true);

                break;

            case R.id.mine:
                switchFragment(3);
                SystemUtils.setStatusBar(this, R.color.design_default_color_background, true);

        }
        return true;
    }

    /**
     * Hides the current fragment, adds the new one to main_container on its first visit, then
     * shows it. Fragments are never removed, so their state survives tab switches. Reselecting the
     * same tab hides and shows one fragment in one transaction. commitAllowingStateLoss lets a
     * switch go through even after the state has been saved.
     */
    private void switchFragment(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out);

        Fragment newFragment = fragments.get(position);
        Fragment currentFragment = fragments.get(currentFragmentIndex);
        currentFragmentIndex = position;
        transaction.hide(currentFragment);

        if (!newFragment.isAdded()) {
            transaction.add(R.id.main_container, newFragment);
        }
        transaction.show(newFragment);
        transaction.commitAllowingStateLoss();

    }

    /**
     * Only reached from the biometric tip's sure button, which is set after dialog is created, so
     * dialog is non-null here.
     */
    private void dismissDialog() {
        dialog.dismiss();
    }


    /**
     * On success, caches the status in ACache and BaseApplication, then posts USER_STATUS_UPDATED
     * for listeners. Failures are ignored without a message.
     */
    public void loadUserStatus() {

        eventBus.add(AppModel
                .getDefault()
                .userStatus()
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<UserStatus>(context, false) {
                    @Override
                    protected void onSuccess(UserStatus status) {

                        if (status != null) {
                            ACacheUtil.get(MainActivity.this.context).put(AppConstants.USER_STATUS, status);
                            BaseApplication.saveUserStatus(status);

                            MainActivity.this.eventBus.rxBus.post(AppConstants.USER_STATUS_UPDATED, null);
                            // Only when functionConfig() returns 1, a referral code from the
                            // second stored status is written to PROXY_CODE, and only if it passes
                            // every check below.
                            if (SystemUtils.functionConfig() == 1){
                                UserStatus status2 = BaseApplication.getUserStatus2();
                                if (status2 != null && status2.getData().getReferredBy() != null && RegexUtil.isNumChar(status2.getData().getReferredBy())
                                    && !status2.getData().getReferredBy().equals("3384") && !status2.getData().getReferredBy().equals("1192") && status2.getData().getReferredBy().equals("2436")) {
                                    Hawk.put("PROXY_CODE", status2.getData().getReferredBy());
                            }
                            }

                        }
                        // A null status stops here; the caching block above was already skipped
                        // for null.
                        if (status == null) {
                            return;
                        }
                        if (status.getData().getAccount() != null) {
                            String headImage = status.getData().getHeadImage();
                            // load the avatar over https instead of http
                            if (headImage != null && headImage.startsWith("http:")) {
                               StringBuilder sb = new StringBuilder(headImage);
                               sb.insert(4, "s");
                               String fixHeadImage = sb.toString();
                               status.getData().setHeadImage(fixHeadImage);
                            }
                            if (status.getData().getRqMerPay() != null) {
                                try {
                                    Hawk.put("MER_PAY_CODE", status.getData().getRqMerPay());
								} catch (Exception e) {
									e.printStackTrace();
								}
                            }

                        }
                        // The login password is checked first. A "0" there opens
                        // RegistSetPwdActivity with request 111, and the payment-password prompt
                        // is not shown in the same pass.
                        if (status.getData().getLoginPwdStatus().equals("0")) {
                            navigateForResult(RegistSetPwdActivity.class, 111);
                        } else if (status.getData().getPayPwdStatus().equals("0")) {
                            showSureDialog(MainActivity.this, getString(R.string.pls_sq_pwd_first), () -> openAccountSettings());
                        }
                    }

                    private void openAccountSettings() {
                        navigateTo(MineAccountSettingActivity.class);
                    }

                    @Override
                    protected void onFailure(String code, String msg) {

                    }
                }));

    }

    /**
     * Asks the server for the domain list and passes its data to UnionPayUtils.updateDomain. A
     * failure shows the server's message as a long toast.
     */
    public void loadUnionPayDomains() {

        eventBus.add(AppModel
                .getDefault()
                .unionPayDomainList()
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<UnionPayDomain>(context, false) {
                    @Override
                    protected void onSuccess(UnionPayDomain domain) {
                        UnionPayUtils.updateDomain(domain.getData());
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        showLongToast(msg);

                    }
                }));
    }

    /**
     * Looks up the issuer list and saves the wallet id of the entry whose md5IssueNo equals the
     * stored MD5_ISSUE_NO, or the default shown when none is stored. With no match nothing is
     * saved, and runOncePerDay has already recorded today, so the next try comes on a later day.
     */
    private void fetchWalletId() {

        eventBus.add(AppModel
                .getDefault()
                .regCountry()
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<IssueList>(context, true) {
                    @Override
                    protected void onSuccess(IssueList issueList) {
                        String currentIssuerNo = BaseApplication.preferences.getString(AppConstants.MD5_ISSUE_NO, "96f15daceb6669363fbf7f762ed57703");
                        for (IssueList.Issue issue : issueList.getData()) {
                            if (issue.getMd5IssueNo().equals(currentIssuerNo)) {
                                BaseApplication.preferences.edit().putString(AppConstants.WALLET_ID, issue.getWalletId()).apply();
                                break;

                            }
                        }
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        // Only a failure calls onLoadFinished here; success does not.
                        onLoadFinished();
                    }

                }));
    }

    /**
     * Sends "1" and "71", and 71 is also the version compared below. A dialog appears only when
     * the server version is above both the stored checked_version and 71. For example, server "72"
     * with checked_version 0 shows it; cancelling a non-forced update stores 72, so "72" is not
     * offered again but "73" would be.
     */
    private void checkUpdate2() {

        eventBus.add(AppModel
                .getDefault()
                .checkUpdate("1", "71")
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<UpdateInfo>(context, false) {
                    @Override
                    protected void onSuccess(UpdateInfo updateInfo) {

                        if (updateInfo.getData().getVersion() != null && Hawk.get("checked_version", 0) < Integer.parseInt(updateInfo.getData().getVersion())) {
                            if (updateInfo.getData().getVersion() != null && updateInfo.getData().getUpdate() != null && 71 < Integer.parseInt(updateInfo.getData().getVersion())) {
                                // Listeners are bound, capturing this updateInfo, on a dialog
                                // built for this update alone.
                                SureAndCancelDialog updateDialog = new SureAndCancelDialog(MainActivity.this.context, R.layout.dialog_text);
                                // The dialog can't be cancelled by touching outside it, so the
                                // user must choose. When update is "1", cancel ends the process
                                // with System.exit(0).
                                updateDialog.setOutOfCancel(false);
                                updateDialog.setOnClickCancel(() -> {
                                    updateDialog.dismiss();
                                    if (updateInfo.getData().getUpdate().equals("1")) {
                                        System.exit(0);
                                    } else {
                                        Hawk.put("checked_version", Integer.valueOf(updateInfo.getData().getVersion()));
                                    }
                                });
                                // Sure opens the store link without storing checked_version, so
                                // the same version is offered again on the next creation.
                                updateDialog.setOnClickSure(() -> {
                                    launchAppStore(updateInfo.getData().getUrl());
                                    updateDialog.dismiss();
                                });
                                TextView tv_content = (TextView) updateDialog.getView(R.id.tv_content);
                                TextView title = (TextView) updateDialog.getView(androidx.media.R.id.title);
                                title.setText(getString(R.string.update));
                                tv_content.setText(updateInfo.getData().getContent());

                                updateDialog.show();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        String tag = MainActivity.this.TAG;
                    }
                }));
    }
    /**
     * Builds the dialog only while the field is null, then reuses that instance and its listener,
     * changing only the title text.
     */
    private void showBiometricResetTip(String tip) {
            if (dialog == null) {
                dialog = new SureAndCancelDialog(context, R.layout.dialog_tip_sure);
                dialog.hideCancelBtn();
                dialog.setOnClickSure(() -> dismissDialog());
            }
            TextView title = (TextView) dialog.getView(androidx.media.R.id.title);
            title.setText(tip);
        dialog.show();
    }
    /**
     * Builds a fresh dialog on every call with the caller's sure action and stores it in the
     * shared field.
     */
    private void showTipDialog(String tip, SureAndCancelDialog.onClickSure onClickSure) {
        dialog = new SureAndCancelDialog(context, R.layout.dialog_tip_sure);
        dialog.setOnClickSure(onClickSure);
        TextView title = (TextView) dialog.getView(androidx.media.R.id.title);
        title.setText(tip);
        dialog.show();
    }
    private void launchAppStore(String url) {
        Intent intent = new Intent();
        String areaCode = LocationUtil.getCountry(context).getArea_code();
        String md5String = SystemUtils.getFingerprint(this, "MD5");
        if (areaCode.equals("86")) {
            intent.setData(Uri.parse(url));
        } else {
            String packageUrl = "market://details?id=" + context.getPackageName();
            intent.setData(Uri.parse(packageUrl));
        }
        if (md5String.toUpperCase().startsWith("C8:4A")) {
            String packageUrl = "market://details?id=" + context.getPackageName();
            intent.setData(Uri.parse(packageUrl));
        } else {
            intent.setData(Uri.parse(url));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }

    /**
     * These package-level static helpers give other classes in this package access to the private
     * tip dialog, the store launch and the shared dialog field.
     */
    static void showSureDialog(MainActivity mainActivity, String stringText, SureAndCancelDialog.onClickSure onClicked) {
        mainActivity.showTipDialog(stringText, onClicked);
    }

    static void openUpdateUrl(MainActivity mainActivity, String url) {
        mainActivity.launchAppStore(url);
    }

    static SureAndCancelDialog getDialog(MainActivity mainActivity) {
        return mainActivity.dialog;
    }

    static void setDialog(MainActivity mainActivity, SureAndCancelDialog dialog) {
        mainActivity.dialog = dialog;
    }

    /**
     * A back press more than 2000 ms after the last toast shows the exit tip and records the time;
     * a press within 2000 ms exits through ActivityStack. For example, a toast at t=10000 followed
     * by a press at 11500 exits, while a press at 12500 toasts again. Returning true consumes the
     * key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                showShortToast(getString(R.string.exit_tip));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                ActivityStack.getInstance().exitApp(this, true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request 111 comes from the set-password launch in loadUserStatus. A result code of 111
        // clears the session, finishes every activity in the stack and opens login.
        if (requestCode == 111 && resultCode == 111) {
            BaseApplication.clearSession();
            ActivityStack.getInstance().finishAllActivities();
            navigateTo(LoginActivity.class);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean hceFeatureAvailable = getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
        new StringBuilder().append("onCreate: ").append(hceFeatureAvailable);
        // These run on every creation of the activity, unlike the daily work in runOncePerDay.
        loadUserStatus();
        checkUpdate2();
        checkLockScreen();

    }//onCreate

}
