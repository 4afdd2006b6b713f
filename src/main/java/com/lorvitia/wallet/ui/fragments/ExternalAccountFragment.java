/*
 * Lists the user's external bank accounts as cards fetched from AppModel.eCardLst, followed by one
 * extra "add" card at the end. get converts each ECardBean into a CardMyList.DataListBean carrying
 * card number, country and bank name. addLastAddCard then appends the shared lastBean placeholder
 * and hands the list to setData. A fetch runs from loadData, from the EVENT_ECARD_REFRESH event,
 * and on every onResume through refresh. A tap on the last row opens account creation after a
 * real-name check, and any other tap opens the detail screen with the raw ECardBean at the same
 * index.
 */
package com.lorvitia.wallet.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import rx.functions.Action1;

import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseListFragment;
import com.lorvitia.wallet.entity.CardMyList;
import com.lorvitia.wallet.entity.ECardList;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.ui.activities.AddExternalAccountActivity;
import com.lorvitia.wallet.ui.activities.CardActivateActivity;
import com.lorvitia.wallet.ui.activities.CardActivatePswActivity;
import com.lorvitia.wallet.ui.activities.ExternalAccountDetailActivity;
import com.lorvitia.wallet.ui.activities.FkkycActivity;
import com.lorvitia.wallet.ui.activities.MineAccountSettingActivity;
import com.lorvitia.wallet.utils.ACacheUtil;
import com.lorvitia.wallet.utils.AccountUtil;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

//外部账户
public class ExternalAccountFragment extends BaseListFragment {

    /**
     * A single placeholder instance for the trailing add card, kept so addLastAddCard can remove
     * exactly this object from the adapter before appending it again.
     */
    private CardMyList.DataListBean lastBean = new CardMyList.DataListBean();
    /**
     * Raw beans from the last successful fetch, in the same order as the displayed rows, which
     * have the placeholder as one extra last row.
     */
    private List<ECardList.ECardBean> eCardBeanList = new ArrayList<>();
    private SureAndCancelDialog sureAndCancelDialog;

    @Override
    public boolean canLoadMore() {
        // The whole list comes from one request, so paging is turned off.
        return false;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_account_list;
    }

    @Override
    public void convertData(ViewHolder holder, Object item, int position) {
        View view = holder.getView(R.id.rl_bg);
        // Backgrounds alternate by position parity: even rows blue, odd rows yellow; for example
        // position 3 gives 1 and a yellow card.
        int i = position % 2;
        switch (i) {
            case 0:
                view.setBackgroundResource(R.mipmap.bg_blue_card);
                break;
            case 1:
                view.setBackgroundResource(R.mipmap.bg_yellow_card);
                break;
            case 2:
                view.setBackgroundResource(R.mipmap.bg_blue_card);
                break;
            default:
                view.setBackgroundResource(R.mipmap.bg_blue_card);
                break;
        }

        // The last adapter row is always the placeholder: its content is hidden and the add icon
        // is shown. With two accounts the count is 3, so position 2 is the add card.
        if (position == (adapter.getDataCount() - 1)) {
            holder.setVisible(R.id.rl_content, false);
            holder.setVisible(R.id.im_add, true);
        } else {
            CardMyList.DataListBean bean = (CardMyList.DataListBean) item;
            holder.setVisible(R.id.tv_country, true);
            holder.setText(R.id.tv_country, bean.getCountryName());
            holder.setText(R.id.title_card, bean.getBankName());
            holder.setText(R.id.num_card, bean.getCardNo());
            // Only status "9" shows the action button; the bean is stored as the button's tag so
            // the click handler can read it back.
            if ("9".equals(bean.getStatus())) {
                holder.setVisible(R.id.btn, true);
                holder.setTag(R.id.btn, bean);
                holder.setOnClickListener(R.id.btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardMyList.DataListBean tagBean = (CardMyList.DataListBean) v.getTag();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Card", tagBean);
                        // pwdRule "2" opens CardActivateActivity, any other value opens
                        // CardActivatePswActivity, and both receive the bean under "Card".
                        if (bean.getPwdRule().equals("2")) {
                            startActivity(CardActivateActivity.class, bundle);
                        } else {
                            startActivity(CardActivatePswActivity.class, bundle);
                        }
                    }
                });
            } else {
                holder.setVisible(R.id.btn, false);
            }

