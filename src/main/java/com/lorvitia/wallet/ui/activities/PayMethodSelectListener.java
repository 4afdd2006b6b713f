package com.lorvitia.wallet.ui.activities;

import android.view.View;

import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.ui.fragments.DialogPayMethodFragment;

/**
 * Writes the chosen method straight into the activity's fields, so the next submitPayment uses
 * this accountId instead of the default.
 */
class PayMethodSelectListener implements DialogPayMethodFragment.CardSelector {
    final UnionPayEmvActivity activity;


    PayMethodSelectListener(UnionPayEmvActivity ac){
        activity = ac;
    }

    /**
     * Stores the chosen payment account on the activity and shows its masked card number
     * in the confirm dialog.
     */
    @Override
    public void onCardSelected(View view, PayTypeBean.DataListBean tuple) {

        activity.accountId = tuple.getAccountId();
        activity.confirmFragment.setCardMaskNo(tuple.getCardMaskNo());
        activity.cardType = tuple.getType();
    }
}
