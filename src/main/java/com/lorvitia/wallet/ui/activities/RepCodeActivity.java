/*
 * Collects a referral code, checks it locally, then submits it to the server. The local check
 * rejects an empty string or one that RegexUtil.isNumChar refuses. On success, the code is stored
 * as referredBy in the shared user status, EVENT_REFERRAL_CODE_SET is posted on the event bus, and
 * the card application screen opens. On failure, only the server message is shown.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.utils.RegexUtil;
import com.lorvitia.wallet.views.ClearEditText;

import schedulers.RxSchedulers;

public class RepCodeActivity extends BaseActivity {
    private ClearEditText codeInput;
    private Button nextButton;
    private TextView hintText;

    private void checkRepCode2(final String repCode) {
        // Bad input stops here before any network call and shows a fixed toast. For example, ""
        // fails the length test.
        if ((repCode.length() < 1) || (!RegexUtil.isNumChar(repCode))) {
            showLongToast("Wrong code");
            return;
        }

        rxManager.add(AppModel.getDefault().checkRepCode(repCode)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<BaseToken>(this.baseContext, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(BaseToken baseGResp) {
                        // The shared status is updated only after the server accepts the code, and
                        // before the event is posted, so listeners that react to the event already
                        // see the new referrer.
                        BaseApplication.getUserStatus2().getData().setReferredBy(repCode);
                        rxManager.eventBus.post(AppConstants.EVENT_REFERRAL_CODE_SET, null);
                        navigateTo(ApplyCardActivity.class);
                    }
                }));
    }

    private void onNextClick(View view) {
        checkRepCode2(codeInput.getText().toString());
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rep_code;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle bundle) {
        codeInput = (ClearEditText) findViewById(R.id.cet_rep_code);
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this::onNextClick);
        hintText = (TextView) findViewById(R.id.tv_hint);
        // The hint is made visible each time the screen is set up.
        hintText.setVisibility(View.VISIBLE);
    }
}
