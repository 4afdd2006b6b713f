/*
 * Lets the user pick a payment card and hands the choice back to the calling screen as an activity
 * result. initData binds the views and reads the caller's options. Every onResume then fetches the
 * external card list and the internal card list in two separate requests, and builds a fresh
 * adapter for the matching RecyclerView when each response arrives. Those adapters are attached to
 * recyclers that initData looks up, so that lookup has to happen first. Tapping a row packs the
 * chosen bean into a Bundle under a type-specific key with an isExternal flag, sets
 * ResultCodes.SELECT_CARD and finishes. The two footer rows instead open screens for binding a new
 * card or an external account.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.adapters.ExternalSelectAdapter;
import com.lorvitia.wallet.adapters.InternalSelectAdapter;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CardMyList;
import com.lorvitia.wallet.entity.ECardList;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.recyclerview.MultiItemTypeAdapter;
import com.lorvitia.wallet.utils.RegexUtil;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.List;

public class SelectCardActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private RecyclerView internalRecycler;
    private RelativeLayout bindNewCardLayout;
    private ImageView titleIcon;
    private TextView bindNewCardText;
    private RecyclerView externalRecycler;
    private RelativeLayout bindAccountLayout;
    private ImageView bindAccountIcon;
    private TextView bindAccountText;

    private ExternalSelectAdapter externalAdapter;
    private InternalSelectAdapter internalAdapter;
    /**
     * Holds the internal list from the latest successful loadCards response and is replaced on
     * each success.
     */
    private List<CardMyList.DataListBean> cardList;
    /**
     * Defaults to true, so the external list and the bind-account row are shown when the caller
     * passes no "external_account" extra.
     */
    private Boolean externalAccount = true;
    /**
     * Sent as the second argument of findCard and taken from the caller's "card_type" extra. It is
     * an empty string when none is given.
     */
    private String cardType = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_card;
    }


    @Override
    public void initView() {
    }

    @Override
    protected void onResume() {
        // Both lists are reloaded each time the screen comes to the front, so a card bound in the
        // screens opened from onViewClicked shows up after returning. Each reload builds new
        // adapters rather than updating the old ones.
        super.onResume();
        loadECards();
        loadCards();
    }

    private void loadECards() {
        // This request runs even when externalAccount is false; only the views that show its
        // result are hidden.
        RxHelper.add(AppModel.getDefault().eCardLst()
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<ECardList>(baseContext, isRefresh) {

                    @Override
                    protected void onFailure(String code, String msg) {
                        // On failure only the server message is shown. Any external list already
                        // on screen stays as it was.
                        showShortToast(msg);
                    }

                    @Override
                    protected void onSuccess(ECardList eCardList) {
                        setupExternalAdapter(eCardList.getData());
                    }
                }));
    }

    /**
     * Load data of the cards that are bound internally.
     */
    private void loadCards() {
        RxHelper.add(AppModel.getDefault().findCard("0", cardType)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<CardMyList>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        // A failure here just ends the loading state, with no message, and leaves
                        // the internal list unchanged.
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(CardMyList cardMyList) {
                        cardList = cardMyList.getData();
                        setupInternalAdapter(cardList);
                    }
                }));
    }

    /**
     * Shows the external cards; picking one returns it to the caller.
     *
     * @param cards List of cards that are bound externally
     */
    private void setupExternalAdapter(List<ECardList.ECardBean> cards) {
        externalAdapter = new ExternalSelectAdapter(this, R.layout.item_select_pay, cards);
        externalAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // The cast needs the bean to implement Serializable, or it fails at click time.
                // The caller must read this literal key, and isExternal tells it which of the two
                // keys to look for.
                bundle.putSerializable("ECardList.ECardBean", (Serializable) cards.get(position));
                bundle.putBoolean("isExternal", true);
                Intent intent = new Intent();
                intent.putExtra("bundle", bundle);
                // The result code is ResultCodes.SELECT_CARD, not RESULT_OK, so the caller's
                // onActivityResult has to compare against that constant.
                setResult(ResultCodes.SELECT_CARD, intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        externalRecycler.setAdapter(externalAdapter);
    }

    /**
     * Shows the internal cards; picking one returns it to the caller.
     *
     * @param cards List of cards that are bound internally
     */
    private void setupInternalAdapter(List<CardMyList.DataListBean> cards) {
        internalAdapter = new InternalSelectAdapter(this, R.layout.item_select_pay, cards);
        internalAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // Same result shape as the external path, but under the "CardMyList.DataListBean"
                // key with isExternal false.
                bundle.putSerializable("CardMyList.DataListBean", (Serializable) cards.get(position));
                bundle.putBoolean("isExternal", false);
                Intent intent = new Intent();
                intent.putExtra("bundle", bundle);
                setResult(ResultCodes.SELECT_CARD, intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                return false;
            }
        });
        internalRecycler.setAdapter(internalAdapter);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(R.id.title);
        internalRecycler = (RecyclerView) findViewById(R.id.rv_internal);
        bindNewCardLayout = (RelativeLayout) findViewById(R.id.rl_bind_new_card);
        titleIcon = (ImageView) findViewById(R.id.icon);
        bindNewCardText = (TextView) findViewById(R.id.tv_bind_new_card);
        externalRecycler = (RecyclerView) findViewById(R.id.rv_external);
        bindAccountLayout = (RelativeLayout) findViewById(R.id.rl_bind_account);
        bindAccountIcon = (ImageView) findViewById(R.id.icon1);
        bindAccountText = (TextView) findViewById(R.id.tv_bind_account);

        internalRecycler.setLayoutManager(new LinearLayoutManager(baseContext));
        externalRecycler.setLayoutManager(new LinearLayoutManager(baseContext));
        // Read the options passed by the caller
        Bundle intent = getIntent().getExtras();
        // Extras are null when the activity is started without any, and then the field defaults
        // (true and "") stay in place.
        if (intent != null) {
            externalAccount = intent.getBoolean("external_account", true);
            cardType = intent.getString("card_type", "");
        }
        // Only the external recycler and the bind-account row depend on this flag. The internal
        // list and the bind-new-card row are always visible.
        if (externalAccount) {
            externalRecycler.setVisibility(View.VISIBLE);
            bindAccountLayout.setVisibility(View.VISIBLE);
        } else {
            externalRecycler.setVisibility(View.GONE);
            bindAccountLayout.setVisibility(View.GONE);
        }
        // Both rows share onViewClicked, which dispatches on the clicked view's id.
        bindNewCardLayout.setOnClickListener(this::onViewClicked);
        bindAccountLayout.setOnClickListener(this::onViewClicked);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_bind_new_card:
                // a numeric referrer goes straight to card verification
                UserStatus status = BaseApplication.getUserStatus2();
                // A null referredBy fails the first test and opens RepCodeActivity. A value that
                // passes RegexUtil.isNumChar opens VerifyCardActivity.
                if (status.getData().getReferredBy() == null || !RegexUtil.isNumChar(status.getData().getReferredBy())) {
                    navigateTo(RepCodeActivity.class);
                } else {
                    navigateTo(VerifyCardActivity.class);
                }

                break;
            case R.id.rl_bind_account:
                navigateTo(AddExternalAccountActivity.class);
                break;

        }
    }

    @Override
    protected void onRefreshData() {

    }
}
