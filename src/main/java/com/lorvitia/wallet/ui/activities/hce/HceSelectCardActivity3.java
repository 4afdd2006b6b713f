/*
 * Lets the user pick one of their active HCE payment tokens on a swipeable card pager and keeps
 * the chosen token ready for tap payment. On start it reads the active tokens from the SDK and
 * fetches the account's card list from the server. It pairs each card with the token whose ID
 * matches, building two index-aligned lists that feed the pager adapter. Selecting a page checks
 * whether that token needs its limited-use key replenished: if so, it asks the server for new key
 * data using the SDK's LUK secret and hands that data back to the SDK; otherwise it makes the
 * token the SDK default. A STOP_HCE_EVENT stops the NFC service and starts polling for a new
 * transaction every 3 seconds, with a 60-second timeout. handler4 carries the delayed callbacks
 * and is cleared on cancel, success and destroy.
 */
package com.lorvitia.wallet.ui.activities.hce;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import common.ActivityStack;
import constants.AppConstants;

import com.bumptech.glide.Glide;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.baseview.ProgressHudHelper;
import com.lorvitia.wallet.entity.CardTrans;
import com.lorvitia.wallet.entity.HceLastTrans;
import com.lorvitia.wallet.entity.ReplenishLUK;
import com.lorvitia.wallet.entity.UnionPayCard;
import com.lorvitia.wallet.service.NfcHceService;
import com.lorvitia.wallet.ui.MainActivity;
import com.lorvitia.wallet.ui.activities.SuccessActivity;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.RippleView;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.valdenix.hcesdk.api.Token;
import com.valdenix.hcesdk.api.service.HceApiService;
import com.valdenix.hcesdk.callback.StatusCallback;
import com.valdenix.hcesdk.exception.NoActiveCardException;
import com.valdenix.hcesdk.exception.NoCardException;
import com.valdenix.hcesdk.exception.NoMoreTokenException;

