/*
 * Collects the details for a bank-transfer top-up and submits it, starting from a source currency
 * and amount passed in the launching intent. Tapping the bank field opens an account picker, and
 * its result fills the hidden beneficiary panel, stores the account id and target currency, and
 * then queries an exchange rate to show the converted amount. Tapping the upload area runs a
 * permission check, an image pick, compression and upload, and the URL the server returns is kept
 * as the certificate. Submitting needs a bank, a payer name and that URL, and on success the app
 * opens the success screen and closes this one.
 */
package com.lorvitia.wallet.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BankAccount;
import com.lorvitia.wallet.entity.FindRate;
import com.lorvitia.wallet.entity.TextRsp;
import com.lorvitia.wallet.utils.AnimUtils;
import com.lorvitia.wallet.utils.BigDecimalUtil;
import com.lorvitia.wallet.utils.FileUtils;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.glide.GliderHelper;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class WeTransferTopUpNext extends BaseActivity {
    private TitleLayout titleLayout;
    private EditText bankInput;
    private LinearLayoutCompat accountNameLayout;
    private TextView accountNameText;
    private LinearLayoutCompat currencyLayout;
    private LinearLayoutCompat accountNumberLayout;
    private TextView accountNumberText;
    private LinearLayoutCompat bankLayout;
    private TextView bankText;
    private LinearLayoutCompat countryLayout;
    private TextView countryText;
    private LinearLayoutCompat swiftLayout;
    private TextView swiftText;
    private LinearLayoutCompat addressLayout;
    private TextView addressText;
    private TextView rateText;
    private TextView amountText;
    private EditText nameInput;
    private ConstraintLayout uploadLayout;
    private ImageView certificateImage;
    private View addView;
    private TextView hintText;
    private AppCompatButton okButton;
    private LinearLayoutCompat infoLayout;

    /**
     * currency and amount are set once in initData. targetCurrency and accountId stay null until
     * an account is picked, and certificateUrl stays null until an upload succeeds.
     */
    private String currency;
    private String amount;
    private String targetCurrency;
    private String certificateUrl;
    private String accountId;
    private TextView currencyText;

    @Override
    protected void onRefreshData() {

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_we_transfer_top_up_next;
    }

    @Override
    public void initView() {

    }


    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        bankInput = findViewById(R.id.et_bank);
        accountNameLayout = findViewById(R.id.ll_account_name);
        accountNameText = findViewById(R.id.tv_account_name);
        currencyLayout = findViewById(R.id.ll_currency);
        currencyText = findViewById(R.id.tv_currency);
        accountNumberLayout = findViewById(R.id.ll_account_number);
        accountNumberText = findViewById(R.id.tv_account_number);
        bankLayout = findViewById(R.id.ll_bank);
        bankText = findViewById(R.id.tv_bank);
        countryLayout = findViewById(R.id.ll_country);
        countryText = findViewById(R.id.tv_country);
        swiftLayout = findViewById(R.id.ll_swift);
        swiftText = findViewById(R.id.tv_swift);
        addressLayout = findViewById(R.id.ll_address);
        addressText = findViewById(R.id.tv_address);
        rateText = findViewById(R.id.tv_rate);
        amountText = findViewById(R.id.tv_amount);
        nameInput = findViewById(R.id.et_name);
        uploadLayout = findViewById(R.id.cl_upload);
        certificateImage = findViewById(R.id.iv_certificate);
        addView = findViewById(R.id.v_add);
        hintText = findViewById(R.id.tv_hint);
        okButton = findViewById(R.id.btn_ok);
        infoLayout = findViewById(R.id.ll_info);
        // The beneficiary panel stays hidden until onBankSelected has filled it.
        infoLayout.setVisibility(View.GONE);

        bankInput.setOnClickListener(this::openRegions);
        uploadLayout.setOnClickListener(this::onUploadClick);

        // amount stays a string because it goes unchanged into BigDecimalUtil.multiply and the
        // recharge request.
        currency = getIntent().getStringExtra("currency");
        amount = getIntent().getStringExtra("amount");

        okButton.setOnClickListener(this::onSubmitClick);

    }

    /**
     * Goes through bankLauncher so the picked account comes back to onBankSelected.
     */
    private void openRegions(View view){
        Bundle bundle = new Bundle();
        bundle.putString("transType", "0");

        Intent intent = new Intent(context, WeTransferRegionsActivity.class);
        bankLauncher.launch(intent);
    }

    private void onUploadClick(View view){
        openImagePicker();
    }


    /**
     * Fields are checked in this order, and only the first empty one is animated; nothing is sent.
     * For example, with a bank chosen and a name typed but the upload not yet answered,
     * certificateUrl is still null, so the upload area zooms.
     */
    private void onSubmitClick(View view){
        if(StringUtil.isEmpty(bankInput.getText())){
            AnimUtils.zoom(bankInput);
        }else if(StringUtil.isEmpty(nameInput.getText())){
            AnimUtils.zoom(nameInput);
        }else if(StringUtil.isEmpty(certificateUrl)){
            AnimUtils.zoom(uploadLayout);
        }else{
            submitRecharge();

        }

    }

    // Compresses the picked image into the cache dir, then uploads and previews it
    private void compressImage(File file){

        try {
            // With ignoreBy(100), Luban leaves images under 100 KB uncompressed, and compressed
            // output goes to the app's external "cache" files directory.
            Luban.with(this)
                    .load(file)
                    .ignoreBy(100)
                    .setTargetDir(getExternalFilesDir("cache").getAbsolutePath())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failure only shows a toast, so certificateUrl keeps its previous
                            // value.
                            e.printStackTrace();
                            showLongToast(e.toString());
                        }

                        @Override
                        public void onSuccess(File file) {
                            // The preview appears as soon as compression finishes, but submission
                            // stays blocked until uploadImage's success sets certificateUrl.
                            uploadImage(file);
                            GliderHelper.loadImage(file, certificateImage);
                            addView.setVisibility(View.INVISIBLE);
                            hintText.setVisibility(View.INVISIBLE);
                        }

                    })
                    .launch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A cancelled pick (non-OK result) is ignored, and a URI that cannot be turned into a file
     * shows a toast.
     */
    private void onImagePicked(ActivityResult result){
        if(result.getResultCode() == RESULT_OK){
            Intent data = result.getData();
            try {
                File file = FileUtils.getFileFromUri(this, data.getData());
               compressImage(file);

            } catch (Exception e) {
                e.printStackTrace();
                showLongToast(e.toString());
            }
        }
    }

    /**
     * Expects a serializable BankAccount.Data under the "data" extra. The bank field then shows
     * "bank (country)", for example "Bank A (Country B)". queryRate runs last because it needs
     * targetCurrency set here.
     */
    private void onBankSelected(ActivityResult result){
        if(result.getResultCode() == RESULT_OK){
            Intent data = result.getData();
            BankAccount.Data item = (BankAccount.Data) data.getSerializableExtra("data");
            accountNameText.setText(item.getAccount());
            swiftText.setText(item.getSwift());
            countryText.setText(item.getCountryName());
            currencyText.setText(item.getCurrency());
            targetCurrency = item.getCurrency();
            bankText.setText(item.getBank());
            addressText.setText(item.getAddress());
            accountNumberText.setText(item.getBeneficiary());
            bankInput.setText(item.getBank() + " " + "("+item.getCountryName()+")");
            accountId = item.getId();
            infoLayout.setVisibility(View.VISIBLE);
            queryRate();
        }

    }

    /**
     * Both launchers are registered as field initializers so that registration happens before the
     * activity starts, as the Activity Result API requires.
     */
    ActivityResultLauncher<Intent> imagePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onImagePicked
    );

    ActivityResultLauncher<Intent> bankLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onBankSelected
    );

    /**
     * Uses READ_MEDIA_IMAGES on API 33 and above, and READ_EXTERNAL_STORAGE below that. When the
     * permission is missing, this call only requests it with code 99 and returns without opening
     * the picker.
     */
    public void openImagePicker() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if(this.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 99);
            }else{
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                imagePickerLauncher.launch(intent);
            }
        }else{
            if(this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 99);
            }else{
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                imagePickerLauncher.launch(intent);
            }
        }
    }

    /**
     * Does nothing until both the source currency from the intent and the target currency from the
     * picked account are known.
     */
    public void queryRate(){
        String type = getIntent().getStringExtra("type");
        if(!TextUtils.isEmpty(currency) && !TextUtils.isEmpty(targetCurrency)){
            rxHelper.addDisposable(AppModel.getDefault().findRate(currency, "0", targetCurrency, "0", "7")
                    .compose(RxSchedulers.ioMain())
                    .subscribe(new RxHandleSubscriber<FindRate>(context, true) {
                        @Override
                        protected void onFailure(String code, String msg) {
                            // On failure only the loading state ends, and the rate and amount
                            // texts keep whatever they showed before.
                            onLoadFinished();
                        }

                        @Override
                        protected void onSuccess(FindRate data) {
                            String rate = data.getData().getRate();
                            // The rate line is the rate passed through multiply by 1, for example
                            // "1" + currency + "≈0.92" + targetCurrency.
                            rateText.setText(getString(R.string.rate)+": 1"+
                                    currency+"≈"+ BigDecimalUtil.multiply("1", rate)+
                                    targetCurrency);
                            // The converted amount is amount × rate, for example "100" × "0.92" =
                            // 92, formatted for targetCurrency.
                            String s = BigDecimalUtil.multiply(amount, rate);
                            amountText.setText(StringUtil.formatAmount(targetCurrency, s));
                        }
                    }));
        }
    }



    /**
     * recType and cardId come from the launching intent's extras. The amount sent is in the source
     * currency, not the converted figure.
     */
    public void submitRecharge(){
        Bundle bundle = getIntent().getExtras();
        String recType = bundle.getString("recType");
        String cardId = bundle.getString("cardId");
        rxHelper.addDisposable(AppModel.getDefault().weTransferRecharge(recType, cardId, amount, currency, accountId, nameInput.getText().toString(), certificateUrl)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<TextRsp>(this, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(TextRsp data) {
                        // status "1" and the server message go to SuccessActivity, and finish()
                        // removes this form so Back does not return to an already submitted
                        // request.
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "1");
                        bundle.putString("msg", data.getRspmsg());
                        navigateTo(SuccessActivity.class, bundle);
                        finish();
                    }
                }));
    }

    /**
     * Runs after each successful compression, so a newer image replaces certificateUrl when its
     * upload succeeds. A failed upload leaves the previous URL in place.
     */
    public void uploadImage(File file) {
        rxHelper.addDisposable(AppModel.getDefault().uploadImage2(file)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<TextRsp>(this, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(TextRsp data) {
                        certificateUrl = data.getData();
                    }
                }));
    }
}
