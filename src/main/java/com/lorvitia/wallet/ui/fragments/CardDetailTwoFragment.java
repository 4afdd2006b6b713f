/*
 * Offers service actions for one card passed in the arguments: change card password, lock or
 * unlock, write off, reset PIN and exception unlock. initView reads the card, labels the lock
 * button from its status and routes all five buttons to onClick. onClick passes cardNo and cardId
 * to the matching activity. Reset PIN and exception unlock first require a face check:
 * faceLauncher starts it, and on success sets faceVerifyPassed and replays the stored click, so
 * onClick runs again past the check. Lock-state events received through initPresenter relabel the
 * lock button.
 */
package com.lorvitia.wallet.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import rx.functions.Action1;

import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseFragment;
import com.lorvitia.wallet.entity.CardMyList;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.ui.activities.CardLockActivity;
import com.lorvitia.wallet.ui.activities.CardReSetPwdActivity;
import com.lorvitia.wallet.ui.activities.CardResetCardPinActivity;
import com.lorvitia.wallet.ui.activities.CardUnlockCardActivity;
import com.lorvitia.wallet.ui.activities.CardWriteOffActivity;
import com.lorvitia.wallet.ui.activities.face.FaceGuideActivity;
import com.lorvitia.wallet.utils.SnackBarUtils;

import schedulers.RxSchedulers;

public class CardDetailTwoFragment extends BaseFragment {

    /**
     * These are filled from the argument card in initView; every onClick branch reads them.
     */
    private String cardNo;
    private String cardId;
    private CardMyList.DataListBean card;
    private TextView modifyCardPassword;
    private TextView lockCard;
    private TextView writeOffTheCard;
    private TextView tvResetPin;
    private TextView tvUnlockException;

    public static CardDetailTwoFragment newInstance(CardMyList.DataListBean cardMyList) {
        CardDetailTwoFragment fragment = new CardDetailTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Card", cardMyList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_card_server;
    }

    @Override
    public void initPresenter() {
        // CARD_UNLOCKED shows the lock label and CARD_LOCKED shows the unlock label. Any other
        // value leaves the text unchanged.
        mRxManager.on(AppConstants.EVENT_CARD_LOCK, new Action1<String>() {
            @Override
            public void call(String o) {
                if (AppConstants.CARD_UNLOCKED.equals(o)) {
                    lockCard.setText(R.string.lock_card);
                } else if (AppConstants.CARD_LOCKED.equals(o)) {
                    lockCard.setText(R.string.un_lock_card);
                }
            }
        });
    }

    @Override
    protected void refresh() {

    }

    @Override
    protected void initView(View mView) {
        modifyCardPassword = mView.findViewById(R.id.modify_card_password);
        lockCard = mView.findViewById(R.id.lock_card);
        writeOffTheCard = mView.findViewById(R.id.write_off_the_card);
        tvResetPin = mView.findViewById(R.id.tv_reset_pin);
        tvUnlockException = mView.findViewById(R.id.tv_unlock_exception);


        // The key "Card" matches the one newInstance writes.
        card = (CardMyList.DataListBean) getArguments().getSerializable("Card");
        String status = card.getStatus();
        cardNo = card.getCardNo();
        cardId = card.getCardId();
        // Status "11" shows the unlock label, and every other status shows the lock label. onClick
        // later chooses the activity from this text, so the label and the status must stay in
        // step.
        if ("11".equals(status)) {
            lockCard.setText(R.string.un_lock_card);
        } else {
            lockCard.setText(R.string.lock_card);
        }
        modifyCardPassword.setOnClickListener(this::onClick);
        writeOffTheCard.setOnClickListener(this::onClick);
        lockCard.setOnClickListener(this::onClick);
        tvResetPin.setOnClickListener(this::onClick);
        tvUnlockException.setOnClickListener(this::onClick);
        // The exception-unlock button is wired like the others but starts hidden.
        tvUnlockException.setVisibility(View.GONE);
    }

