package com.lorvitia.wallet.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.ui.activities.AddBankAccountActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ClearEditText and EditTextChangeListener on AddBankAccountActivity's form: two name fields and
 * a ClearEditText for the card number, all watched for its OK button.
 */
@RunWith(RobolectricTestRunner.class)
public class FormViewsTest {
    private AddBankAccountActivity activity;

    @Before
    public void setUp() {
        // The screen reads its extras without a null check; an empty bundle carries no card kind.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBankAccountActivity.class);
        intent.putExtras(new Bundle());
        activity = Robolectric.buildActivity(AddBankAccountActivity.class, intent).setup().get();
    }

    @Test
    public void clearEditTextIsEmptiedByATapOnItsClearIcon() {
        ClearEditText cardNumber = activity.findViewById(R.id.edit_address);
        assertTrue(cardNumber.requestFocus());
        cardNumber.setText("6222020200112233");
        assertNotNull("the clear icon shows while the field has focus and text",
                cardNumber.getCompoundDrawables()[2]);

        cardNumber.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        cardNumber.layout(0, 0, 600, 120);
        float x = cardNumber.getWidth() - cardNumber.getPaddingRight() - 1;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 60, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 60, 0);
        cardNumber.dispatchTouchEvent(down);
        cardNumber.dispatchTouchEvent(up);

        assertEquals("", cardNumber.getText().toString());
    }

    @Test
    public void editTextChangeListenerEnablesTheButtonOnlyWhenEveryFieldIsFilled() {
        Button okButton = activity.findViewById(R.id.btn_ok);
        EditText firstName = activity.findViewById(R.id.et_first_name);
        EditText lastName = activity.findViewById(R.id.et_last_name);
        EditText cardNumber = activity.findViewById(R.id.edit_address);
        assertFalse(okButton.isEnabled());

        firstName.setText("Ana");
        lastName.setText("Lee");
        assertFalse(okButton.isEnabled());

        cardNumber.setText("6222020200112233");
        assertTrue(okButton.isEnabled());

        lastName.setText("");
        assertFalse(okButton.isEnabled());
    }
}
