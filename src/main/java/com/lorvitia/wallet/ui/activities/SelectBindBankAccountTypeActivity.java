/*
 * Shows card kinds fetched from the server as names with images and, on a tap, opens
 * AddBankAccountActivity for the chosen kind. loadData starts two requests side by side, both
 * composed with RxSchedulers.ioMain() and added to rxManager. The card-kind request feeds setData.
 * The user-status request refreshes stored user data without touching the list. The title's right
 * button opens CardRecordActivity.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.biometric.R;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseListActivity;
import com.lorvitia.wallet.entity.CardKind;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.views.TitleLayout;
import com.orhanobut.hawk.Hawk;

import schedulers.RxSchedulers;

import java.util.List;

public class SelectBindBankAccountTypeActivity extends BaseListActivity {

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public void convertData(ViewHolder holder, final Object item, int position) {
        CardKind.DataListBean bean = (CardKind.DataListBean) item;
        holder.setText(R.id.content, bean.getCardKindName());
        holder.setImageUrl(com.lorvitia.cardwiser.R.id.tye_pic, bean.getCardKindImage());
    }

    @Override
    public int getItemLayoutId() {
        return com.lorvitia.cardwiser.R.layout.item_card_kind;
    }

    @Override
    public void initTitle(TitleLayout titleLayout) {
        titleLayout.setTitle(getString(com.lorvitia.cardwiser.R.string.type));
        titleLayout.setRightButton(com.lorvitia.cardwiser.R.drawable.ic_record_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(CardRecordActivity.class);
            }
        });
    }

    @Override
    public void loadData() {
        rxManager.add(AppModel.getDefault().cardKind("2")
                .compose(RxSchedulers.ioMain()).subscribe(new RxHandleSubscriber<CardKind>(baseContext,
                        isRefresh) {
            @Override
            protected void onFailure(String code, String msg) {
                showShortToast(msg);
                onLoadFinished();
            }

            @Override
            protected void onSuccess(CardKind cardKind) {
                List<CardKind.DataListBean> list = cardKind.getData();
                setData(list);
            }
        }));

        loadUserStatus();

    }

    @Override
    public void onItemClickData(View view, RecyclerView.ViewHolder holder, int position) {
        // Besides the whole bean, its id, applyAmt and applyCurrency are also passed as separate
        // string extras.
        CardKind.DataListBean bean = (CardKind.DataListBean) adapter.getItem(position);
        String id = bean.getId();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CardKind.DataListBean", bean);
        bundle.putString("id", id);
        bundle.putString("applyAmt", bean.getApplyAmt());
        bundle.putString("applyCurrency", bean.getApplyCurrency());

        navigateTo(AddBankAccountActivity.class , bundle);
    }

    @Override
    public boolean onItemLongClickData(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }


    /**
     * Its failure callback is empty, so a failed status request changes nothing and the list is
     * unaffected.
     */
    public void loadUserStatus() {
        rxManager.add(AppModel.getDefault().userStatus()
                .compose(RxSchedulers.ioMain()).subscribe(new RxHandleSubscriber<UserStatus>(baseContext,
                        false) {
            @Override
            protected void onSuccess(UserStatus res) {
                // Nothing is changed or saved when getAccount() is null.
                if (res.getData().getAccount() != null) {
                    String headImage = res.getData().getHeadImage();
                    // switch the avatar url from http to https
                    if (headImage != null && headImage.startsWith("http:")) {
                        // Inserting "s" at index 4, right after "http", turns a leading "http:"
                        // into "https:". The rewritten url is written back into res before it is
                        // saved.
                        StringBuilder s = new StringBuilder(headImage);
                        s.insert(4, "s");
                        headImage = s.toString();
                        res.getData().setHeadImage(headImage);
                    }
                    if (res.getData().getRqMerPay() != null) {
                        // The getRqMerPay() value is stored under "MER_PAY_CODE" only when it is
                        // non-null; a failing put is printed and the status is still saved.
                        try {
                            Hawk.put("MER_PAY_CODE",
                                    res.getData().getRqMerPay());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // saveUserStatus receives res with the https avatar url already applied.
                    BaseApplication.saveUserStatus(res);
                }
            }

            @Override
            protected void onFailure(String code, String msg) {

            }
        }));
    }
}
