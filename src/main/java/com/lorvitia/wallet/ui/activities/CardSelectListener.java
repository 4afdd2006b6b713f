/*
 * Receives the card a user picks in the pay-method dialog and writes its account id, card type and
 * masked number back into the open transfer screen and its confirm dialog.
 */
package com.lorvitia.wallet.ui.activities;

import android.view.View;

import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.ui.fragments.DialogPayMethodFragment;

class CardSelectListener implements DialogPayMethodFragment.CardSelector {

  final TransferAccountDetailActivity activity;

  CardSelectListener(TransferAccountDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCardSelected(View v, PayTypeBean.DataListBean data) {
    activity.accountId = data.getAccountId();
    activity.confirmDialog.setCardMaskNo(data.getCardMaskNo());
    activity.cardType = data.getType();
  }

}