    /**
     * Records the last tapped button: 1 password, 2 lock, 3 write off, 4 reset PIN, 5 exception
     * unlock. faceLauncher uses it to pick which button to click again.
     */
    int click = 0;
    // After a passed face check, repeat the click that started it
    ActivityResultLauncher<Intent> faceLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // A result other than RESULT_OK leaves faceVerifyPassed false, so the next guarded
                // tap starts another face check. Example: tapping reset PIN sets click to 4 and
                // launches the check. RESULT_OK sets the flag and calls tvResetPin.performClick(),
                // and case 4 then passes the guard.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    faceVerifyPassed = true;
                    switch (click) {
                        case 1:
                            modifyCardPassword.performClick();
                            break;
                        case 2:
                            lockCard.performClick();
                            break;
                        case 3:
                            writeOffTheCard.performClick();
                            break;
                        case 4:
                            tvResetPin.performClick();
                            break;
                        case 5:
                            tvUnlockException.performClick();
                            break;
                    }
                }
            });
    /**
     * Once set, this flag is never cleared in this class, so later taps on reset PIN or exception
     * unlock skip the face check.
     */
    private boolean faceVerifyPassed = false;

    public void onClick(View view) {
        // One bundle is built before the switch and shared by whichever branch starts an activity.
        Bundle bundle = new Bundle();
        bundle.putString("cardNo", cardNo);
        bundle.putString("cardId", cardId);
        switch (view.getId()) {
            case R.id.modify_card_password:
                click = 1;
                // A card with status "9" is not sent to the action screen; its status message is
                // shown as a toast instead.
                if (card == null || "9".equals(card.getStatus())) {
                    showShortToast(card.getStatusMsg());
                    return;
                }
                startActivity(CardReSetPwdActivity.class, bundle);
                break;
            case R.id.lock_card:
                click = 2;
                if (card == null || "9".equals(card.getStatus())) {
                    showShortToast(card.getStatusMsg());
                    return;
                }
                // The choice between unlock and lock follows the button's current text. The
                // hosting activity is finished after either screen starts.
                if (getString(R.string.un_lock_card).equals(lockCard.getText().toString())) {
                    startActivity(CardUnlockCardActivity.class, bundle);
                    getActivity().finish();
                    return;
                }
                startActivity(CardLockActivity.class, bundle);
                getActivity().finish();
                break;
            case R.id.write_off_the_card:
                click = 3;
                if (card == null || "9".equals(card.getStatus())) {
                    showShortToast(card.getStatusMsg());
                    return;
                }
                startActivity(CardWriteOffActivity.class, bundle);
                break;
            case R.id.tv_reset_pin:
                click = 4;
                // The face check runs before the status check here, so a status-"9" card still
                // goes through face verification before its message appears.
                if (!faceVerifyPassed) {
                    startFaceDetect(view);
                    return;
                }
                if (card == null || "9".equals(card.getStatus())) {
                    showShortToast(card.getStatusMsg());
                    return;
                }
                startActivity(CardResetCardPinActivity.class, bundle);
                break;
            case R.id.tv_unlock_exception:
                click = 5;
                if (!faceVerifyPassed) {
                    startFaceDetect(view);
                    return;
                }
                unlockException();
                break;
        }

    }

    private void startFaceDetect(View view) {
        // Passes "match" under "target" to FaceGuideActivity. The result returns to faceLauncher.
        Intent intent = new Intent(mContext, FaceGuideActivity.class);
        intent.putExtra("target", "match");
        faceLauncher.launch(intent);
    }

    private void unlockException() {
        // The subscription is kept in mRxManager. On failure, the server message is shown as a
        // warning snackbar anchored on the button; on success, the response message is shown as a
        // toast.
        mRxManager.add(AppModel.getDefault().exceptionCardUnlock(cardId).compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<LoginToken>(mContext, false) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        SnackBarUtils.Short(tvUnlockException, msg).warning().show();
                        refreshLoadComplete();
                    }

                    @Override
                    protected void onSuccess(LoginToken data) {
                        showShortToast(data.getRspmsg());
                    }
                }));
    }
}
