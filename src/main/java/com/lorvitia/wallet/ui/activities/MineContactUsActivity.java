/*
 * Shows the support contact page. It picks a logo, sets a fixed level label and then
 * asynchronously fills in the phone, WeChat and email fields from the server's issueCustom
 * response. Apart from that request, everything is done synchronously in initData.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.IssueCustom;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.utils.RegexUtil;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class MineContactUsActivity extends BaseActivity {


    private TitleLayout titleLayout;
    private ImageView logoView;
    private TextView levelView;
    private TextView telView;
    private TextView mailView;
    private TextView wechatView;

    @Override
    protected void onRefreshData() {

    }



    /**
     * 加载后台配置的联系方式
     */
    public void loadIssueCustom() {
        // The subscription is added to rxManager, and its results are switched to the threads set
        // by RxSchedulers.applySchedulers. onFailure is empty, so on an error the three fields
        // keep whatever text the layout gives them.
        rxManager.add(AppModel.getDefault().issueCustom()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<IssueCustom>(context, false) {
                    @Override
                    protected void onFailure(String failMsg, String errorCode) {
                    }

                    @Override
                    protected void onSuccess(IssueCustom data) {
                        IssueCustom.DateListBean dateListBean = data.getData();
                        // A null body leaves the views unchanged. The QQ value is not shown
                        // anywhere; it only appears in the debug log.
                        if (dateListBean != null) {
                            String IssueEmail = dateListBean.getIssueEmail();
                            String IssuePhone = dateListBean.getIssuePhone();
                            String IssueQQ = dateListBean.getIssueQq();
                            String IssueWeChat = dateListBean.getIssueWeChat();
                            telView.setText(IssuePhone);
                            wechatView.setText(IssueWeChat);
                            mailView.setText(IssueEmail);
                            Log.d(className, IssueEmail+IssuePhone+IssueQQ+IssueWeChat);
                        }
                    }
                }));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_contact_us;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        /**view related*/
        titleLayout = (TitleLayout) findViewById(R.id.title);
        logoView = (ImageView) findViewById(R.id.iv_logo);
        levelView = (TextView) findViewById(R.id.tv_lv);
        telView = (TextView) findViewById(R.id.tv_tel);
        mailView = (TextView) findViewById(R.id.tv_mail);
        wechatView = (TextView) findViewById(R.id.tv_wx);
        // The alternate logo is used only when functionConfig() returns 1 and the user status
        // exists. referredBy must also be non-null, pass RegexUtil.isNumChar, and equal one of two
        // fixed codes. For example, "1192" switches the logo and "1193" keeps the default.
        // getData() is called without a null check.
        if (SystemUtils.functionConfig() == 1) {
            UserStatus userStatus = BaseApplication.getUserStatus2();
            if (userStatus != null
                    && userStatus.getData().getReferredBy()!=null
                    && RegexUtil.isNumChar(userStatus.getData().getReferredBy())
                    && (userStatus.getData().getReferredBy().equals("3384") || userStatus.getData().getReferredBy().equals("1192"))) {
                logoView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_logo_tek_bank));
            }
        }

        levelView.setText("v1.6.6");
        /**load issue content*/
        loadIssueCustom();
    }

    @Override
    public void initView() {

    }
}
