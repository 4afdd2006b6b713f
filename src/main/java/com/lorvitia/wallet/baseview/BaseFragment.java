/*
 * Base fragment for MVP screens. onCreateView reuses or inflates the root view, creates a fresh
 * EventBusManager, and obtains the presenter and model from TUtil.getT. onViewCreated then runs
 * init, initView and initPresenter in that order; init wires an optional loading tip and
 * SpringView pull-to-refresh. Refresh and load-more gestures call refresh or loadMore only when
 * the network is available; otherwise they end the spinner through refreshLoadComplete.
 * permissionRequest stores a request code and listener that onRequestPermissionsResult later
 * matches and notifies, and the class adds helpers for toasts, a progress HUD, activity launches
 * and loading-tip states.
 */
package com.lorvitia.wallet.baseview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import mvp.BaseModel;
import mvp.BasePresenter;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.utils.TUtil;
import com.lorvitia.wallet.utils.ToastUtil;
import com.lorvitia.wallet.views.LoadingTip;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.liaoinstan.springview.aliheader.AliFooter;
import com.liaoinstan.springview.aliheader.AliHeader;
import com.liaoinstan.springview.widget.SpringView;

import rxutil.EventBusManager;
import permission.PermissionListener;
import network.NetworkUtil;

public abstract class BaseFragment<T extends BasePresenter, E extends BaseModel> extends Fragment implements SpringView.OnFreshListener {
    /**
     * Recreated in every onCreateView and cleared in onDestroyView, so subscriptions last as long
     * as the view.
     */
    public EventBusManager mRxManager;
    public T mPresenter;
    public E mModel;
    public Context mContext;
    public String TAG = getClass().getName();
    /**
     * Kept across view destruction so onCreateView can reuse the inflated layout instead of
     * inflating it again.
     */
    protected View rootView;
    protected SpringView sp;
    private ToastUtil toastUtil;
    private LoadingTip loadTip;
    private ProgressHudHelper myProgressDialog;

    private SureAndCancelDialog permissionDialog = null;

    /**
     * Stays true until permissionRequest first issues a system request. After that, a missing
     * permission with no rationale to show opens the settings dialog instead of asking again.
     */
    protected boolean grantPermission1st = true;

    private PermissionListener mIPermissionResultListener;

    /**
     * Only results carrying this code reach the listener. Each permissionRequest overwrites both
     * the code and the listener, so only the latest request is answered.
     */
    private int mRequestCode;

    /**
     * 检查权限
     *
     * @return true ：没有权限
     */
    private boolean checkPermission(String[] permission) {

        // Returns true at the first permission that is not granted; an empty array returns false.
        for (String s : permission) {
            // 拼接权限状态，结果未使用
            new StringBuilder().append(s).append(":").append(ContextCompat.checkSelfPermission(getActivity(), s) == PackageManager.PERMISSION_GRANTED);
            if (ContextCompat.checkSelfPermission(getActivity(), s) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 权限请求结果
     *
     * @return true:同意权限
     */
    private boolean checkRequestResult(int[] grantResults) {
        // An empty grantResults array (an interrupted request) counts as denied.
        if (grantResults.length == 0) {
            return false;
        }
        // Every entry must be granted; for example {GRANTED, DENIED} returns false at the second
        // entry.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Both branches end in the fragment's requestPermissions. The result comes back through
     * onRequestPermissionsResult.
     */
    private void requestPermission(String message, String[] permission, int requestCode) {
        if (shouldShowRequestPermission(permission)) {
            showRequestDialog(message, permission, requestCode);
        } else {
            requestPermissions(permission, requestCode);
        }
    }

    /**
     * True when the system would show a rationale for at least one of the permissions, which means
     * it was denied before without "don't ask again".
     */
    private boolean shouldShowRequestPermission(String[] permission) {
        for (String s : permission) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), s)) {
                return true;
            }
        }
        return false;
    }

    private void showRequestDialog(String message, String[] permission, int requestCode) {
        requestPermissions(permission, requestCode);
    }


