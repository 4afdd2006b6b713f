/*
 * Lets the user pick one of the device's active HCE payment tokens and make it the default for a
 * tap payment. Active tokens from the SDK are filtered against the server's bound-card list, then
 * shown in a ViewPager2 whose current page sets selectedToken. The floating button asks the SDK
 * whether that token needs a new limited-use key. If it does, the screen fetches one from the
 * server, loads it into the SDK and checks again; otherwise it sets the default token and
 * announces it on the rx bus. A transaction notification on the event bus then starts polling the
 * server for the result, which is handed to SuccessActivity.
 */
package com.lorvitia.wallet.ui.activities.hce;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.baseview.ProgressHudHelper;
import com.lorvitia.wallet.entity.HceTransResult;
import com.lorvitia.wallet.entity.ReplenishLUK;
import com.lorvitia.wallet.entity.UnionPayCard;
import com.lorvitia.wallet.ui.activities.SuccessActivity;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.valdenix.hcesdk.api.Token;
import com.valdenix.hcesdk.api.service.HceApiService;
import com.valdenix.hcesdk.callback.StatusCallback;
import com.valdenix.hcesdk.exception.NoActiveCardException;
import com.valdenix.hcesdk.exception.NoCardException;
import com.valdenix.hcesdk.exception.NoMoreTokenException;

import rxhelper.CountDownTimer2;
import rxutil.EventBusManager;
import schedulers.RxSchedulers;

