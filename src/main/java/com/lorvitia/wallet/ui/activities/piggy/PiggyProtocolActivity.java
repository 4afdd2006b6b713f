/*
 * Presents the piggy-bank protocol screen with content text, a policy checkbox, an OK button and
 * an introduction link. OK simply closes the screen. Tapping the introduction passes a long fixed
 * description and a localized title to the generic text screen, then finishes this one. Because of
 * that, pressing back from the text screen skips the protocol page and returns to the screen that
 * opened it, such as the asset page.
 */
package com.lorvitia.wallet.ui.activities.piggy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.ui.activities.TextActivity;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.checkbox.MaterialCheckBox;

public class PiggyProtocolActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private TextView contentText;
    private TextView contentTextSecond;
    private MaterialCheckBox policyCheckBox;
    private AppCompatTextView policyText;
    private AppCompatButton okButton;
    private TextView introductionText;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_piggy_protocol;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The title view here has the id title, unlike title_layout on the asset, digit, limit and
        // settings screens. A layout edit must keep this id, or the lookup returns null.
        titleLayout = findViewById(R.id.title);
        contentText = (TextView) findViewById(R.id.tv_content);
        contentTextSecond = (TextView) findViewById(R.id.tv_content_2);
        policyCheckBox = (MaterialCheckBox) findViewById(R.id.cb_policy);
        policyText = (AppCompatTextView) findViewById(R.id.tv_policy);
        okButton = (AppCompatButton) findViewById(R.id.btn_ok);
        introductionText = (TextView) findViewById(R.id.tv_introduction);

        okButton.setOnClickListener(this::onOkClick);
        // The introduction body is one string literal joined at compile time, so it shows in
        // English on every locale. Only the title, taken from resources in onIntroductionClick,
        // follows the device language.
        introductionText.setOnClickListener(v->{
            onIntroductionClick("Walletora is introducing the all-new \"Digital Piggy Bank\" or \"Alcancia digital\" " +
                    "feature: Bringing the joy of a traditional piggy bank into the forefront of digital wallet services. " +
                    "This innovative function seyrves as an automatic savings account, cleverly designed to nurture " +
                    "financial wisdom and festive delight.\n\n\n\n" +
                    "Key Features:\n\n\n\n" +
                    "1. **Automated Coin Storage:** By automatically directing the decimal portion of all card transaction " +
                    "amounts into a dedicated savings fund, the \"Digital Piggy Bank\" effortlessly accomplishes this.\n\n\n\n" +
                    "2. **Decimal Accumulation Plan:** Drawing inspiration from the concept of a traditional piggy bank, " +
                    "the system retains the decimal portion of each transaction, gradually accumulating a reserve symbolic " +
                    "of your objectives.\n\n\n\n" +
                    "3. **Emergency Safeguard Mechanism:** Ensuring responsible financial management, the \"Digital " +
                    "Piggy Bank\" maintains the integrity of savings, permitting withdrawals only in genuine emergencies.\n\n\n\n" +
                    "4. **Festive Special:** Based on the holiday schedules of different countries, the \"Digital " +
                    "Piggy Bank\" will open at the appropriate time, adding a warm touch to celebratory occasions.\n\n\n\n" +
                    "5. **Customization Options:** To cater to individual preferences, this feature offers customizable " +
                    "settings, enabling you to adjust savings rules, goal settings, and withdrawal criteria as needed.\n\n\n\n" +
                    "Through the \"Digital Piggy Bank\" feature, immerse yourself in the delightful world of modern " +
                    "savings. Witness your spare change gradually amass into a meaningful reserve, ready to support your " +
                    "dreams, while maintaining the joyful anticipation of holiday giving.",v);
        });
    }

    /**
     * Closing here returns to the screen underneath. In the flow started by the asset screen, that
     * is the asset page itself.
     */
    private void onOkClick(View view){
        finish();
    }

    /**
     * TextActivity receives the keys title and content. The title is read from the
     * digital_piggy_bank string resource on each click, so it follows the current locale.
     */
    private void onIntroductionClick(String content, View view){
        Bundle bundle = new Bundle();
        bundle.putString("title",getString(R.string.digital_piggy_bank));
        bundle.putString("content",content);
        navigateTo(TextActivity.class,bundle);
        // Finishing right after navigateTo removes the protocol screen from the back stack, so it
        // is not shown again when the user leaves the text screen.
        finish();
    }
}