    /**
     * Both views are optional: a layout without R.id.loadTip or R.id.sp leaves the field null, and
     * the status helpers below check for null. canLoadMore() is read only here, so it decides once
     * per view whether the footer and bottom drag exist.
     */
    protected void init() {
        if (rootView.findViewById(R.id.loadTip) != null) {
            loadTip = (LoadingTip) rootView.findViewById(R.id.loadTip);
        }

        if (rootView.findViewById(R.id.sp) != null) {
            sp = (SpringView) rootView.findViewById(R.id.sp);
            sp.setType(SpringView.Type.FOLLOW);
            sp.setHeader(new AliHeader(mContext));
            if (!canLoadMore()) {
                sp.setGive(SpringView.Give.TOP);
            } else {
                sp.setGive(SpringView.Give.BOTH);
                sp.setFooter(new AliFooter(mContext));
            }
            // This anonymous listener carries the same logic as the fragment's own
            // onLoadmore/onRefresh. Without network it only stops the spinner, so the header or
            // footer does not hang.
            sp.setListener(new SpringView.OnFreshListener() {
                @Override
                public void onLoadmore() {
                    if (NetworkUtil.isNetworkAvailable(mContext)) {
                        loadMore();
                    } else {
                        refreshLoadComplete();
                    }
                }

                @Override
                public void onRefresh() {
                    if (NetworkUtil.isNetworkAvailable(mContext)) {
                        refresh();
                    } else {
                        refreshLoadComplete();
                    }
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored at attach so init, the network checks and the permission dialog have a context.
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResource(), container, false);
        }
        // A reused root may still be attached to its previous container, and adding a view that
        // already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        mRxManager = new EventBusManager();
        // Index 0 fills the presenter and index 1 the model. The presenter may be null, so it
        // receives the activity as context only when present.
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        if (mPresenter != null) {
            mPresenter.context = getActivity();
        }
        // Helpers are created only when null. onDestroyView nulls them, so each new view gets
        // fresh ones, and the toast and HUD helpers must only be called while a view exists.
        if (myProgressDialog == null) {
            myProgressDialog = new ProgressHudHelper();
        }
        if (toastUtil == null) {
            toastUtil = new ToastUtil();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released first, then the helpers are dropped, and finally the event
        // subscriptions are cleared.
        if (mPresenter != null) mPresenter.onDestroy();
        if (myProgressDialog != null) {
            myProgressDialog = null;
        }
        if (toastUtil != null) {
            toastUtil = null;
        }
        mRxManager.clear();
    }


    /**
     * Same network gate as the SpringView listener in init.
     */
    @Override
    public void onLoadmore() {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            loadMore();
        } else {
            refreshLoadComplete();
        }
    }

    @Override
    public void onRefresh() {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            refresh();
        } else {
            refreshLoadComplete();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes stop after the super call. An interrupted request with
        // empty grantResults is reported as denied.
        if (requestCode == mRequestCode) {
            if (this.checkRequestResult(grantResults)) {
                if (mIPermissionResultListener != null) {
                    mIPermissionResultListener.onPermissionGranted();
                }
            } else {
                if (mIPermissionResultListener != null) {
                    mIPermissionResultListener.onPermissionDenied();
                }
            }
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        initView(view);
        initPresenter();
    }

    /**
     * Called on pull-to-refresh with network available. The spinner stops only through
     * refreshLoadComplete, stopLoading or the error helpers.
     */
    protected abstract void refresh();

    /**
     * Default does nothing; the footer that triggers it exists only when canLoadMore() returns
     * true.
     */
    public void loadMore() {
    }

    protected void refreshLoadComplete() {
        stopLoading();
    }

    /**
     * @param permission        要申请的权限
     * @param requestCode       一个State 例如：102
     * @param permissionLisener 回调
     */
    protected void permissionRequest(String message, String[] permission, int requestCode, PermissionListener permissionLisener) {
        // A null or empty array returns before the stored code and listener change.
        if (permission == null || permission.length == 0) {
            return;
        }
        mRequestCode = requestCode;
        mIPermissionResultListener = permissionLisener;

        // 没有权限 等于true
        if (this.checkPermission(permission)) {
            // 不是第一次请求且不再显示权限说明时，提示用户去设置页授权
            if (!shouldShowRequestPermission(permission) && !grantPermission1st) {
                // The dialog is built once and cached. Its confirm button opens this app's details
                // page in system settings through a "package" URI.
                if (permissionDialog == null) {
                    permissionDialog = new SureAndCancelDialog(mContext, R.layout.dialog_tip_sure);
                    permissionDialog.setOnClickCancel(() -> {
                        permissionDialog.dismiss();
                    });

                    permissionDialog.setOnClickSure(() -> {
                        permissionDialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        getActivity().startActivity(intent);
                    });
                }
                ((TextView) permissionDialog.getView(androidx.media.R.id.title)).setText(R.string.grant_permission);
                // Example: the first call issues a request and clears grantPermission1st. If the
                // user then denies with "don't ask again", no rationale is available on the next
                // call, so this dialog appears instead.
                permissionDialog.show();
                return;

            } else {
                // Cleared before the request, so only the first denied attempt is retried
                // directly.
                grantPermission1st = false;
                this.requestPermission(message, permission, requestCode);
            }
        } else {
            //具体的权限回调
            mIPermissionResultListener.onPermissionGranted();
        }
    }


    /**
     * 取代startActivity
     */
    public void startActivity(Class<?> cls) {
        // Delegates with a null bundle, which adds no extras.
        startActivity(cls, null);
    }

    /**
     * ActivityForResult
     */
    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(cls, null, requestCode);
    }

    /**
     * Toasts use the application context rather than the activity.
     */
    public void showLongToast(String message) {
        toastUtil.showLong(getContext().getApplicationContext(), message);
    }

    public void showShortToast(int resource) {
        toastUtil.showShort(getContext().getApplicationContext(), resource);
    }

    public void showShortToast(String resource) {
        toastUtil.showShort(getContext().getApplicationContext(), resource);
    }

    public void showLongToast(int resource) {
        toastUtil.showLong(resource, getContext().getApplicationContext());
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void startActivityForResultActivity(Class<?> clss,
                                               Bundle bundle, int requestCode) {

        Intent intent = new Intent();

        intent.setClass(getActivity(), clss);
        if (bundle != null)
            intent.putExtras(bundle);
        // Started from the host activity, so the result arrives in the activity's
        // onActivityResult, not the fragment's.
        getActivity().startActivityForResult(intent, requestCode);
    }


    public void startProgressDialog() {
        // myProgressDialog is non-null only between onCreateView and onDestroyView.
        myProgressDialog.createSpinner(getActivity());
    }

    public void stopProgressDialog() {
        myProgressDialog.dismissCurrent();
    }

    public void startProgressDialog(String text) {
        myProgressDialog.createLabeledSpinner(getActivity(), text);
    }

    public boolean canLoadMore() {
        return false;
    }

    /**
     * Marks the tip finished and ends both the refresh and the load-more animation.
     */
    public void stopLoading() {
        if (loadTip != null) loadTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        if (sp != null) sp.onFinishFreshAndLoad();
    }

    public void showLoading(String tips) {
        if (loadTip != null) {
            loadTip.setLoadingTip(LoadingTip.LoadStatus.loading);
            loadTip.setTips(tips);
        }
    }

    /**
     * Unlike the error helpers, this leaves the SpringView animation running.
     */
    public void showEmpty() {
        if (loadTip != null) loadTip.setLoadingTip(LoadingTip.LoadStatus.empty);
    }

    public void showSereverErrorTip() {
        if (loadTip != null) loadTip.setLoadingTip(LoadingTip.LoadStatus.sereverError);
        if (sp != null) sp.onFinishFreshAndLoad();
    }

    public void showErrorTip(String message) {
        if (loadTip != null) {
            loadTip.setLoadingTip(LoadingTip.LoadStatus.error);
            loadTip.setTips(message);
        }
        if (sp != null) sp.onFinishFreshAndLoad();
    }




    @LayoutRes
    protected abstract int getLayoutResource();

    /**
     * Called last in onViewCreated, after init and initView.
     */
    public abstract void initPresenter();

    protected abstract void initView(View view);

}
