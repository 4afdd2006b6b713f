package com.lorvitia.wallet.views;

import android.content.Context;
import android.view.View;

import com.lorvitia.cardwiser.R;

/**
 * A bottom panel listing the ways to log in. Each row closes the panel and calls
 * its method on the listener. Rows are numbered 0 email and password, 1 phone number and
 * password, 2 email code, 3 SMS code; hideItem hides one of them.
 */
public class LoginPickerPopupView extends BottomPanelPopup {
    private final SelectListener listener;
    private final View[] items;

    public interface SelectListener {
        void selectEmail();

        void selectPhoneNumber();

        void selectEmailCode();

        void selectSms();
    }

    public LoginPickerPopupView(Context context, SelectListener listener) {
        super(context, R.layout.layout_login_switch);
        this.listener = listener;
        View menuView = getContentView();

        items = new View[]{
                menuView.findViewById(R.id.log_in_with_email),
                menuView.findViewById(R.id.log_in_with_tel),
                menuView.findViewById(R.id.log_in_with_email_code),
                menuView.findViewById(R.id.log_in_with_sms)
        };
        for (View item : items) {
            item.setOnClickListener(this);
        }
        menuView.findViewById(R.id.layout_cancel).setOnClickListener(this);
    }

    public void hideItem(int index) {
        items[index].setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == items[0]) {
            listener.selectEmail();
        } else if (v == items[1]) {
            listener.selectPhoneNumber();
        } else if (v == items[2]) {
            listener.selectEmailCode();
        } else if (v == items[3]) {
            listener.selectSms();
        }
    }
}
