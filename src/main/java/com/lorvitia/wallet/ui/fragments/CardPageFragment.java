/*
 * Lists the user's cards, with a fixed "add card" entry at the end, and routes taps by card status
 * and type. get loads the cards through findCard, appends lastBean and hands the list to the base
 * list fragment. refresh is called on each onResume and on REFRESH_CARD events. convertData draws
 * the final position as the add entry and each other position as a card, attaching status-specific
 * actions to its state label. Tapping a status-"2" card starts a face check through faceLauncher,
 * and an OK result calls exceptionCardUnlock with the cardId stored just before launch.
 */
package com.lorvitia.wallet.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseListFragment;
import com.lorvitia.wallet.entity.CardMyList;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.ui.activities.ApplyCardActivity;
import com.lorvitia.wallet.ui.activities.CardActivateActivity;
import com.lorvitia.wallet.ui.activities.CardActivatePswActivity;
import com.lorvitia.wallet.ui.activities.CardDetailActivity;
import com.lorvitia.wallet.ui.activities.CardRecordActivity;
import com.lorvitia.wallet.ui.activities.ExternalCardDetailActivity;
import com.lorvitia.wallet.ui.activities.FkkycActivity;
import com.lorvitia.wallet.ui.activities.MineAccountSettingActivity;
import com.lorvitia.wallet.ui.activities.RepCodeActivity;
import com.lorvitia.wallet.ui.activities.ReplaceCardActivity;
import com.lorvitia.wallet.ui.activities.VerifyCardActivity;
import com.lorvitia.wallet.ui.activities.face.FaceGuideActivity;
import com.lorvitia.wallet.utils.ACacheUtil;
import com.lorvitia.wallet.utils.AccountUtil;
import com.lorvitia.wallet.utils.RegexUtil;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：卡页面
 */
public class CardPageFragment extends BaseListFragment {

    /**
     * This single empty bean is the add-entry marker. The same instance is reused so
     * addLastAddCard can remove it before appending it again, which keeps exactly one add entry.
     */
    private CardMyList.DataListBean lastBean = new CardMyList.DataListBean();