import json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class HceSelectCardActivity extends BaseActivity {

    private ViewPager2 viewPager;
    private TitleLayout titleLayout;
    private ExtendedFloatingActionButton fab;

    ViewPager2Adapter adapter;

    /**
     * Starts as the SDK's active tokens and is replaced by the filtered list once the card list
     * loads; the pager adapter is given this same list.
     */
    List<Token> tokens = new ArrayList<>();
    /**
     * The server's bound cards; sendApdu uses them to map the selected token to its card through
     * UpTokenId.
     */
    List<UnionPayCard.Card> cards = new ArrayList<>();

    /**
     * Stays null until setupViewPager finds at least one token, which is what onFabClick checks
     * before paying.
     */
    private Token selectedToken;
    /**
     * Shared by the replenish flow and the polling flow. It is created only when null and never
     * reset here, so a second flow reuses the helper the first one created.
     */
    private ProgressHudHelper loadingDialog4;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hce_select_card;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        viewPager = findViewById(R.id.vp2);
        fab = findViewById(R.id.fab);
        titleLayout = findViewById(R.id.title);
        titleLayout.setBackButton(R.drawable.ic_close);
        // Read before loadUnionPayCards starts, because its success handler filters this list.
        tokens = HceApiService.getInstance().getAllActiveTokens();
        new ViewPager2Adapter(tokens);
        Log.d(className, "initView: " + JsonUtil.toJson(tokens));

        // The pager is built only in this request's success callback, so until it returns the
        // pager is empty and the button does nothing.
        loadUnionPayCards();


        fab.setOnClickListener(this::onFabClick);
        registerCallbacks();
    }

    private void onFabClick(View view) {
        // With no card in the pager there is no token to pay with, so the tap does nothing.
        if (selectedToken == null) {
            return;
        }
        sendApdu();
    }

    private void replenishCard(UnionPayCard.Card c) {
        fetchLuk(c.getHceTokenId());
    }

    private void onTransactionCallback(String res) {
        pollTransResult();
    }

    private void setupViewPager() {
        // With an empty list no adapter is set and selectedToken stays null.
        if (tokens.size() > 0 ) {
            selectedToken = tokens.get(0);
            adapter = new ViewPager2Adapter(tokens);
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(1); // 缓存 + 1
            // Child 0 of a ViewPager2 is its internal RecyclerView. Padding of 60 px on each side
            // with clipToPadding off lets the neighbouring cards show at the edges.
            RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
            recyclerView.setClipToPadding(false);
            recyclerView.setPadding(60,0,60,0);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback(){

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                    // Dragging hides the button; any other state (settling or idle) brings it
                    // back to its place. GONE is applied only after the fade ends, and VISIBLE is
                    // set before the fade-in so the animation can be seen.
                    if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                        fab.animate()
                                .alpha(0.0f)
                                .translationY(200)
                                .setDuration(100)
                                .withEndAction(this::hideFab)
                                .start();
                    } else {
                        fab.setVisibility(View.VISIBLE);
                        fab.animate()
                                .alpha(1.0f)
                                .translationY(0)
                                .setDuration(200)
                                .start();
                    }

                }

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Keeps selectedToken in step with the visible page; position indexes the same
                    // list the adapter was built from.
                    selectedToken = tokens.get(position);
                }

                private void hideFab() {
                    fab.setVisibility(View.GONE);
                }
            });
        }
    }

    private void loadUnionPayCards() {


        // Asks for page "1" with "20" entries, passed as strings; a failure shows the message and
        // closes the screen.
        rxManager.add(AppModel.getDefault().unionPayCardList("1","20")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<UnionPayCard>(baseContext,isRefresh) {
                    @Override
                    protected void onFailure(String error_code, String msg) {
                        showShortToast(msg);
                        finish();
                    }

                    @Override
                    protected void onSuccess(UnionPayCard data) {
                        cards = data.getDataList();
                        List<Token> resultList = new ArrayList<>();

                        // keep only the active tokens that belong to a bound card
                        for (UnionPayCard.Card card : cards) {
                            // Example: cards with UpTokenIds A and C against SDK tokens A, B, C
                            // give A, C in card order. A token matched by two cards is added
                            // twice.
                            for (Token token : tokens) {
                                if (card.getUpTokenId().equals(token.getTokenID())) {
                                    resultList.add(token);
                                }
                            }
                        }

                        tokens = resultList;

                        setupViewPager();
                    }
                }));

    }


    private void pollTransResult() {
        if (loadingDialog4 == null) {
            loadingDialog4 = new ProgressHudHelper();
            loadingDialog4.showHud(loadingDialog4.createCancelableLabeledSpinner(this, getString(R.string.hce_processed), false));
        }

        // Every 3000 ms a new checkHceTrans request is made for the selected token. The first
        // response dismisses the dialog, opens SuccessActivity and finishes this screen, whose
        // onDestroy clears rxManager and so stops the interval.
        CountDownTimer2.interval(3000, rxManager, new CountDownTimer2.OnTickListener() {
            @Override
            public void onTick(long value) {
                // Each tick reads selectedToken as it is at that moment.
                rxManager.add(AppModel.getDefault().checkHceTrans(selectedToken.getTokenID())
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new RxHandleSubscriber<HceTransResult>(baseContext,false) {
                            @Override
                            protected void onFailure(String error_code, String msg) {
                                loadingDialog4.dismissCurrent();
                                showLongToast(msg);
                                Bundle bundle = new Bundle();
                                // SuccessActivity gets "2" for failure and "1" for success, with
                                // the message under the key "massage" in both cases.
                                bundle.putString("status","2");
                                bundle.putString("massage",msg);
                                navigateTo(SuccessActivity.class,bundle);
                                finish();
                            }

                            @Override
                            protected void onSuccess(HceTransResult data) {
                                loadingDialog4.dismissCurrent();
                                Bundle bundle = new Bundle();
                                bundle.putString("status","1");
                                // Amount and currency are joined with one space, e.g. "12.50" and
                                // "156" give "12.50 156".
                                bundle.putString("content", data.getData().getTrxAmt() + " " + data.getData().getTrxCurrency());
                                bundle.putString("massage",data.getRspmsg());
                                navigateTo(SuccessActivity.class,bundle);
                                finish();
                            }
                        }));

            }
        });
    }

    private void sendApdu() {
        try {
            // The SDK reports whether the selected token's LUK must be replenished; the exceptions
            // caught below are only logged, leaving the screen unchanged.
            boolean needReplenish = HceApiService.getInstance().tokenValidForProcessing(selectedToken).getNeedReplenishTokenLUK();

            if (needReplenish) {
                Log.d(className, "sendApdu: " + needReplenish);
                // processing token replenish logic
                for (UnionPayCard.Card card : cards) {
                    Log.d(className, "sendApdu: " + card.getHceTokenId());
                    Log.d(className, "sendApdu: " + selectedToken.getTokenID());
                    // The card is matched by UpTokenId, but replenishCard sends that card's
                    // HceTokenId to the server. If no card matches, the loop ends and nothing
                    // happens.
                    if (card.getUpTokenId().equals(selectedToken.getTokenID())) {
                        if (loadingDialog4 == null) {
                            loadingDialog4 = new ProgressHudHelper();
                            loadingDialog4.showHud(loadingDialog4.createCancelableLabeledSpinner(this, getString(R.string.loading), false));
                        }

                        // The key fetch starts after a 2000 ms delay while the spinner shows; the
                        // return stops the search at the first matching card.
                        new Handler().postDelayed(() -> replenishCard(card), 2000);
                        return;
                    }
                }

            } else {
                // No replenishment needed: the token becomes the SDK's default and
                // HCE_DEFAULT_TOKEN is posted with a null payload for other subscribers.
                HceApiService.getInstance().setDefaultoken(selectedToken);
                rxManager.rxBus.post(AppConstants.HCE_DEFAULT_TOKEN, null);
            }
        } catch (NoMoreTokenException e) {
            e.printStackTrace();

        } catch (NoActiveCardException e) {
            e.printStackTrace();

        } catch (NoCardException e) {
            e.printStackTrace();

        }
    }


    private void fetchLuk(String tokenId) {
        // If NoCardException is thrown below, the request further down is still sent with this
        // empty value.
        String lukSecret = "";
        try {
            lukSecret = HceApiService.getInstance().tokenValidForProcessing(selectedToken).getLukSecret();
            // the SDK returns the placeholder "lukSecret" when no secret is ready; retry once
            if ( lukSecret.equals("lukSecret")){
                lukSecret = HceApiService.getInstance().tokenValidForProcessing(selectedToken).getLukSecret();
                if ( lukSecret.equals("lukSecret")){
                    showLongToast("获取LUK失败");
                    return;
                }
            }
            // Newlines are stripped from the secret before it goes to the server.
            lukSecret = lukSecret.replace("\n","");
        } catch (NoCardException e) {
            e.printStackTrace();

        }


        // Exchanges the secret for a token key. On success the spinner is dismissed and
        // replenishToken gets selectedToken's id, not the tokenId argument; on failure only a
        // toast remains.
        rxManager.add(AppModel.getDefault().UPReplenishTokenLuk(tokenId, lukSecret)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<ReplenishLUK>(baseContext,false) {
                    @Override
                    protected void onFailure(String error_code, String msg) {
                        loadingDialog4.dismissCurrent();
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(ReplenishLUK data) {
                        loadingDialog4.dismissCurrent();
                        replenishToken(selectedToken.getTokenID(), data);
                    }
                }));
    }

    private void replenishToken(String tokenId, ReplenishLUK luk){



        try {
            // Loads the server's token key into the SDK. On success sendApdu runs again and
            // re-checks the token: one no longer flagged takes the default-token branch, one still
            // flagged goes through the fetch again. A failure is only logged.
            HceApiService.getInstance().replenishTokenLUK(tokenId, luk.getData().getTokenKey() , new StatusCallback<Integer, String>() {
                @Override
                public void success(Integer integer) {
                    sendApdu();
                }

                @Override
                public void failure(String error) {
                    Log.d(className, "failure: " + error);
                }
            });

            HceApiService.getInstance().tokenValidForProcessing(null).getLukSecret();
        } catch (NoCardException e) {
            e.printStackTrace();
        }
    }

    private void registerCallbacks() {
        // The notification's payload is ignored; any HCE_TRANS_NOTIFY event starts polling.
        new EventBusManager().subscribe(AppConstants.HCE_TRANS_NOTIFY, str -> {
            onTransactionCallback(str);
        });
    }

    /**
     * Pager adapter that keeps the caller's list reference rather than its own copy, so its count
     * follows that list.
     */
    public static class ViewPager2Adapter extends RecyclerView.Adapter<ViewPager2Adapter.ViewHolder> {

        List<Token> tokens = new ArrayList<>();

        public ViewPager2Adapter(List<Token> tokens) {
            this.tokens = tokens;
        }

        @NonNull
        @Override
        public ViewPager2Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hce_card, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewPager2Adapter.ViewHolder holder, int position) {
            // Only the masked PAN is bound; ivCard is looked up in the holder but not set here.
            holder.tvCardNum.setText(tokens.get(position).getMaskedRealPan());

        }

        @Override
        public int getItemCount() {
            return tokens.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {

            AppCompatTextView tvCardNum;
            AppCompatImageView ivCard;

            ViewHolder(View itemView) {
                super(itemView);

                ivCard = itemView.findViewById(R.id.iv_card_img);
                tvCardNum = itemView.findViewById(R.id.tv_num_card);

            }
        }
    }

}
