package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.confirmAndSendPassword;
import static com.lorvitia.wallet.ui.Screens.open;
import static com.lorvitia.wallet.ui.Screens.sent;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.useOwnKeys;
import static com.lorvitia.wallet.ui.Screens.waitForDialog;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.Api;
import com.lorvitia.wallet.entity.MortgageCurrency;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The collateral loan: from the overview to the collateral form, a coin picked from the
 * stand-in's list with its rate, the collateral amount converted into the loan amount and sent
 * on to the loan form; and the last steps, the loan confirm screen's collateral dialog and
 * password, then the block address screen submitting mortgageLoan/goMortgageLoan with that
 * password, with the success screen, or the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class MortgageTest {
    private WalletStubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        useOwnKeys();
        BaseApplication.saveProxyCode("proxy-code-1");
        BaseApplication.saveUserStatus(new Gson().fromJson(
                "{\"data\":{\"account\":\"6200000000000001\",\"defCurrType\":\"0\"}}", UserStatus.class));
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void pickedCoinAndAmountGoOnToTheLoanForm() throws Exception {
        stub.answer("currency/treasuryRate", "{\"rspcode\":\"000000\",\"rspmsg\":\"Success\",\"data\":{\"rate\":\"2\"}}");
        MortgageOverviewActivity overview = Robolectric.buildActivity(MortgageOverviewActivity.class).setup().get();
        waitFor(() -> stub.lastRequest("mortgageLoan/findMortLoanAmt") != null);
        overview.findViewById(R.id.btn_next).performClick();
        MortgageActivity form = Robolectric.buildActivity(MortgageActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().get();

        form.findViewById(R.id.et_left_currency).performClick();
        Intent select = shadowOf(form).getNextStartedActivity();
        assertEquals(MortgageCurrencyActivity.class.getName(), select.getComponent().getClassName());
        MortgageCurrencyActivity coins = Robolectric.buildActivity(MortgageCurrencyActivity.class, select).setup().get();
        ListView list = coins.findViewById(R.id.coinr_lv);
        waitFor(() -> list.getAdapter() != null);
        assertNotNull(stub.lastRequest("mortgageLoan/coinList"));
        list.performItemClick(null, 0, 0);
        shadowOf(form).receiveResult(select, shadowOf(coins).getResultCode(), shadowOf(coins).getResultIntent());

        TextView rate = form.findViewById(R.id.tv_rate);
        waitFor(() -> rate.getVisibility() == View.VISIBLE && rate.getText().toString().endsWith("=2USD"));
        assertEquals("Sample Name", ((TextView) form.findViewById(R.id.et_left_currency)).getText().toString());
        TextView collateral = form.findViewById(R.id.et_left_amount);
        collateral.requestFocus();
        collateral.setText("10");
        assertEquals("10.00", ((TextView) form.findViewById(R.id.et_right_amount)).getText().toString());

        form.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(LoanInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10", next.getStringExtra("morAmount"));
        assertEquals("10.00", next.getStringExtra("amount"));
        assertEquals("1001", ((MortgageCurrency.Data.CoinVoList) next.getSerializableExtra("coin")).getCode());
    }

    @Test
    public void amountTypedBeforeACoinIsPickedIsNotConverted() throws Exception {
        MortgageActivity form = Robolectric.buildActivity(MortgageActivity.class).setup().get();
        TextView collateral = form.findViewById(R.id.et_left_amount);
        collateral.requestFocus();
        collateral.setText("10");
        assertEquals("", ((TextView) form.findViewById(R.id.et_right_amount)).getText().toString());
    }

    @Test
    public void agreedBlockAddressSubmitsTheLoanAndOpensTheSuccessScreen() throws Exception {
        MortgageBlockAddressActivity block = blockAddress();
        waitFor(block::isFinishing);
        assertEquals("123456", sent(stub, "mortgageLoan/goMortgageLoan").get("payPwd").getAsString());
        Intent next = shadowOf(block).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("status"));
    }

    @Test
    public void refusedLoanShowsTheServerMessage() throws Exception {
        stub.fail("mortgageLoan/goMortgageLoan", "300012", "Wrong payment password");
        MortgageBlockAddressActivity block = blockAddress();
        waitFor(() -> "Wrong payment password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong payment password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(block).getNextStartedActivity());
        assertFalse(block.isFinishing());
    }

    /**
     * The loan confirm screen with the loan form's extras and the coin: confirm, password, then
     * the block address screen it opens; agree, Next.
     */
    private MortgageBlockAddressActivity blockAddress() throws Exception {
        MortgageCurrency.Data.CoinVoList coin = new Gson().fromJson(
                "{\"code\":\"1001\",\"name\":\"Sample Name\",\"digit\":\"2\"}", MortgageCurrency.Data.CoinVoList.class);
        Intent intent = new Intent().putExtra("coin", coin).putExtra("morAmount", "10").putExtra("amount", "10.00")
                .putExtra("typeId", "1").putExtra("rateId", "1").putExtra("recType", "1").putExtra("recAccount", "1001");
        LoanInfoConfirmActivity confirm = Robolectric.buildActivity(LoanInfoConfirmActivity.class, intent).setup().get();
        confirm.findViewById(R.id.btn_ok).performClick();
        waitForDialog(confirm, "DialogConfirmFragment");
        confirmAndSendPassword(confirm, "123456");
        MortgageBlockAddressActivity block = open(confirm, MortgageBlockAddressActivity.class);
        assertNotNull(stub.lastRequest("mortgageLoan/blockAddress"));
        ((CheckBox) block.findViewById(androidx.appcompat.R.id.checkbox)).setChecked(true);
        block.findViewById(R.id.btn_next).performClick();
        return block;
    }
}