    private void get() {

        mRxManager.add(AppModel.getDefault().findCard("1","")
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<CardMyList>(mContext, isShowLoading) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        // On failure, the list still shows the add entry on its own, so a card can
                        // be requested without any loaded cards.
                        List<CardMyList.DataListBean> list = new ArrayList<>();
                        addLastAddCard(list);
                        refreshLoadComplete();
                    }

                    @Override
                    protected void onSuccess(CardMyList data) {
                        List<CardMyList.DataListBean> listData = data.getData();
                        CardMyList.DataListBean dataListBean = null;
                        // A null card list becomes an empty one, so the result still holds the add
                        // entry alone.
                        if (listData == null) {
                            listData = new ArrayList<>();
                        } else if (!listData.isEmpty()) {
                            dataListBean = data.getData().get(0);
                        }
                        addLastAddCard(listData);
                    }

                }));
    }

    private SureAndCancelDialog sureAndCancelDialog;

    // The trailing "add card" entry is kept as the last item of the list
    public void addLastAddCard(List<CardMyList.DataListBean> listData) {
        // The null check skips the removal when no adapter exists yet.
        if (adapter != null) {
            adapter.remove(lastBean);
        }
        // The list passed in is changed in place. convertData and onItemClickData treat position
        // getDataCount() - 1 as the add entry, so the marker must be last.
        listData.add(lastBean);
        setData(listData);
    }


    @Override
    public boolean canLoadMore() {
        // All cards arrive in one request, so paging is turned off.
        return false;
    }


    @Override
    public int getItemLayoutId() {
        return R.layout.item_card_list;
    }

    @Override
    public void convertData(ViewHolder holder, Object item, int position) {
        holder.getView(R.id.iv_card_img);
        // Whichever item sits at the last position is drawn as the add entry. Example: with two
        // cards plus the marker, positions 0 and 1 are cards and position 2 is the add layout.
        if (position == adapter.getDataCount() - 1) {
            holder.setVisible(R.id.cl_content, false);
            holder.setVisible(R.id.cl_add, true);
        } else {
            CardMyList.DataListBean bean = (CardMyList.DataListBean) item;
            holder.setText(R.id.tv_state, bean.getStatusMsg());
            holder.setText(R.id.tv_num_card, bean.getCardMaskNo());
            // Status "9" gives the state label an arrow and opens activation. pwdRule "2" opens
            // CardActivateActivity; any other rule opens CardActivatePswActivity, the same as
            // tapping the row.
            if ("9".equals(bean.getStatus())) {
                holder.setVisible(R.id.tv_state, true);

                // The tag carries the bound card, so the listener reads the card this recycled
                // holder currently shows.
                holder.setTag(R.id.tv_state, bean);
                holder.setCompoundDrawables(R.id.tv_state, null, null, ContextCompat.getDrawable(getActivity(), R.mipmap.image_arrow_right), null);
                holder.setOnClickListener(R.id.tv_state, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardMyList.DataListBean data = (CardMyList.DataListBean) v.getTag();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Card", data);
                        if(bean.getPwdRule().equals("2")){
                            startActivity(CardActivateActivity.class, bundle);
                        }else{
                            startActivity(CardActivatePswActivity.class, bundle);
                        }
                    }
                });
            } else if ("2".equals(bean.getStatus())) {
                // Status "2" starts a face check. The card's id is stored in cardId first, so
                // unlockException can use it once the result returns.
                holder.setVisible(R.id.tv_state, true);
                holder.setTag(R.id.tv_state, bean);
                holder.setCompoundDrawables(R.id.tv_state, null, null, ContextCompat.getDrawable(getActivity(), R.mipmap.image_arrow_right), null);
                holder.setOnClickListener(R.id.tv_state, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardMyList.DataListBean data = (CardMyList.DataListBean) v.getTag();
                        Intent intent = new Intent(mContext, FaceGuideActivity.class);
                        intent.putExtra("target", "match");
                        cardId = data.getCardId();
                        faceLauncher.launch(intent);
                    }
                });
            } else {
                // Other statuses clear the arrow, the listener, the clickable state and the tag,
                // which a recycled holder may still carry from a status-"9" or status-"2" card.
                holder.setVisible(R.id.tv_state, true);
                holder.setCompoundDrawables(R.id.tv_state, null, null, null, null);
                View tvState = holder.getView(R.id.tv_state);
                tvState.setOnClickListener(null);
                tvState.setClickable(false);
                tvState.setTag(null);
            }
            holder.setText(R.id.tv_name, bean.getKindName());
            holder.linkify(R.id.tv_name);
            holder.setVisible(R.id.cl_content, true);
            holder.setVisible(R.id.cl_add, false);

            TextView tvName = holder.getView(R.id.tv_name);
            // custType "2" adds a handbag icon before the name; otherwise the icon is cleared,
            // because the holder may have been reused.
            if (bean.getCustType().equals("2")) {
                tvName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.ic_handbag_small), null, null, null);
            } else {
                tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            holder.setImageUrl(R.id.iv_card_img, bean.getCardImage());
            holder.setText(R.id.tv_exp, "EXP: " + bean.getExpiredDate());
            holder.setVisible(R.id.ll_exp, true);
            // Opens ReplaceCardActivity with this card's id and masked number, launched through
            // faceLauncher.
            holder.setOnClickListener(R.id.ll_exp, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ReplaceCardActivity.class);
                    intent.putExtra("cardId", bean.getCardId());
                    intent.putExtra("cardNo", bean.getCardMaskNo());
                    faceLauncher.launch(intent);
                }
            });
        }
    }


    private boolean isRealName() {
        UserStatus userStatus = (UserStatus) ACacheUtil.get(mContext).getAsObject(AppConstants.USER_STATUS);
        if (userStatus != null) {
            if ("3".equals(userStatus.getData().getInfoStatus()) || "5".equals(userStatus.getData().getInfoStatus())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemClickData(View view, RecyclerView.ViewHolder holder, int position) {
        // Tapping the add entry needs real-name status. With a numeric referredBy, the user goes
        // to VerifyCardActivity; otherwise to RepCodeActivity. Without real-name status, the
        // dialog is shown instead.
        if (position == adapter.getDataCount() - 1) {
            if (AccountUtil.isRealName(mContext)) {
                UserStatus userStatus2 = BaseApplication.getUserStatus2();
                if (userStatus2.getData().getReferredBy() != null && RegexUtil.isNumChar(userStatus2.getData().getReferredBy())) {
                    startActivity(VerifyCardActivity.class);
                } else {
                    startActivity(RepCodeActivity.class);
                }
            } else {
                sureDialog(getString(R.string.un_real_name));
            }
        } else {
            // Status is checked before type. Status "9" opens activation, and status "2" starts a
            // face check. cardType "0", "test" or "2" opens CardDetailActivity. Example: a card
            // with cardType "5" and another status opens ExternalCardDetailActivity.
            CardMyList.DataListBean bean = (CardMyList.DataListBean) adapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Card", bean);
            if ("9".equals(bean.getStatus())) { //待激活
                if(bean.getPwdRule().equals("2")){
                    startActivity(CardActivateActivity.class, bundle);
                }else{
                    startActivity(CardActivatePswActivity.class, bundle);
                }
            } else if ("2".equals(bean.getStatus())) {
                Intent intent = new Intent(mContext, FaceGuideActivity.class);
                intent.putExtra("target", "match");
                cardId = bean.getCardId();
                faceLauncher.launch(intent);
            } else if (bean.getCardType().equals("0") || bean.getCardType().equals("test")) {
                startActivity(CardDetailActivity.class, bundle);
            } else if (bean.getCardType().equals("2")) {
                startActivity(CardDetailActivity.class, bundle);
            } else {
                startActivity(ExternalCardDetailActivity.class, bundle);
            }
        }

    }

    /**
     * Without real-name status, the dialog is shown instead of the menu. Menu item id 0 is apply
     * and id 1 is the record list.
     */
    private void showPopMenu(View v) {
        if (!AccountUtil.isRealName(getActivity())) {
            sureDialog(getString(R.string.un_real_name));
        } else {
            PopupMenu popupMenu = new PopupMenu(getActivity(), v);
            popupMenu.setGravity(Gravity.END);
            Menu menu = popupMenu.getMenu();
            menu.add(0, 0, 0, getString(R.string.apply)).setIcon(R.mipmap.ic_card_blue);
            menu.add(0, 1, 0, getString(R.string.check_the_record)).setIcon(R.mipmap.ic_recording);
            popupMenu.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == 0) {
                    // 申请
                    UserStatus userStatus2 = BaseApplication.getUserStatus2();
                    // Applying follows the same referredBy rule as the add entry, with
                    // ApplyCardActivity in place of VerifyCardActivity.
                    if (userStatus2.getData().getReferredBy() != null && RegexUtil.isNumChar(userStatus2.getData().getReferredBy())) {
                        startActivity(ApplyCardActivity.class);
                    } else {
                        startActivity(RepCodeActivity.class);
                    }
                } else {
                    //记录
                    startActivity(CardRecordActivity.class);
                }

                return true;
            });
            popupMenu.show();
        }


    }

    private void sureDialog(String message) {
        // The dialog and its listeners are created once and reused. Each call only replaces the
        // title text before showing it.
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
                    // Confirming dismisses the dialog and then opens the next screen; cancelling
                    // only dismisses it.
                    sureAndCancelDialog.dismiss();
                    if("walletApp1".equals("partnerApp")) {
                        //跳实名
                        startActivity(FkkycActivity.class);
                    }else{
                        startActivity(MineAccountSettingActivity.class);
                    }

                }
            });
        }
        ((TextView) sureAndCancelDialog.getView(R.id.title)).setText(message);
        sureAndCancelDialog.show();
    }

    @Override
    public boolean onItemLongClickData(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void initPresenter() {
        // Another screen can post REFRESH_CARD to reload this list.
        mRxManager.on(AppConstants.REFRESH_CARD, (String s) -> {
            refresh();
        });
    }

    @Override
    public void initTitle(TitleLayout title) {
        // The title bar is hidden. The right button is still set, and its tap opens showPopMenu.
        setBackGround(R.color.white);
        title.setBackButtonVisibility(false);
        title.setTitle(getString(R.string.card));
        title.setVisibility(View.GONE);
        title.setRightButton(R.drawable.ic_add, v -> {
            showPopMenu(v);
        });
    }

    @Override
    public void loadData() {
        get();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The list reloads each time the fragment resumes, so it shows changes made in the screens
        // opened from it.
        refresh();
    }

    /**
     * This is set just before each face-check launch, and unlockException reads it when the result
     * arrives.
     */
    private String cardId;
    ActivityResultLauncher<Intent> faceLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // A result other than RESULT_OK does nothing.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    unlockException();
                }
            });
    private void unlockException() {
        // On failure, only refreshLoadComplete is called and no message is shown. On success, the
        // response message appears as a toast.
        mRxManager.add(AppModel.getDefault().exceptionCardUnlock(cardId).compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<LoginToken>(mContext, false) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        refreshLoadComplete();
                    }

                    @Override
                    protected void onSuccess(LoginToken data) {
                        showShortToast(data.getRspmsg());
                    }
                }));
    }

}