import rxhelper.CountDownTimer2;
import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class HceSelectCardActivity3 extends BaseActivity {

    private ViewPager2 viewPager;
    private ExtendedFloatingActionButton fab;
    ViewPager2Adapter adapter;
    /**
     * Starts as every active SDK token and is later replaced by only the tokens matched to a
     * server card, so index i here always belongs to index i of filteredCards.
     */
    List<Token> tokens = new ArrayList<>();
    /**
     * Full server card list; checkTokenAndReplenish searches this list, not filteredCards.
     */
    List<UnionPayCard.Card> cards = new ArrayList<>();
    /**
     * Appended in match order and shared by reference with the adapter, so it must stay the same
     * length and order as tokens.
     */
    List<UnionPayCard.Card> filteredCards = new ArrayList<>();
    private UnionPayCard.Card currentCard;
    private Token currentToken;
    private TitleLayout titleLayout;
    private RippleView rippleView;
    private TextView swipeHintView;
    private TextView balanceView;

    BottomSheetDialog waitingDialog;
    private ProgressHudHelper loadingDialog6;
    /**
     * Token to replenish, set when the delayed replenish runs; fetchReplenishLuk copies it into a
     * final local so its server callback uses that token even if this field changes.
     */
    private Token replenishToken;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hce_select_card;
    }

    @Override
    public void initView() {
    }


    /**
     * Create time of the newest transaction seen by loadLastTrans; polling treats any different
     * newest time as a new payment, so while this is still empty any returned transaction counts
     * as new.
     */
    private String lastTransTime = "";


    @Override
    public void initData(Bundle savedInstanceState) {
        viewPager = findViewById(R.id.vp2);
        fab = findViewById(R.id.fab);
        titleLayout = findViewById(R.id.title);
        rippleView = findViewById(R.id.ripple_view);
        swipeHintView = findViewById(R.id.tv_swipe_hint);
        balanceView = findViewById(R.id.tv_balance);

        // Tokens are read from the SDK before the server list arrives; loadUnionPayCards filters
        // them later.
        tokens = HceApiService.getInstance().getAllActiveTokens();
        new ViewPager2Adapter(this, tokens, filteredCards);
        // Asynchronous; the pager is built only in its success callback, and a failure closes the
        // activity.
        loadUnionPayCards();

        fab.setVisibility(View.GONE);

        BaseApplication.setActive(true);

        subscribeEvents();


        // NfcHceService runs while this screen is open and is stopped in onStopHce and onDestroy.
        Intent intent = new Intent(this, NfcHceService.class);
        startService(intent);



        // Automatic rotation on load
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(swipeHintView, "rotation", 0f, 10f, -10f, 6f, -6f, 3f, -3f, 0f);
        // The keyframes swing the hint by 10, 6 and 3 degrees each way and settle at 0 over one
        // second.
        rotateAnimator.setDuration(1000);
        rotateAnimator.setStartDelay(500); // Add a delay before starting the animation
        rotateAnimator.start();


        swipeHintView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.focus_on));

    }


    /**
     * Tolerates a null dialog because the waiting dialog is created only once polling starts.
     */
    private void dismissDialog() {
        if (waitingDialog != null)
            waitingDialog.dismiss();
    }

    private void loadUnionPayCards() {
        rxManager.add(AppModel.getDefault().unionPayCardList("1", "20")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<UnionPayCard>(baseContext, isRefresh) {

                    @Override
                    protected void onFailure(String code, String msg) {
                        showShortToast(msg);
                        finish(); // Force close if data load fails
                    }

                    @Override
                    protected void onSuccess(UnionPayCard cardList) {
                        cards = cardList.getDataList();

                        // Each match appends to both lists together, which keeps them aligned; a
                        // card matching two tokens appears twice. Example: cards [A, B] and tokens
                        // [t1, t2] where only B matches t1 give tokens [t1] and filteredCards [B].
                        List<Token> tempTokens = new ArrayList<>();
                        for (UnionPayCard.Card card : cards) {
                            for (Token token : tokens) {
                                if (card.getUpTokenId().equals(token.getTokenID())) {
                                    tempTokens.add(token);
                                    filteredCards.add(card);
                                }
                            }
                        }

                        // With no matched pair the activity closes and tokens stays unfiltered.
                        if (filteredCards.size() < 1) {
                            showLongToast(getString(R.string.no_any_hce));
                            finish();
                        } else {
                            // Replacing the field means the pager and onPageSelected index the
                            // filtered list, not the full SDK list.
                            tokens = tempTokens;
                            setupViewPager();
                        }
                    }
                }));
    }

    private void setupViewPager() {


        if (tokens.size() > 0) {
            rippleView.setVisibility(View.VISIBLE);
            // The first token is preselected; currentCard is assigned only when a page-selected
            // callback runs.
            currentToken = tokens.get(0);
            adapter = new ViewPager2Adapter(this, tokens, filteredCards);
            viewPager.setAdapter(adapter);

            viewPager.setOffscreenPageLimit(1);

            // Child 0 is the pager's internal RecyclerView; turning off clipping and adding 60 px
            // side padding lets the neighbouring cards show at the edges.
            RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
            recyclerView.setClipToPadding(false);
            recyclerView.setPadding(60, 0, 60, 0); // Padding for peeking effect
            recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // The same position indexes both aligned lists, then the new token is checked
                    // for replenishment.
                    currentToken = tokens.get(position);
                    currentCard = filteredCards.get(position);
                    checkTokenAndReplenish();
                }
            });

            // Without extras the pager stays on the first card.
            if (getIntent().getExtras() == null)
                return;

            // The "id" extra selects a card by server ID; the loop does not break, so the last
            // matching index wins.
            String cardId = getIntent().getExtras().getString("id", "");
            if (!cardId.isEmpty()) {
                for (int i = 0; i < filteredCards.size(); i++) {
                    if (filteredCards.get(i).getId().equals(cardId)) {
                        viewPager.setCurrentItem(i);
                    }
                }
            }
        }

    }

    @Override
    protected void onRefreshData() {

    }

    Handler handler4 = new Handler();

    /**
     * tokenId is the card's HCE token ID sent to the server, while the SDK calls use
     * replenishToken. If the SDK returns the literal text "lukSecret", the call is repeated once,
     * and a second such result shows an error and stops before any server request.
     */
    private void fetchReplenishLuk(String tokenId) {
        String lukSecret = "";
        final Token token = replenishToken;
        //Get LUK secret from SDK for token replenishment
        try {
            lukSecret = HceApiService.getInstance().tokenValidForProcessing(token).getLukSecret();
            if (lukSecret.equals("lukSecret")) {
                lukSecret = HceApiService.getInstance().tokenValidForProcessing(token).getLukSecret();
            }
            if (lukSecret.equals("lukSecret")) {
                loadingDialog6.dismissCurrent();
                showLongToast("LUK ERROR");
                return;
            }
            // Newlines are stripped from the secret before it is sent.
            lukSecret = lukSecret.replace("\n", "");

        } catch (NoCardException e) {
            e.printStackTrace();
            loadingDialog6.dismissCurrent();
            return;
        }
        rxManager.add(AppModel.getDefault().UPReplenishTokenLuk(tokenId, lukSecret)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<ReplenishLUK>(baseContext, false) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        loadingDialog6.dismissCurrent();
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(ReplenishLUK data) {
                        loadingDialog6.dismissCurrent();
                        // The SDK token ID and the server response go to replenishTokenLuk, which
                        // installs the new key.
                        replenishTokenLuk(token.getTokenID(), data);
                    }

                }));

    }


    /**
     * Posted on handler4 60 seconds after polling starts; it runs unless success or cancel clears
     * the handler first.
     */
    private void onTimeout() {
        Bundle transBundle = new Bundle();
        dismissDialog();
        showLongToast(getString(R.string.time_out));
        finish();
    }

    private void replenishForCard(UnionPayCard.Card card) {
        fetchReplenishLuk(card.getHceTokenId());

    }

    /**
     * Returns to MainActivity and drops pending handler4 work, both the timeout and any delayed
     * replenish.
     */
    private void onCancelClicked(View v) {
        ActivityStack.getInstance().returnToActivity(MainActivity.class);
        handler4.removeCallbacksAndMessages(null);
    }

    /**
     * The event string is not used; stopping the NFC service is followed directly by polling for
     * the payment result.
     */
    private void onStopHce(String event) {
        Intent intent = new Intent(this, NfcHceService.class);
        stopService(intent);

        startPolling();

    }

    /**
     * Shows the waiting sheet, then queries the latest transaction for the current card every 3000
     * ms through CountDownTimer2, registered on rxManager.
     */
    private void startPolling() {
        showWaitingDialog();
        CountDownTimer2.interval(3000, rxManager, new CountDownTimer2.OnTickListener() {
            @Override
            public void onTick(long counter) {
                rxManager.add(AppModel.getDefault().hceTrans(currentCard.getHceTokenId(), "1", "1")
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new RxHandleSubscriber<CardTrans>(baseContext, false) {
                            @Override
                            protected void onFailure(String code, String msg) {
                                if (!TextUtils.isEmpty(msg))
                                    showShortToast(msg);
                                onLoadFinished();
                            }

                            @Override
                            protected void onSuccess(CardTrans data) {
                                // A new payment is detected only when the newest transaction's
                                // create time differs from lastTransTime; the same time keeps
                                // polling.
                                if (data.getData() != null && data.getData().size() > 0) {
                                    if (!lastTransTime.equals(data.getData().get(0).getCreateTime())) {

                                        dismissDialog();

                                        Bundle transBundle = new Bundle();
                                        transBundle.putString("status", "1");
                                        transBundle.putString("content", StringUtil.formatAmount(data.getData().get(0).getCurrency(), data.getData().get(0).getAmount()));
                                        transBundle.putString("massage", data.getRspmsg());
                                        navigateTo(SuccessActivity.class, transBundle);
                                        // The pending timeout is cleared so it cannot toast and
                                        // finish after the user has moved to the result screen.
                                        handler4.removeCallbacksAndMessages(null);
                                        finish();

                                    }
                                }
                            }
                        }));
            }
        });

        // cancel if transaction takes more than 1 min
        handler4.postDelayed(this::onTimeout, 60000);
    }

    /**
     * Gives the server's token key to the SDK; on success it calls checkTokenAndReplenish again,
     * which replenishes once more if still needed or otherwise sets the token as default. Failure
     * is ignored.
     */
    private void replenishTokenLuk(String id, ReplenishLUK luk) {
        //Proceed to replenish LUK for users
        try {
            HceApiService.getInstance().replenishTokenLUK(id, luk.getData().getTokenKey(), new StatusCallback<Integer, String>() {
                @Override
                public void failure(String str) {
                }

                @Override
                public void success(Integer num) {
                    checkTokenAndReplenish();
                }
            });
            HceApiService.getInstance().tokenValidForProcessing(null).getLukSecret();
        } catch (
                NoCardException e) {
            e.printStackTrace();
        }
    }

    private void checkTokenAndReplenish() {
        // Refreshes the balance and lastTransTime for the selected card, so later polling compares
        // against this card's newest transaction.
        loadLastTrans(); // loading for timing reference
        try {

            final Token token = currentToken;
            //Check whether the current token needs its LUK replenished

            final boolean replenishTokenLUK = HceApiService.getInstance().tokenValidForProcessing(token).getNeedReplenishTokenLUK();

            if (replenishTokenLUK) {
                //do replenish token luk
                for (UnionPayCard.Card card : cards) {
                    if (card.getUpTokenId().equals(currentToken.getTokenID())) {
                        // The spinner helper is created once and reused for later replenishes.
                        if (loadingDialog6 == null) {
                            loadingDialog6 = new ProgressHudHelper();
                        }
                        loadingDialog6.showHud(loadingDialog6.createCancelableLabeledSpinner(this, getString(R.string.loading), false));
                        // Replenishment starts after 3 seconds; the captured final token keeps the
                        // target fixed even if the user swipes meanwhile.
                        handler4.postDelayed(() -> {
                            replenishToken = token;
                            replenishForCard(card);
                        }, 3000);
                        break;
                    }
                }
            } else {
                // set token as default if no replenishment is needed
                HceApiService.getInstance().setDefaultoken(token);
            }
        } catch (NoMoreTokenException | NoActiveCardException | NoCardException e) {
            // SDK exceptions are only logged, leaving the default token unchanged.
            e.printStackTrace();
        }
    }

    private void loadLastTrans() {
        // Uses currentCard, so it relies on a page having been selected first.
        rxManager.add(AppModel.getDefault().lastTransHce(currentCard.getHceTokenId(), "1", "1")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<HceLastTrans>(baseContext, false) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        if (!TextUtils.isEmpty(msg))
                            showShortToast(msg);
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(HceLastTrans data) {
                        // When StringUtil.Amount0 is true for the max amount, an
                        // insufficient-funds notice is shown in red; otherwise the balance label
                        // and formatted amount are shown in dark text.
                        if (StringUtil.Amount0(data.getData().getMaxAmt())) {
                            balanceView.setTextColor(ContextCompat.getColor(HceSelectCardActivity3.this, R.color.red));
                            balanceView.setText(R.string.insufficient_funds);
                        } else {
                            balanceView.setTextColor(ContextCompat.getColor(HceSelectCardActivity3.this, R.color.text_dark));
                            balanceView.setText(getString(R.string.balance_yue) + ": " + StringUtil.formatAmount(data.getData().getMaxCurr(), data.getData().getMaxAmt()));
                        }

                        // An empty create time keeps the previous reference rather than clearing
                        // it.
                        if (!data.getData().getCreateTime().isEmpty()) {
                            lastTransTime = data.getData().getCreateTime();
                        }

                    }
                }));
    }

    /**
     * Built lazily once and reused. It is not cancelable, so it closes only through its cancel
     * button or dismissDialog.
     */
    private void showWaitingDialog() {
        if (waitingDialog == null) {
            waitingDialog = new BottomSheetDialog(this, R.style.AppBottomSheet);
            waitingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            waitingDialog.setCancelable(false);
            waitingDialog.setContentView(R.layout.dialog_hce_waiting);
            // The bottom-sheet container is made transparent so only the inflated layout's own
            // background shows.
            final View bottomSheet = waitingDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
            bottomSheet.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

            Button btnCancel = waitingDialog.findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(this::onCancelClicked);


        }
        waitingDialog.show();

    }

    private void subscribeEvents() {
        // Ties STOP_HCE_EVENT to onStopHce for as long as rxManager keeps the subscription.
        rxManager.on(AppConstants.STOP_HCE_EVENT, (String event) -> onStopHce(event));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.setActive(false);
        Intent intent = new Intent(this, NfcHceService.class);
        stopService(intent);
        handler4.removeCallbacksAndMessages(null);

    }

    /**
     * Binds each position to the token's masked PAN and the card image at the same index, loaded
     * through Glide; the item count comes from tokens, so both lists must be the same length.
     */
    public static class ViewPager2Adapter extends RecyclerView.Adapter<ViewPager2Adapter.ViewHolder> {
        List<Token> tokens = new ArrayList<>();
        List<UnionPayCard.Card> cards;

        Context context;

        public ViewPager2Adapter(Context context, List<Token> tokens, List<UnionPayCard.Card> cards) {
            this.tokens = tokens;
            this.cards = cards;
            this.context = context;
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {

            AppCompatImageView cardImage;
            AppCompatTextView cardNumber;

            ViewHolder(View itemView) {
                super(itemView);
                cardImage = itemView.findViewById(R.id.iv_card_img);
                cardNumber = itemView.findViewById(R.id.tv_num_card);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            // Text comes from the SDK token and the image from the server card, joined only by
            // their shared index.
            holder.cardNumber.setText(tokens.get(position).getMaskedRealPan());
            Glide.with(context).load(cards.get(position).getImgUrl()).centerInside()
                    .into(holder.cardImage);

        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hce_card, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return tokens.size();
        }
    }
}