            // Content is made visible and the add icon hidden again, because a recycled row may
            // last have shown the placeholder.
            holder.setText(R.id.status, bean.getStatusMsg());
            holder.setVisible(R.id.rl_content, true);
            holder.setVisible(R.id.im_add, false);
        }
    }

    @Override
    public void initPresenter() {
        // Any post of EVENT_ECARD_REFRESH triggers a new fetch; the string payload is not used.
        mRxManager.register(AppConstants.EVENT_ECARD_REFRESH, new Action1<String>(){
            @Override
            public void call(String str) {
                get();
            }
        });
    }

    @Override
    public void initTitle(TitleLayout titleBar) {
        titleBar.setBackButtonVisibility(false);
        // The title bar is hidden entirely and its back button disabled.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        get();
    }

    @Override
    public boolean onItemLongClickData(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemClickData(View view, RecyclerView.ViewHolder holder, int position) {
        // Uses the same last-position rule as convertData to tell the add card from account rows.
        if (position == (adapter.getDataCount() - 1)) {
            if(AccountUtil.isRealName(mContext)){
                startActivity(AddExternalAccountActivity.class);
            }else {
                sureDialog(getString(R.string.un_real_name));
            }
        } else {
            Bundle bundle = new Bundle();
            // The display position indexes eCardBeanList directly, which holds because the
            // converted list keeps the fetched order and only the placeholder is added after it.
            bundle.putSerializable("Card", eCardBeanList.get(position));
            startActivity(ExternalAccountDetailActivity.class, bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Failures show the server message as a toast and leave the current list unchanged; success
     * replaces eCardBeanList and rebuilds the rows.
     */
    private void get() {
        mRxManager.add(AppModel.getDefault().eCardLst()
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<ECardList>(mContext, isShowLoading) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showShortToast(msg);
                    }

                    @Override
                    protected void onSuccess(ECardList list) {
                        eCardBeanList = list.getData();
                        List<CardMyList.DataListBean> data = new ArrayList<>();
                        for (ECardList.ECardBean ecardBean : eCardBeanList) {
                            CardMyList.DataListBean dataListBean = new CardMyList.DataListBean();
                            dataListBean.setCardNo(ecardBean.getBankAccount());
                            dataListBean.setCountryName(ecardBean.getCountryName());
                            dataListBean.setBankName(ecardBean.getBank());
                            data.add(dataListBean);
                        }
                        // The placeholder is always appended, so an empty result still shows a
                        // single add card at position 0.
                        addLastAddCard(data);
                    }
                })
        );
    }

    private boolean isRealName() {
        UserStatus userStatus = (UserStatus) ACacheUtil.get(mContext).getAsObject(AppConstants.KEY_USER_STATUS);
        if (userStatus != null) {
            return "3".equals(userStatus.getData().getInfoStatus())
                    || "5".equals(userStatus.getData().getInfoStatus());
        } else {
            return false;
        }
    }

    /**
     * The prompt dialog is built once and reused, with its title text replaced on each call.
     */
    private void sureDialog(String wornText) {
        if (sureAndCancelDialog == null) {
            sureAndCancelDialog = new SureAndCancelDialog(mContext, R.layout.dialog_tip_sure);
            sureAndCancelDialog.setOnClickCancel(new SureAndCancelDialog.onClickCancel() {
                @Override
                public void onClickCancel() {
                    sureAndCancelDialog.dismiss();
                }
            });
            sureAndCancelDialog.setOnClickSure(new SureAndCancelDialog.onClickSure() {
                @Override
                public void onClickSure() {
                    sureAndCancelDialog.dismiss();
                    if("cardWiser1".equals("vualis")){
                        startActivity(FkkycActivity.class);
                    }else {
                        startActivity(MineAccountSettingActivity.class);
                    }
                }
            });
        }
        TextView title = (TextView) sureAndCancelDialog.getView(androidx.media.R.id.title);
        title.setText(wornText);
        sureAndCancelDialog.show();
    }

    public void addLastAddCard(List<CardMyList.DataListBean> data) {
        // Before the first setData there may be no adapter, so the removal is skipped; afterwards
        // the old placeholder is taken out first.
        if (adapter != null) {
            adapter.removeItem(lastBean);
        }
        // The placeholder is appended to the caller's list itself, which is then passed to
        // setData.
        data.add(lastBean);
        setData(data);
    }
}
