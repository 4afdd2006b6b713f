/*
 * Shows the device's active HCE payment tokens as swipeable cards and lets the user pay with the
 * one in view. initData reads the active tokens from HceApiService and fetches the server card
 * list; loadUnionPayCards keeps only tokens that match a card, then setupCardPager builds the
 * pager, and selectedToken follows the visible page. Tapping the floating button starts
 * NfcHceService, shows a swipe sheet and runs sendApduOrSetDefault. That method either sets the
 * token as default or first fetches a new LUK through the server and the SDK. A SWIPE_DONE bus
 * event closes the sheet, stops the service and polls the server until a transaction amount comes
 * back, then SuccessActivity opens.
 */
package com.lorvitia.wallet.ui.activities.hce;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import constants.AppConstants;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.baseview.ProgressHudHelper;
import com.lorvitia.wallet.entity.HceTransResult;
import com.lorvitia.wallet.entity.ReplenishLUK;
import com.lorvitia.wallet.entity.UnionPayCard;
import com.lorvitia.wallet.service.NfcHceService;
import com.lorvitia.wallet.ui.activities.SuccessActivity;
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
import rxutil.EventBusManager;
import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class HceSelectCardActivity2 extends BaseActivity
{
    ViewPager2Adapter pagerAdapter;
    BottomSheetDialog swipeDialog;
    private ViewPager2 viewPager;
    /**
     * Token on the current pager page. It stays null until setupCardPager finds at least one
     * token, and onFabClick returns early while it is null.
     */
    private Token selectedToken;
    private ExtendedFloatingActionButton fab;
    /**
     * Created lazily by sendApduOrSetDefault or pollHceTransResult, whichever runs first, and
     * never reset. Once it exists, later calls skip showHud and only dismissCurrent is called on
     * it.
     */
    private ProgressHudHelper loadingDialog;

    public HceSelectCardActivity2()
    {
    }

    private Token getSelectedToken()
    {
        return selectedToken;
    }

    private ExtendedFloatingActionButton getFab()
    {
        return fab;
    }

    private ProgressHudHelper getLoadingDialog()
    {
        return loadingDialog;
    }

    private void setSelectedToken(Token selectedToken)
    {
        this.selectedToken = selectedToken;
    }

    private void showCards()
    {
        setupCardPager();
    }

    private void replenishToken(String hceTokenId, ReplenishLUK replenishLUK)
    {
        sendReplenishToken(hceTokenId, replenishLUK);
    }

    private void processDefaultToken()
    {
        sendApduOrSetDefault();
    }

    /**
     * Reads the LUK secret for selectedToken from the SDK, strips newlines and sends it with
     * tokenId to the server. On success the response goes to replenishToken with selectedToken's
     * id, not with tokenId.
     */
    private void replenishTokenLuk(String tokenId)
    {
        // If the SDK throws NoCardException, the secret keeps this initial value and the server
        // request is still sent.
        String lukSecret = "";
        try
        {
            lukSecret = HceApiService.getInstance().tokenValidForProcessing(selectedToken).getLukSecret();
            // A secret equal to the literal "lukSecret" is treated as not ready, so the SDK is
            // asked once more. A second such answer shows a toast and returns before any server
            // call.
            if (lukSecret.equals("lukSecret"))
            {
                lukSecret = HceApiService.getInstance().tokenValidForProcessing(selectedToken).getLukSecret();
                if (lukSecret.equals("lukSecret"))
                {
                    showLongToast("获取LUK失败");
                    return;
                }
            }
            lukSecret = lukSecret.replace("\n", "");
        }
        catch (NoCardException e)
        {
            e.printStackTrace();
        }

        eventBus.add(AppModel.getDefault().UPReplenishTokenLuk(tokenId, lukSecret)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new RxHandleSubscriber<ReplenishLUK>(context, false)
                {
                    @Override
                    protected void onFailure(String code, String errorMsg)
                    {
                        // Both outcomes dismiss the loading hud that sendApduOrSetDefault showed
                        // before scheduling the replenishment.
                        getLoadingDialog().dismissCurrent();
                        showLongToast(errorMsg);
                    }

                    @Override
                    protected void onSuccess(ReplenishLUK replenishLUK)
                    {
                        getLoadingDialog().dismissCurrent();
                        replenishToken(getSelectedToken().getTokenID(), replenishLUK);
                    }
                }));
    }

    /**
     * Starts as every active SDK token, then loadUnionPayCards narrows it to the matched ones.
     * Position n lines up with selectedCards position n, which is what the adapter relies on.
     */
    List<Token> tokens = new ArrayList<>();
    private void loadUnionPayCards()
    {
        // Requests page "1" with size "20" of the user's server cards; only tokens matching these
        // cards stay in the pager.
        eventBus.add(AppModel.getDefault().unionPayCardList("1", "20")
                .compose(RxSchedulers.ioToMain())
                .subscribe(new RxHandleSubscriber<UnionPayCard>(context, isRefresh)
                {
                    @Override
                    protected void onFailure(String code, String errorMsg)
                    {
                        // Without the card list nothing can be shown, so failure closes the
                        // screen.
                        showShortToast(errorMsg);
                        finish();
                    }

                    @Override
                    protected void onSuccess(UnionPayCard unionPayCard)
                    {
                        // The full server list is kept so that sendApduOrSetDefault can later find
                        // the card for a token that needs replenishing.
                        unionPayCards = unionPayCard.getDataList();
                        List<Token> matchedTokens = new ArrayList<>();
                        // Each match appends the token and its card together, so both lists keep
                        // the same length and order. Example: cards A(t2), B(t9) and tokens t1, t2
                        // give tokens [t2] and selectedCards [A]. Two tokens with one id add that
                        // card twice, which keeps the lists aligned.
                        for (UnionPayCard.Card card : unionPayCards)
                        {
                            for (Token token : tokens)
                            {
                                if (card.getUpTokenId().equals(token.getTokenID()))
                                {
                                    matchedTokens.add(token);
                                    selectedCards.add(card);
                                }
                            }
                        }
                        tokens = matchedTokens;
                        showCards();
                    }
                }));
    }

    @Override
    protected void onRefreshData()
    {
    }

    List<UnionPayCard.Card> unionPayCards = new ArrayList<>();
    List<UnionPayCard.Card> selectedCards = new ArrayList<>();

    private TitleLayout titleLayout;

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Closing the screen clears the active flag and stops NfcHceService even if a payment was
        // never finished.
        BaseApplication.setActive(false);
        stopService(new Intent(this, NfcHceService.class));
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_hce_select_card;
    }

    @Override
    public void initView()
    {
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {

        viewPager = findViewById(R.id.vp2);
        fab = findViewById(R.id.fab);
        titleLayout = findViewById(R.id.title);
        titleLayout.setBackButton(R.drawable.ic_close);
        // Tokens must be read before loadUnionPayCards, whose success handler filters this list.
        tokens = HceApiService.getInstance().getAllActiveTokens();
        // The adapter that is actually shown is created later in setupCardPager, once the card
        // list has arrived.
        new ViewPager2Adapter(this,tokens,selectedCards);
        loadUnionPayCards();
        fab.setOnClickListener(this::onFabClick);
        listenForSwipe();
    }

    private void onFabClick(View view)
    {
        // With no card in the pager there is no token to pay with, so the tap does nothing.
        if (selectedToken == null)
        {
            return;
        }
        // The active flag and service start are undone by onSwipeDone (service only) and onDestroy
        // (both).
        BaseApplication.setActive(true);
        startService(new Intent(this, NfcHceService.class));
        showSwipeDialog();
        sendApduOrSetDefault();
    }

    private void replenishByCard(UnionPayCard.Card card)
    {
        replenishTokenLuk(card.getHceTokenId());
    }

    private void onCancelClick(View view)
    {
        swipeDialog.dismiss();
    }


    /**
     * Runs on a SWIPE_DONE bus event: closes the sheet, stops the NFC service and starts polling
     * the server for the transaction result.
     */
    private void onSwipeDone(String msg)
    {
        swipeDialog.dismiss();
        stopService(new Intent(this, NfcHceService.class));
        pollHceTransResult();
    }

    private void setupCardPager()
    {
        // With no matched token the pager gets no adapter and selectedToken stays null, so the
        // button does nothing.
        if (tokens.size() > 0)
        {
            selectedToken = tokens.get(0);
            pagerAdapter = new ViewPager2Adapter(this,tokens, selectedCards);
            viewPager.setAdapter(pagerAdapter);
            // One page is kept laid out on each side of the current one.
            viewPager.setOffscreenPageLimit(1);

            // ViewPager2's first child is its internal RecyclerView. Padding of 60 px per side
            // with clipToPadding off lets the neighbouring cards show at the edges.
            RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
            recyclerView.setClipToPadding(false);
            recyclerView.setPadding(60, 0, 60, 0);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            // Set up the page change listener
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback()
                                                   {
                                                       @Override
                                                       public void onPageScrollStateChanged(int state)
                                                       {
                                                           super.onPageScrollStateChanged(state);
                                                           if (state == ViewPager2.SCROLL_STATE_DRAGGING)
                                                           {
                                                               // While dragging, the button fades out and slides
                                                               // 200 px down within 100 ms, then becomes GONE so it
                                                               // takes no space.
                                                               getFab().animate().alpha(0f).translationY(200).setDuration(100)
                                                                       .withEndAction(() -> hideFab()).start();
                                                           }
                                                           else
                                                           {
                                                               // Any state other than dragging (settling or idle)
                                                               // brings the button back to its place.
                                                               getFab().setVisibility(View.VISIBLE);
                                                               getFab().animate().alpha(1f).translationY(0).setDuration(200).start();
                                                           }
                                                       }

                                                       private void hideFab()
                                                       {
                                                           getFab().setVisibility(View.GONE);
                                                       }

                                                       @Override
                                                       public void onPageSelected(int position)
                                                       {
                                                           super.onPageSelected(position);
                                                           // The index is valid for tokens because the adapter
                                                           // counts and binds from the same list.
                                                           setSelectedToken(tokens.get(position));
                                                       }
                                                   }
                    );
        }

    }

    /**
     * Shows a cancelable "processed" spinner unless the hud already exists, then starts
     * CountDownTimer2 with 3000 on eventBus and queries the server on each tick.
     */
    private void pollHceTransResult()
    {
        if (loadingDialog == null)
        {
            loadingDialog = new ProgressHudHelper();
            loadingDialog.showHud(loadingDialog.createCancelableLabeledSpinner(this, getString(R.string.hce_processed), false));
        }
        CountDownTimer2.start(3000, eventBus, new CountDownTimer2.OnTickListener()
        {
            @Override
            public void onTick(long millis)
            {
                // Asks the server for the transaction result of the selected token. A failure only
                // shows a toast.
                eventBus.add(AppModel.getDefault().checkHceTrans(getSelectedToken().getTokenID())
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(new RxHandleSubscriber<HceTransResult>(context, false)
                        {
                            @Override
                            protected void onFailure(String code, String errorMsg)
                            {
                                showLongToast(errorMsg);
                            }

                            @Override
                            protected void onSuccess(HceTransResult hceTransResult)
                            {
                                // A non-empty amount marks completion: SuccessActivity gets status
                                // "1", the amount plus currency and the response message under the
                                // key "massage", and this screen finishes. An empty amount leaves
                                // the spinner up for the next tick.
                                if (!hceTransResult.getData().getTrxAmt().isEmpty())
                                {
                                    getLoadingDialog().dismissCurrent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("status", "1");
                                    bundle.putString("content", hceTransResult.getData().getTrxAmt() + " " + hceTransResult.getData().getTrxCurrency());
                                    bundle.putString("massage", hceTransResult.getRspmsg());
                                    navigateTo(SuccessActivity.class, bundle);
                                    HceSelectCardActivity2.this.finish();
                                }
                            }
                        }));

            }
        });
    }

    /**
     * Hands the server's token key for tokenId to the SDK. On success processDefaultToken runs
     * sendApduOrSetDefault again, which sets the token as default once no replenishment is
     * reported.
     */
    private void sendReplenishToken(String tokenId, ReplenishLUK replenishLUK)
    {
        try
        {

            HceApiService.getInstance().replenishTokenLUK(tokenId, replenishLUK.getData().getTokenKey(), new StatusCallback<Integer, String>()
            {
                @Override
                public void success(Integer integer)
                {
                    processDefaultToken();
                }

                @Override
                public void failure(String s)
                {
                    // failures are ignored
                }
            });
            String lukSecret = HceApiService.getInstance().tokenValidForProcessing(null).getLukSecret();
        }
        catch (NoCardException e)
        {
            e.printStackTrace();
        }
    }
    private void sendApduOrSetDefault()
    {
      try
        {
            // Asks the SDK whether the selected token's limited-use key must be replenished before
            // it can pay.
            boolean needReplenishTokenLUK = HceApiService.getInstance().tokenValidForProcessing(selectedToken)
                    .getNeedReplenishTokenLUK();
            if (needReplenishTokenLUK)
            {
                // Only the first server card whose up token id matches is used. After 3000 ms on a
                // main-thread Handler it starts replenishTokenLuk with that card's HCE token id.
                // If no card matches, nothing happens and no hud is shown.
                for(UnionPayCard.Card card : unionPayCards)
                {
                    if (card.getUpTokenId().equals(selectedToken.getTokenID()))
                    {
                        if (loadingDialog == null)
                        {
                            loadingDialog = new ProgressHudHelper();
                            loadingDialog.showHud(loadingDialog.createCancelableLabeledSpinner(this, getString(R.string.loading), false));
                        }
                        new Handler().postDelayed(() -> {
                            replenishByCard(card);
                        }, 3000);
                        break;
                    }
                }
            }
            else
            {
                // Without a pending replenishment the token becomes the SDK default, and
                // DEFAULT_TOKEN_SET is posted so listeners on the rx bus can react.
                HceApiService.getInstance().setDefaultoken(selectedToken);
                eventBus.rxBus.post(AppConstants.DEFAULT_TOKEN_SET, null);
            }
        }
        catch (NoMoreTokenException | NoActiveCardException | NoCardException e)
        {
            // SDK errors about missing or exhausted tokens are only printed, so the sheet stays
            // open with no default set.
            e.printStackTrace();
        }
    }

    /**
     * Builds the sheet once and reuses it on later taps. The sheet container is made transparent,
     * and the wristband image swings through shrinking angles (10, -10, 6, -6, 3, -3 degrees),
     * restarting forever.
     */
    private void showSwipeDialog()
    {
        if (swipeDialog == null)
        {
            swipeDialog = new BottomSheetDialog(this);
            swipeDialog.setContentView(R.layout.dialog_hce_swipe);
            swipeDialog.getDelegate().findViewById(R.id.design_bottom_sheet)
                    .setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

            Button cancel = swipeDialog.findViewById(R.id.btn_cancel);
            ImageView imageView = swipeDialog.findViewById(R.id.iv_wristband);

            ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 10f, -10f, 6f, -6f, 3f, -3f, 0f); // Gentle wiggle
            rotationAnimator.setDuration(1500); // Adjust speed here
            rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
            rotationAnimator.start();
            cancel.setOnClickListener(this::onCancelClick);
        }
        swipeDialog.show();
    }

    private void listenForSwipe()
    {
        // Subscribes once from initData. Every SWIPE_DONE post calls onSwipeDone, including
        // repeated ones.
        new EventBusManager().subscribe(AppConstants.SWIPE_DONE, (String data) ->
        {
            onSwipeDone(data);
        });
    }


    /**
     * Pairs position n of the token list with position n of the card list: the text shows the
     * token's masked PAN, and Glide loads the card image centred inside. The count comes from
     * tokens, so cards must be at least as long.
     */
    public static class ViewPager2Adapter extends RecyclerView.Adapter<ViewPager2Adapter.ViewHolder>
    {
        List<Token> tokens = new ArrayList<>();
        List<UnionPayCard.Card> cards = new ArrayList<>();
        Context context;

        public ViewPager2Adapter(Context context, List<Token> tokens, List<UnionPayCard.Card> cards)
        {
            // Keeps the given list references, so changes to those lists show up at the next bind.
            this.tokens = tokens;
            this.cards = cards;
            this.context = context;

        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position)
        {
            holder.cardNumber.setText(tokens.get(position).getMaskedRealPan());
            ((RequestBuilder) Glide.with(context).load(cards.get(position)
                    .getImgUrl())
                    .centerInside())
                    .into(holder.cardImage);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_hce_card, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount()
        {
            return tokens.size();
        }

        /**
         * Holds the card image and number views found once in item_hce_card so binding does not
         * search the layout again.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder
        {
            AppCompatImageView cardImage;
            AppCompatTextView cardNumber;

            ViewHolder(View itemView)
            {
                super(itemView);
                cardImage = itemView.findViewById(R.id.iv_card_img);
                cardNumber = itemView.findViewById(R.id.tv_num_card);
            }
        }
    }
}
