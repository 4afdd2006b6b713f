/*
 * Shows the user's UnionPay cards as a single-page list that always ends with one placeholder row.
 * Loading starts from loadData or from a REFRESH_CARD_LIST event, and both go through get(). Every
 * network result, success or failure, passes through addLastAddCard, which appends the shared
 * lastBean instance before handing the list to the adapter. convertData and onItemClickData both
 * treat the last adapter position as that placeholder. This works only because lastBean is always
 * appended last.
 */
package com.lorvitia.wallet.ui.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import rx.functions.Action1;

import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseListFragment;
import com.lorvitia.wallet.entity.UnionPayCard;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.ui.activities.ApplyCardActivity;
import com.lorvitia.wallet.ui.activities.CardActivatePswActivity;
import com.lorvitia.wallet.ui.activities.CardRecordActivity;
import com.lorvitia.wallet.ui.activities.FkkycActivity;
import com.lorvitia.wallet.ui.activities.MineAccountSettingActivity;
import com.lorvitia.wallet.ui.activities.RepCodeActivity;
import com.lorvitia.wallet.ui.activities.UnionPayCardDetailActivity;
import com.lorvitia.wallet.utils.ACacheUtil;
import com.lorvitia.wallet.utils.AccountUtil;
import com.lorvitia.wallet.utils.RegexUtil;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class UnionPayCardFragment extends BaseListFragment {
    private SureAndCancelDialog sureAndCancelDialog;

    // Placeholder item kept at the end of the list
    private UnionPayCard.Card lastBean     = new UnionPayCard.Card();

    @Override
    public void initPresenter() {
        // Subscribing here lets other screens post REFRESH_CARD_LIST to reload the card list
        // without recreating this fragment.
        mRxManager.onEvent(AppConstants.REFRESH_CARD_LIST, new Action1<String>() {
            @Override
            public void call(String o) {
                get();
            }
        });
    }

    @Override
    public boolean canLoadMore() {
        // Paging is off: get() sends pageNo and pageSize once, and the whole result is treated as
        // the full list.
        return false;
    }

    @Override
    public void loadData() {
        get();
    }

    private void get() {
        mRxManager.add(AppModel.getDefault().unionPayCardList(pageNo+"", pageSize+"")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<UnionPayCard>(mContext, isShowLoading) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        // A failed request still builds a list, so the placeholder row and
                        // empty-state text appear just as they would for an empty response.
                        List<UnionPayCard.Card> list = new ArrayList<>();
                        addLastAddCard(list);
                        refreshLoadComplete();
                    }

                    @Override
                    protected void onSuccess(UnionPayCard user) {
                        List<UnionPayCard.Card> list = user.getDataList();
                        // A null dataList is replaced with an empty list so addLastAddCard can
                        // always append to it.
                        if (list==null) {
                            list = new ArrayList<>();
                        }
                        addLastAddCard(list);
                    }
                }));
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_card_list;
    }

    private boolean isRealName(){
        // Reads the cached user status; with no cached object the method returns false.
        UserStatus cardStatusBean = (UserStatus) ACacheUtil.get(mContext).getAsObject(AppConstants.USER_STATUS);
        if(cardStatusBean!=null ){
            // Only info statuses "3" and "5" count as real-name verified; any other value returns
            // false.
            if(("3".equals(cardStatusBean.getData().getInfoStatus()) || "5".equals(cardStatusBean.getData().getInfoStatus()))) {
                return true;
            }
        }
        return false;
    }

    public void addLastAddCard(List<UnionPayCard.Card> list){
        // Removing the sentinel from the adapter first keeps a second copy from being added when
        // the list is reloaded. The adapter may still be null on the first load.
        if (adapter!=null){
            adapter.remove(lastBean);
        }
        // Example: two cards [A, B] become [A, B, lastBean], so getDataCount() is 3 and position 2
        // is the placeholder. An empty result becomes [lastBean] with a count of 1.
        list.add(lastBean);
        setData(list);
    }

    @Override
    public void convertData(ViewHolder holder, Object itemData, int position) {
        holder.clearImage(R.id.iv_card_img);
        holder.setVisible(R.id.tv_empty, false);
        // The last position is always lastBean, which has no card data, so both the card content
        // and the add area are hidden for it.
        if (position==adapter.getDataCount()-1){
            holder.setVisible(R.id.cl_content, false);
            holder.setVisible(R.id.cl_add, false);

            // A count of 1 means the placeholder is the only row, so the empty-state text is shown
            // instead.
            if (adapter.getDataCount()==1){
                holder.setVisible(R.id.cl_add, false);
                holder.setVisible(R.id.tv_empty, true);
            }
        }else {
            final UnionPayCard.Card card = (UnionPayCard.Card) itemData;
            holder.setText(R.id.tv_num_card, card.getMaskedPan());

            // Token state "9" makes the state label tappable. The listener reads the card back
            // from the view tag, so it gets whichever card is currently bound to this recycled
            // holder.
            if ("9".equals(card.getTokenState())) {
                holder.setVisible(R.id.tv_state, true);
                holder.setTag(R.id.tv_state, card);
                holder.setCompoundDrawables(R.id.tv_state, null, null, ContextCompat.getDrawable(getActivity(),R.mipmap.image_arrow_right), null);
                holder.setText(R.id.tv_state, card.getTokenStateDesc());

                holder.setOnClickListener(R.id.tv_state, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UnionPayCard.Card card1 = (UnionPayCard.Card) v.getTag();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Card", card1);
                        startActivity(CardActivatePswActivity.class, bundle);
                    }
                });
            }else {
                // Recycled holders may still carry the arrow and listener from an earlier
                // state-"9" card. Clearing the listener, clickability and drawables here stops a
                // tap from opening the wrong card.
                holder.setVisible(R.id.tv_state, true);
                holder.setOnClickListener(R.id.tv_state, null);
                holder.getView(R.id.tv_state).setClickable(false);
                holder.setText(R.id.tv_state, card.getTokenStateDesc());

                holder.setCompoundDrawables(R.id.tv_state, null, null, null, null);
            }

            holder.setText(R.id.tv_state,card.getTokenStateDesc());


            // The name field is filled, then hidden and reset right away, so it never shows on a
            // card row.
            holder.setText(R.id.tv_name, card.getCardFaceId());

            holder.setVisible(R.id.tv_name, false);
            holder.resetView(R.id.tv_name);

            holder.setVisible(R.id.cl_content, true);
            holder.setVisible(R.id.cl_add, false);
            // Only a defaultCard value of exactly 1 shows the default badge.
            if (card.getDefaultCard() == 1) {
                holder.setVisible(R.id.tv_default, true);
            } else {
                holder.setVisible(R.id.tv_default, false);
            }



            // On a device with HCE support, a card with an empty HCE token id gets the
            // not-activated note appended. For example, a description of "Active" becomes "Active
            // (" + nfc_not_activaed + ") ". This replaces the state text set above.
            if(getActivity().getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_NFC_HOST_CARD_EMULATION)){
                if(StringUtil.isEmpty(card.getHceTokenId())) {
                    holder.setText(R.id.tv_state, card.getTokenStateDesc() +  " (" + getString(R.string.nfc_not_activaed) + ") ");
                }
            }

            holder.setImageUrl(R.id.iv_card_img,card.getImgUrl());


        }
    }

    @Override
    public void onItemClickData(View view, RecyclerView.ViewHolder vHolder, int position) {
        // Taps on the placeholder row are ignored, and every other row opens the detail screen
        // with the card under the key "data".
        if(position== adapter.getDataCount()-1){
            return;
        }
        UnionPayCard.Card card = (UnionPayCard.Card) adapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", card);
        startActivity(UnionPayCardDetailActivity.class, bundle);
    }

    @Override
    public boolean onItemLongClickData(View view, RecyclerView.ViewHolder vHolder, int position) {
        return false;
    }

    @Override
    public void initTitle(TitleLayout titleLayout) {
        // The title is set but the whole title bar is then hidden with GONE.
        setBackGround(R.color.white);
        titleLayout.setBackButtonVisibility(false);
        titleLayout.setTitle(getString(R.string.card));
        titleLayout.setVisibility(View.GONE);
    }

    private void showPopMenu(View v) {
        // Users who are not real-name verified get the prompt dialog instead of the menu and stay
        // on this screen.
        if (!AccountUtil.isRealName(getActivity())) {
            sureDialog(getString(R.string.un_real_name));
            return;
        }
        PopupMenu popup = new PopupMenu(getActivity(), v);
        popup.setGravity(Gravity.END);
        Menu menu = popup.getMenu();
        // The menu item ids double as actions: 0 opens the apply flow and 1 opens the card
        // records.
        menu.add(0, 0, 0, getString(R.string.apply)).setIcon(R.mipmap.ic_card_blue);
        menu.add(0, 1, 0, getString(R.string.check_the_record)).setIcon(R.mipmap.ic_recording);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == 0) {
                    UserStatus userStatus2 = BaseApplication.getUserStatus2();
                    // A card application goes straight to ApplyCardActivity only if referredBy is
                    // present and passes RegexUtil.isNumChar. Otherwise the user is sent to
                    // RepCodeActivity first.
                    if(userStatus2.getData().getReferredBy()!=null && RegexUtil.isNumChar(userStatus2.getData().getReferredBy())){
                        startActivity(ApplyCardActivity.class);
                    }else{
                        startActivity(RepCodeActivity.class);
                    }
                } else {
                    startActivity(CardRecordActivity.class);
                }
                return true;
            }
        });
        popup.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The base-class refresh runs on every resume, not only the first time the fragment is
        // shown.
        refresh();
    }

    private void sureDialog(String message) {
        // The dialog and its listeners are built only once and reused. Each call just replaces the
        // message text before showing it.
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
                    // The sure button dismisses the dialog before starting the next screen, so the
                    // dialog is not left open behind it.
                    sureAndCancelDialog.dismiss();
                    if("walletapp1".equals("partnerapp")){
                        startActivity(FkkycActivity.class);
                    }else{
                        startActivity(MineAccountSettingActivity.class);
                    }
                }
            });
        }
        TextView tvContent = (TextView) sureAndCancelDialog.getView(R.id.title);
        tvContent.setText(message);
        sureAndCancelDialog.show();
    }
}
