package com.lorvitia.wallet.baseview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.utils.AppLanguageUtils;
import com.lorvitia.wallet.utils.SPUtils;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.utils.ToastUtil;
import com.lorvitia.wallet.views.LoadingTip;
import com.liaoinstan.springview.aliheader.AliFooter;
import com.liaoinstan.springview.aliheader.AliHeader;
import com.liaoinstan.springview.widget.SpringView;

import common.ActivityStack;
import network.NetworkUtil;
import permission.PermissionListener;
import rxutil.EventBusManager;

/**
 * Base of the app's screens. onCreate sets the layout from getLayoutId, sets up the status bar,
 * the optional loading tip (R.id.loadTip) and pull-to-refresh view (R.id.sp), and then calls
 * initPresenter, initData, initView and initView(Bundle) in that order. A pull down calls
 * onRefreshData and, when enableLoadMore is true, a pull up calls onLoadMore.
 * <p>
 * The screen is on ActivityStack from onCreate to onDestroy. Its subscriptions go into one
 * EventBusManager, reachable as rxManager, rxHelper, eventBus, RxHelper, RxUtil and mRxManager,
 * and cleared in onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public String TAG = getClass().getSimpleName();
    protected String className = getClass().getSimpleName();
    protected Activity context;
    protected Activity baseContext;

    public EventBusManager rxManager;
    public EventBusManager rxHelper;
    public EventBusManager eventBus;
    public EventBusManager RxHelper;
    public EventBusManager RxUtil;
    public EventBusManager mRxManager;

    /**
     * isRefresh and showLoading are handed to RxHandleSubscriber as its show-loading flag. A pull
     * down or up clears both, because the pull view already shows progress; a screen sets them
     * again before a load that should show the loading dialog.
     */
    protected boolean isRefresh = true;
    protected boolean showLoading = true;
    /**
     * The layout's R.id.sp view, or null when the layout has none.
     */
    protected SpringView springView;
    private LoadingTip loadTip;

    private ToastUtil toastUtil;
    private ProgressHudHelper hudHelper;

    private PermissionListener permissionListener;
    private int permissionRequestCode;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every screen is shown in the language picked in the app, not only the device's.
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase,
                BaseApplication.getInstance().getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        baseContext = this;
        rxManager = new EventBusManager();
        rxHelper = rxManager;
        eventBus = rxManager;
        RxHelper = rxManager;
        RxUtil = rxManager;
        mRxManager = rxManager;
        toastUtil = new ToastUtil();
        hudHelper = new ProgressHudHelper();
        ActivityStack.getInstance().addActivity(this);

        setContentView(getLayoutId());
        initStatusBar();
        initLoadViews();
        initPresenter();
        // initData binds the views, so initView comes after it: a screen's initView may use views
        // that its initData found.
        initData(savedInstanceState);
        initView();
        initView(savedInstanceState);
    }

    /**
     * Both views are optional. When offline a pull only ends the pull state.
     */
    private void initLoadViews() {
        if (findViewById(R.id.loadTip) != null) {
            loadTip = findViewById(R.id.loadTip);
        }
        if (findViewById(R.id.sp) != null) {
            springView = findViewById(R.id.sp);
            springView.setType(SpringView.Type.FOLLOW);
            springView.setHeader(new AliHeader(this));
            if (enableLoadMore()) {
                springView.setGive(SpringView.Give.BOTH);
                springView.setFooter(new AliFooter(this));
            } else {
                springView.setGive(SpringView.Give.TOP);
            }
            springView.setListener(new SpringView.OnFreshListener() {
                @Override
                public void onRefresh() {
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        isRefresh = false;
                        showLoading = false;
                        onRefreshData();
                    } else {
                        onLoadFinished();
                    }
                }

                @Override
                public void onLoadmore() {
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        isRefresh = false;
                        showLoading = false;
                        onLoadMore();
                    } else {
                        onLoadFinished();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hudHelper.dismissCurrent();
        rxManager.clear();
        ActivityStack.getInstance().removeActivity(this);
    }

    public abstract int getLayoutId();

    /**
     * Light status bar with dark icons. Screens that colour the bar themselves override this.
     */
    protected void initStatusBar() {
        SystemUtils.setStatusBar(this, R.color.design_default_color_background, true);
    }

    protected void initPresenter() {
    }

    public void initView() {
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    /**
     * Called by a pull down.
     */
    protected void onRefreshData() {
    }

    /**
     * Read once in onCreate: whether a pull up loads more.
     */
    public boolean enableLoadMore() {
        return false;
    }

    /**
     * Called by a pull up when enableLoadMore is true.
     */
    public void onLoadMore() {
    }

    public void navigateTo(Class<?> cls) {
        navigateTo(cls, null);
    }

    public void navigateTo(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void navigateWithBundle(Class<?> cls, Bundle bundle) {
        navigateTo(cls, bundle);
    }

    public void navigateForResult(Class<?> cls, int requestCode) {
        navigateForResult(cls, null, requestCode);
    }

    public void navigateForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void showShortToast(String message) {
        // Toasts use the application context.
        toastUtil.showShort(getApplicationContext(), message);
    }

    public void showShortToast(int resource) {
        toastUtil.showShort(getApplicationContext(), resource);
    }

    public void showLongToast(String message) {
        toastUtil.showLong(getApplicationContext(), message);
    }

    public void showLongToast(int resource) {
        toastUtil.showLong(resource, getApplicationContext());
    }

    public void showMessage(String message) {
        showShortToast(message);
    }

    public void showLoadingDialog() {
        hudHelper.createSpinner(this);
    }

    public void dismissLoadingDialog() {
        hudHelper.dismissCurrent();
    }

    /**
     * Ends a pull down or pull up in progress.
     */
    public void onLoadFinished() {
        if (springView != null) springView.onFinishFreshAndLoad();
    }

    /**
     * Hides the loading tip and ends any pull in progress.
     */
    public void stopLoading() {
        if (loadTip != null) loadTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        onLoadFinished();
    }

    public void dismissLoading() {
        stopLoading();
    }

    public void showContent() {
        stopLoading();
    }

    /**
     * Shows the empty tip. A pull in progress is not ended.
     */
    public void showEmpty() {
        if (loadTip != null) loadTip.setLoadingTip(LoadingTip.LoadStatus.empty);
    }

    public void showError(String message) {
        if (loadTip != null) {
            loadTip.setLoadingTip(LoadingTip.LoadStatus.error);
            loadTip.setTips(message);
        }
        onLoadFinished();
    }

    /**
     * The language the app is shown in, as stored by changeLanguage: "en", "es", "zh_CN", "zh_TW",
     * "ja", "th" or "vi", or the device's locale when none was picked.
     */
    public String getLanguage2() {
        return BaseApplication.getInstance().getLanguage();
    }

    /**
     * Stores the language and starts the app again from its launch screen, so every screen is
     * rebuilt in it.
     */
    public void changeLanguage(String language) {
        SPUtils.putData("LANGUAGE", language);
        AppLanguageUtils.changeAppLanguage(getApplicationContext(), language);
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Asks for the permissions not yet granted. When all are granted already the listener hears
     * so at once; otherwise it hears the answer in onRequestPermissionsResult. Only the latest
     * request is answered. message is not shown.
     */
    public void requestPermission(String message, String[] permissions, int requestCode, PermissionListener listener) {
        permissionRequestCode = requestCode;
        permissionListener = listener;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return;
            }
        }
        listener.onPermissionGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != permissionRequestCode || permissionListener == null) {
            return;
        }
        if (grantResults.length == 0) {
            permissionListener.onPermissionDenied();
            return;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                permissionListener.onPermissionDenied();
                return;
            }
        }
        permissionListener.onPermissionGranted();
    }
}
