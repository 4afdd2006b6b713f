/*
 * Application subclass that sets up app-wide state in onCreate and exposes it through static
 * accessors: the instance and its context, an encrypted SharedPreferences store, the Hawk store
 * and a UserStatus cached through ACacheUtil. The session helpers save or clear the proxy code and
 * the user status across these stores, and saveUserStatus also creates a per-account config the
 * first time an account is seen. Other helpers map currency codes to icon resources and read the
 * language, default currency and display digits. Static helpers such as getProxyCode and
 * getUserStatus2 depend on onCreate having already set preferences and appContext.
 */
package com.lorvitia.wallet;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.multidex.MultiDex;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.AccountConfig;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.entity.WalletBean;
import com.lorvitia.wallet.utils.ACacheUtil;
import com.lorvitia.wallet.utils.AccountUtil;
import com.lorvitia.wallet.utils.AppLanguageUtils;
import com.lorvitia.wallet.utils.EncryptUtils;
import com.lorvitia.wallet.utils.SPUtils;
import com.lorvitia.wallet.utils.StringUtil;
import com.orhanobut.hawk.Hawk;
import com.valdenix.hcesdk.api.service.HceApiService;

import connection.ConnectionClient;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.security.GeneralSecurityException;

public class BaseApplication extends Application {
    /**
     * Set in onCreate. getInstance constructs a new object when asked before that point.
     */
    private static BaseApplication instance;

    /**
     * Set in onCreate; every ACacheUtil call in this class reads it.
     */
    private static Context appContext;
    /**
     * Private, so it is read and written only through isActive and setActive.
     */
    private static boolean active;

    private static WalletBean wallet;

    /**
     * Language read from SPUtils at startup; getLanguage passes it to AppLanguageUtils when the
     * stored value is empty.
     */
    private String language;

    /**
     * Asset path of the font that onCreate installs as the MONOSPACE typeface.
     */
    String fontPath = "fonts/nexaregular.ttf";
    /**
     * Created by initEncryptedPreferences. It stays unassigned if that creation throws, and
     * getProxyCode and saveProxyCode then dereference null.
     */
    public static SharedPreferences preferences;

    /**
     * Blanks the proxy code in the encrypted preferences, in Hawk and in SPUtils. It also runs the
     * null branch of saveUserStatus and sets Hawk's first_run to false, and it needs preferences
     * to be initialised.
     */
    public static void clearSession() {
        saveProxyCode("");
        saveUserStatus(null);
        Hawk.put("PROXY_CODE", "");
        Hawk.put("first_run", false);
        SPUtils.remove(AppConstants.KEY_PROXY_CODE);
    }

    /**
     * Fills appContext if it is missing, but returns the BaseApplication instance itself, which is
     * also a Context.
     */
    public static Context getContext() {
        if (appContext == null) appContext = getInstance().getApplicationContext();
        return instance;
    }

