package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.saveUserStatus;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import constants.ResultCodes;

/** The identity form: a picked nationality loads userCert/findIssueRules, whose options the income pickers offer. */
@RunWith(RobolectricTestRunner.class)
public class MineInfoAuthTest {
    private WalletStubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\"}}");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void incomePickerOffersTheOptionsOfTheLastPickedNationality() throws Exception {
        MineInfoAuthActivity form = Robolectric.buildActivity(MineInfoAuthActivity.class).setup().get();
        waitFor(() -> stub.lastRequest("userCert/findCertInfo") != null);

        assertEquals("Salary", firstIncomeSource(form, "US", "Salary"));
        assertEquals("Pension", firstIncomeSource(form, "GB", "Pension"));
    }

    @Test
    public void nationalitySearchListsEachMatchingCountryOnce() throws Exception {
        stub.answer("userCert/countryList", "{\"rspcode\":\"000000\",\"data\":[{\"areaCode\":\"1\",\"code\":\"US\","
                + "\"name\":\"United States\"},{\"areaCode\":\"44\",\"code\":\"GB\",\"name\":\"United Kingdom\"},"
                + "{\"areaCode\":\"33\",\"code\":\"FR\",\"name\":\"France\"}]}");
        MineInfoAuthActivity form = Robolectric.buildActivity(MineInfoAuthActivity.class).setup().get();
        form.findViewById(R.id.nationality).performClick();
        SelectCountryActivity picker = Robolectric.buildActivity(SelectCountryActivity.class,
                shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        ((EditText) picker.findViewById(R.id.searchView)).setText("United");
        waitFor(() -> list.getAdapter().getItemCount() != 3);

        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** Picks the nationality whose rules offer one income source, then opens that picker. */
    private String firstIncomeSource(MineInfoAuthActivity form, String country, String source) throws Exception {
        stub.answer("userCert/findIssueRules", "{\"rspcode\":\"000000\",\"data\":{\"incomeSourceVos\":[{\"code\":\"" + country
                + "1\",\"name\":\"" + source + "\",\"nameEn\":\"" + source + "\"}],\"annualIncomeRangeVos\":[]}}");
        form.findViewById(R.id.nationality).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, ResultCodes.COUNTRY,
                new Intent().putExtra("KEY_COUNTRY", country).putExtra("KEY_AREA_ID", country));
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.et_income_source).performClick();
        ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        return options.getAdapter().getItem(0).toString();
    }
}
