/*
 * Lets the user pick a transfer payee, either by typing an account and searching or by choosing
 * from history. searchUser asks AppModel for matching users. A single match goes straight on,
 * several matches open SelectFindAccountActivity, and none shows the server's message. Every
 * chosen payee, whether from a direct match, the match picker or the history picker, passes
 * through showTransferDetail, which turns it into a JSON CodeCollectBean and opens
 * TransferAccountDetailActivity.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CodeCollectBean;
import com.lorvitia.wallet.entity.FindHisPayeer;
import com.lorvitia.wallet.entity.FindUser;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.views.ClearEditText;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.gson.Gson;

import schedulers.RxSchedulers;

import java.io.Serializable;

/**
 *     desc   : 转账账户
 */
public class TransferAccountActivity extends BaseActivity implements View.OnClickListener {
    private TitleLayout titleLayout;
    private ClearEditText accountInput;
    private ImageView historyButton;
    private Button nextButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_account;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle bundle) {
        titleLayout = findViewById(R.id.title);
        accountInput = findViewById(R.id.tv_account);
        historyButton = findViewById(R.id.iv_history);
        nextButton = findViewById(R.id.btn_ok);
        nextButton.setText(getString(R.string.next));
        nextButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        // The next button starts disabled here, after EditTextChangeListener has been attached to
        // the account input.
        new EditTextChangeListener(nextButton).setEditText(accountInput);
        nextButton.setEnabled(false);
    }

    /**
     * Exactly one argument is expected to be non-null: a history entry when dataList is set,
     * otherwise a search match. The receiver id comes from getRecUserId for history and getUserId
     * for matches.
     */
    private void showTransferDetail(FindUser.DataListBean user, FindHisPayeer.DataList dataList) {
        String firstName = "";
        String lastName = "";
        String headImage = "";
        String nickName = "";
        String account = "";
        String recUserId = "";
        if (dataList == null) {
            firstName = user.getFirstName();
            lastName = user.getLastName();
            headImage = user.getHeadImage();
            nickName = user.getNickName();
            account = user.getAccount();
            recUserId = user.getUserId();
        } else {
            firstName = dataList.getFirstName();
            lastName = dataList.getLastName();
            headImage = dataList.getHeadImage();
            nickName = dataList.getNickName();
            account = dataList.getAccount();
            recUserId = dataList.getRecUserId();
        }

        // Currency name and digits come from the application's defaults, not from the payee.
        String currencyName = BaseApplication.getInstance().getDefaultCurrency();
        String currencyDigits = BaseApplication.getInstance().getCurrencyDigits();

        CodeCollectBean model = new CodeCollectBean(recUserId, nickName, headImage, firstName, lastName, currencyName, currencyDigits, "", "");
        // The payee goes to the detail screen as a JSON string under "data", with the account
        // passed separately.
        String payeeStr = new Gson().toJson(model);
        Bundle bundle = new Bundle();
        bundle.putString("data", payeeStr);
        bundle.putString("account", account);
        navigateTo(TransferAccountDetailActivity.class, bundle);
    }

    @Override
    protected void onRefreshData() {

    }


    public void searchUser(String account) {
        rxManager.add(AppModel.getDefault().findUser(account,"")
                .compose(RxSchedulers.ioMain()).subscribe(new RxHandleSubscriber<FindUser>(context, false) {
            @Override
            protected void onFailure(String code, String msg) {
                // Failure shows the message anchored to the next button and calls onLoadFinished;
                // a null reply on success does nothing.
                SnackBarUtils.Short(nextButton, msg).warning().show();
                onLoadFinished();
            }

            @Override
            protected void onSuccess(FindUser data) {
                if (data != null) {
                    if (data.getData() != null && data.getData().size() != 0) {
                        // With exactly one match the picker is skipped; with more, the whole list
                        // is passed as a Serializable and the choice comes back through
                        // onActivityResult.
                        if (data.getData().size() == 1) {
                            FindUser.DataListBean findUser = data.getData().get(0);
                            showTransferDetail(findUser,null);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("dataList", (Serializable) data.getData());
                            navigateForResult(SelectFindAccountActivity.class, bundle, ResultCodes.SELECT_FIND_USER);
                        }
                    } else {
                        // Zero matches show the reply's own message rather than a local string.
                        String rspmsg = data.getRspmsg();
                        SnackBarUtils.Short(nextButton, rspmsg).warning().show();
                    }
                }
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch is by resultCode; each branch reads its payee from the intent extra under its
        // own key and hands it to showTransferDetail.
        if (resultCode == ResultCodes.SELECT_HISTORY) {
            FindHisPayeer.DataList dataList = (FindHisPayeer.DataList) data.getSerializableExtra("FindHisPayeer");
            showTransferDetail(null, dataList);
        }
        if (resultCode == ResultCodes.SELECT_FIND_USER) {
            FindUser.DataListBean findUser = (FindUser.DataListBean) data.getSerializableExtra("FindUser");
            showTransferDetail(findUser, null);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_history:
                navigateForResult(SelectHistoryAccountActivity.class, ResultCodes.SELECT_HISTORY);
                break;
            case R.id.btn_ok:
                // The current input text, whatever its content, is sent as the account to search.
                searchUser(accountInput.getText().toString());


                break;
        }
    }
}
