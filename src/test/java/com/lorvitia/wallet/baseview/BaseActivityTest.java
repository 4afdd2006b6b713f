package com.lorvitia.wallet.baseview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.ui.activities.AddBankAccountActivity;
import com.lorvitia.wallet.ui.activities.TransactionsDetailsActivity;
import com.lorvitia.wallet.views.TitleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * BaseActivity's start-up, seen through screens of the app.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * TransactionsDetailsActivity's initData looks up R.id.rl_content in the layout given by
     * getLayoutId, and its initView hides that view. Started without extras it loads nothing, so
     * the screen only comes up, with the view hidden, when the layout is set first and initData
     * runs before initView.
     */
    @Test
    public void onCreateSetsTheLayoutThenCallsInitDataThenInitView() {
        TransactionsDetailsActivity activity = Robolectric.buildActivity(TransactionsDetailsActivity.class)
                .setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.rl_content).getVisibility());
    }

    @Test
    public void titleLayoutShowsTheTitleAndItsBackButtonFinishesTheScreen() {
        AddBankAccountActivity activity = startAddBankAccount();
        TitleLayout titleLayout = activity.findViewById(R.id.title);

        String expected = activity.getString(R.string.add_bank_card);
        assertEquals(expected, titleLayout.getTitle());
        assertEquals(expected, ((TextView) titleLayout.findViewById(R.id.bar_title)).getText().toString());

        titleLayout.findViewById(R.id.bar_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * AddBankAccountActivity reads its extras without a null check, so it is started with an
     * empty bundle. Without a card kind in it the screen only shows its form.
     */
    static AddBankAccountActivity startAddBankAccount() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBankAccountActivity.class);
        intent.putExtras(new Bundle());
        return Robolectric.buildActivity(AddBankAccountActivity.class, intent).setup().get();
    }
}