    public static WalletBean getWallet() {
        return wallet;
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Each branch of the switch, the default included, assigns icon, so an unlisted code such as
     * "ABC" gets ic_default_currency. A null currency throws NullPointerException at the switch.
     */
    public static int getCurrencyIcon(String currency) {
        int icon = R.drawable.ic_aec;
        switch (currency) {
            case "BTC":
                icon = R.mipmap.ic_btc;
                break;
            case "BCH":
                icon = R.mipmap.ic_bch;
                break;
            case "LTC":
                icon = R.mipmap.ic_ltc;
                break;
            case "ETC":
                icon = R.mipmap.ic_etc;
                break;
            case "ETH":
                icon = R.mipmap.ic_eth;
                break;
            case "XLM":
                icon = R.mipmap.ic_xlm;
                break;
            case "XRP":
                icon = R.mipmap.ic_xrp;
                break;
            case "USD":
                icon = R.drawable.ic_usd;
                break;
            case "CNY":
                icon = R.drawable.ic_cny;
                break;
            case "JPY":
                icon = R.drawable.ic_jpy;
                break;
            case "HKD":
                icon = R.drawable.ic_hkd;
                break;
            case "EUR":
                icon = R.drawable.ic_eur;
                break;
            case "SGD":
                icon = R.drawable.ic_sgd;
                break;
            case "GBP":
                icon = R.drawable.ic_gbp;
                break;
            case "TWD":
                icon = R.drawable.ic_twd;
                break;

            case "AEC":
                icon = R.drawable.ic_aec;
                break;
            case "EVT":
                icon = R.drawable.ic_evt;
                break;

            case "USDT":
                icon = R.drawable.ic_usdt;
                break;
            case "HWGC":
                icon = R.drawable.ic_hwgc;
                break;
            case "AUD":
                icon = R.drawable.ic_aud;
                break;
            case "BGN":
                icon = R.drawable.ic_bgn;
                break;
            case "CAD":
                icon = R.drawable.ic_cad;
                break;
            case "MYR":
                icon = R.drawable.ic_myr;
                break;
            case "HUF":
                icon = R.drawable.ic_huf;
                break;
            case "CZK":
                icon = R.drawable.ic_czk;
                break;

            case "VND":
                icon = R.drawable.ic_vnd;
                break;
            case "THB":
                icon = R.drawable.ic_thb;
                break;
            case "PHP":
                icon = R.drawable.ic_php;
            break;
            case "PLN":
                icon = R.drawable.ic_pln;
                break;
            case "RON":
                icon = R.drawable.ic_ron;
                break;
            case "AECT":
                icon = R.drawable.ic_aec;
                break;
            default:
                icon = R.mipmap.ic_default_currency;
                break;
        }

        // Substring override applied after the switch: "XUSDT" first falls to the default, then
        // ends as ic_usdt.
        if (currency.contains("USDT")) {
            icon = R.drawable.ic_usdt;
        }
        return icon;
    }

    /**
     * Before onCreate runs, this returns a plain BaseApplication that has been through neither
     * attachBaseContext nor onCreate.
     */
    public static BaseApplication getInstance() {
        if (instance == null) instance = new BaseApplication();
        return instance;
    }

    /**
     * Dereferences the cached status, its data and the account config without null checks, so it
     * needs a cached user status.
     */
    public static boolean isBioEnabled() {
        return AccountUtil.getAccountConfig(BaseApplication.getUserStatus2().getData().getAccount()).getPPBioEnable();
    }

    public static String getProxyCode() {
        return preferences.getString(AppConstants.KEY_PROXY_CODE, "");
    }

    /**
     * Reads the object that saveUserStatus stored under KEY_USER_STATUS, which needs appContext
     * from onCreate.
     */
    public static UserStatus getUserStatus2() {
        UserStatus userStatus = (UserStatus) ACacheUtil.get(appContext).getAsObject(AppConstants.KEY_USER_STATUS);
        return userStatus;
    }

    // Replaces a static Typeface field through reflection.
    private void setTypefaceField(final String fontName, final Object typeface) {
        try {
            final Field staticField = Typeface.class
                    .getDeclaredField(fontName);
            staticField.setAccessible(true);
            staticField.set(null, typeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void setActive(boolean active) {
        BaseApplication.active = active;
    }

    /**
     * The value goes through EncryptUtils.DataConvEnc before Hawk stores it.
     */
    public static void savePhoneArea(String phoneArea) {
        Hawk.put(AppConstants.KEY_PHONE_AREA, EncryptUtils.DataConvEnc(phoneArea));
    }

    public static void saveProxyCode(String aproxyCode) {
        preferences.edit().putString(AppConstants.KEY_PROXY_CODE, aproxyCode).apply();
    }

    /**
     * A non-null status is cached, its account is stored in Hawk and its phone area is saved. Null
     * stores null under the status key, deletes the Hawk SEND_TYPE and wristband_exist keys and
     * sets SPUtils isFinger to 0.
     */
    public static void saveUserStatus(UserStatus userStatus) {
        if (userStatus != null) {
            ACacheUtil.get(appContext).put(AppConstants.KEY_USER_STATUS, userStatus);
            Hawk.put(AppConstants.KEY_ACCOUNT, EncryptUtils.DataConvEnc(userStatus.getData().getAccount()));

            // Create a config for this account if none is stored yet
            if (AccountUtil.getAccountConfig(userStatus.getData().getAccount()).getUserStatus().getData() == null) {
                AccountConfig accountConfig = new AccountConfig(userStatus, "", false, "",false);
                AccountUtil.updateAccountConfig(accountConfig);
            }
            savePhoneArea(userStatus.getData().getPhoneArea());
        } else {

            // The cast selects the Serializable overload of put for the null value.
            ACacheUtil.get(appContext).put(AppConstants.KEY_USER_STATUS, (Serializable) null);
            Hawk.delete("SEND_TYPE");
            Hawk.delete("wristband_exist");
            SPUtils.putData("isFinger", 0);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing in attachBaseContext loads the secondary dex files before onCreate or any
        // class in them is used.
        MultiDex.install(this);
    }

    /**
     * A non-empty stored language wins; an empty one falls back to AppLanguageUtils applied to the
     * value captured at startup.
     */
    public String getLanguage() {
        String language = (String) SPUtils.getData("LANGUAGE", "");
        if ("".equals(language)) {
            language = AppLanguageUtils.getSupportLanguage(this.language);
        }
        return language;
    }

    /**
     * A missing status or an empty defCurr gives "USD"; getData() is dereferenced without a null
     * check.
     */
    public String getDefaultCurrency() {
        UserStatus userStatus = getUserStatus2();
        if (userStatus == null
                || StringUtil.isEmpty(userStatus.getData().getDefCurr())) {
            return "USD";
        } else {
            return userStatus.getData().getDefCurr();
        }
    }

    /**
     * The chosen value is also written to SPUtils. With no status, or an empty defCurrShowDigit,
     * it is "2"; a status digit of "8" returns and stores "8".
     */
    public String getCurrencyDigits() {
        String currencyDigits = null;
        UserStatus userStatus = getUserStatus2();
        if (userStatus == null) {
            currencyDigits = "2";
            SPUtils.putData(AppConstants.KEY_CURRENCY_DIGITS, "2");
        } else {
            if (TextUtils.isEmpty(userStatus.getData().getDefCurrShowDigit())) {
                currencyDigits = "2";
            } else {
                currencyDigits = userStatus.getData().getDefCurrShowDigit();
            }

            SPUtils.putData(AppConstants.KEY_CURRENCY_DIGITS, currencyDigits);
        }
        return currencyDigits;
    }

    /**
     * Substring match, so "en" and "en_US" both count as English.
     */
    public boolean isEnglish() {
        return getLanguage().contains("en");
    }

    public void saveCurrencyDigits(String currencyDigits) {
        SPUtils.putData(AppConstants.KEY_CURRENCY_DIGITS, currencyDigits);
    }

    /**
     * MasterKeys.getOrCreate reuses or creates an AES-256-GCM key in the Android keystore.
     * Preference keys are encrypted with deterministic AES256-SIV so lookups still match, and
     * values with AES256-GCM. If creation throws, preferences keeps its earlier value.
     */
    public void initEncryptedPreferences(Context context) {
        try {
            String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
            preferences = EncryptedSharedPreferences.create(
                    "shared_preferences_encrypt",
                    masterKeyAlias,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance and appContext are set first so static helpers called later in startup can use
        // them.
        instance = this;
        appContext = getApplicationContext();
        loadMonospaceFont(getApplicationContext(), fontPath);
        language = (String) SPUtils.getData("LANGUAGE", "");
        Hawk.init(this).build();
        // Hawk is initialised before this call, and the encrypted store before anything reads
        // preferences.
        initEncryptedPreferences(this);

        // The policy is installed before detectFileUriExposure() is added to the builder
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // The connection client and the HCE API service are both handed the application context.
        ConnectionClient.getInstance().init(this);
        HceApiService.initialize(appContext, "YOUR_HCE_APP_ID");
    }

    /**
     * Replacing the static Typeface.MONOSPACE affects the whole process, so views that ask for
     * monospace render with the asset font.
     */
    public void loadMonospaceFont(Context context, String monospaceFontPath) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), monospaceFontPath);
        setTypefaceField("MONOSPACE", tf);
    }

}
