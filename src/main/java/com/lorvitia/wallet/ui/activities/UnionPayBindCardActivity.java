/*
 * Lets the user type a card number and bind it in one of two ways. The next button stores false
 * and the second button stores true under the Hawk key "HCE", and each then calls bindCard with
 * the typed text. bindCard reads that flag back to choose "QRC" or "HCE", and stops with a toast
 * when HCE is chosen on a device without NFC. It then asks the server for the card's verification
 * methods, and on success opens UnionPayInfoActivity with the reply and the number.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatButton;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.Cvm;
import com.lorvitia.wallet.views.ClearEditText;
import com.lorvitia.wallet.views.TitleLayout;
import com.orhanobut.hawk.Hawk;

import schedulers.RxSchedulers;

public class UnionPayBindCardActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private ClearEditText cardNoInput;
    private Button nextButton;
    private AppCompatButton hceButton;

    /**
     * Writes false first because bindCard takes the card type from the stored flag, not from a
     * parameter.
     */
    private void onNextClick(View view) {
        Hawk.put("HCE", false);
        bindCard(cardNoInput.getText().toString());
    }

    private void onHceClick(View view) {
        Hawk.put("HCE", true);
        bindCard(cardNoInput.getText().toString());
    }

    @Override
    protected void onRefreshData() {

    }

    /**
     * The type comes from Hawk, so onNextClick or onHceClick must have written the flag first;
     * with nothing stored, the default false selects "QRC".
     */
    private void bindCard(String cardNo) {
        // Check if the device supports NFC (HCE binding needs it)
        boolean hasNfc = getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);

        String cardType = !Hawk.get("HCE", false) ? "QRC" : "HCE";
        if ("HCE".equals(cardType) && !hasNfc) {
            showLongToast(getString(R.string.nfc_unavailable));
            return;
        }

        // The subscription goes into rxManager with the activity's others; a failure only shows
        // the server message and leaves the screen as it is.
        rxManager.add(AppModel.getDefault().unionPayCvm(cardNo, cardType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<Cvm>(context, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(Cvm cvm) {
                        int verifyMethodSize = cvm.getData().getCvm().size();
                        Bundle bundle = new Bundle();
                        // UnionPayInfoActivity receives the whole Cvm reply under "Cvm" and the
                        // typed number, unchanged, under "card_no".
                        bundle.putSerializable("Cvm", cvm);
                        bundle.putSerializable("card_no", cardNo);
                        navigateTo(UnionPayInfoActivity.class, bundle);
                    }
                }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rep_code;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        titleLayout.setTitle(getString(R.string.add_union_pay_card));

        // TYPE_CLASS_NUMBER limits the keyboard to digits; whatever text is present, including an
        // empty string, is sent as the card number.
        cardNoInput = findViewById(R.id.cet_rep_code);
        cardNoInput.setHint(R.string.card_no);
        cardNoInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        nextButton = findViewById(R.id.btn_next);
        hceButton = findViewById(R.id.btn_hce);

        nextButton.setOnClickListener(this::onNextClick);
        hceButton.setOnClickListener(this::onHceClick);
    }


    @Override
    public void initView() {

    }

}
