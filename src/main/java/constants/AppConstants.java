package constants;

/**
 * Keys and tags shared by the screens. Keys for Hawk, the preferences and the ACache are plain
 * strings, as are the tags of events posted on the RxBus. Where the screens store a value under
 * one name and read it under another, both names hold the same key. The verification code and
 * SMS types are sent to the server as given; the server's own codes for them are not in the
 * sources, so they are the names themselves except SMS_TYPE_1 and SMS_TYPE_2.
 */
public final class AppConstants {

    private AppConstants() {
    }

    // ACache: the cached UserStatus. BaseApplication, MainActivity and MineFragment write it under
    // different names that the other screens read, so all of them are the one key.
    public static final String USER_STATUS = "USER_STATUS";
    public static final String KEY_USER_STATUS = USER_STATUS;
    public static final String USER_STATUS_KEY = USER_STATUS;
    public static final String USER_STATUS_CACHE_KEY = USER_STATUS;
    public static final String APP_USER_STATUS = USER_STATUS;
    public static final String DATA_VERIFY_STATUS = USER_STATUS;

    // Hawk: the account (encrypted) saved by BaseApplication.saveUserStatus; the login screens read
    // it back under the other names to find the account's config.
    public static final String KEY_ACCOUNT = "KEY_ACCOUNT";
    public static final String ACCOUNT_CONFIG = KEY_ACCOUNT;
    public static final String CONFIG = KEY_ACCOUNT;
    public static final String USER_ACCOUNT_KEY = KEY_ACCOUNT;

    // Hawk: the phone area (encrypted) saved by BaseApplication.savePhoneArea.
    public static final String KEY_PHONE_AREA = "KEY_PHONE_AREA";
    public static final String DEFAULT_AREA = KEY_PHONE_AREA;

    // Preferences: the chosen issuer (MD5 issue number) and its wallet id.
    public static final String MD5_ISSUE_NO = "MD5_ISSUE_NO";
    public static final String KEY_MD5_ISSUE_NO = MD5_ISSUE_NO;
    public static final String ISSUE_NO = MD5_ISSUE_NO;
    public static final String REGION_ISSUE_NO = MD5_ISSUE_NO;
    public static final String WALLET_ID = "WALLET_ID";
    public static final String KEY_WALLET_ID = WALLET_ID;
    public static final String REGION_WALLET_ID = WALLET_ID;

    // Preferences: biometric login switched on (written by the biometrics settings, read at
    // start and after sign-out).
    public static final String LOGIN_BIO_ENABLED_KEY = "LOGIN_BIO_ENABLED";
    public static final String BIO_LOGIN_ENABLED = LOGIN_BIO_ENABLED_KEY;
    public static final String KEY_BIOMETRICS_ENABLED = LOGIN_BIO_ENABLED_KEY;
    public static final String BIO_ENABLED = LOGIN_BIO_ENABLED_KEY;
    public static final String PAY_BIO_ENABLED_KEY = "PAY_BIO_ENABLED";

    // In the encrypted preferences: the pay password stored by the pay settings and read by the
    // fingerprint dialog.
    public static final String KEY_PAY_PWD = "KEY_PAY_PWD";
    public static final String KEY_ENCRYPTED_PASSWORD = KEY_PAY_PWD;

    // Other preference, Hawk and SPUtils keys.
    public static final String ACCOUNT_CONFIGS = "ACCOUNT_CONFIGS";
    public static final String KEY_PROXY_CODE = "KEY_PROXY_CODE";
    public static final String KEY_CURRENCY_DIGITS = "KEY_CURRENCY_DIGITS";
    public static final String KEY_LOGIN_PWD_RESET = "KEY_LOGIN_PWD_RESET";
    public static final String KEY_PAY_PWD_RESET = "KEY_PAY_PWD_RESET";
    public static final String LOGIN_PWD_KEY = "LOGIN_PWD_KEY";
    public static final String LOGIN_USER_INFO_KEY = "LOGIN_USER_INFO_KEY";
    public static final String PAY_PWD_KEY = "PAY_PWD_KEY";

    // RxBus: card lock state. The content is CARD_LOCKED or CARD_UNLOCKED; the lock screen posts
    // CARD_EVENT_VALUE and the card detail screen listens on EVENT_CARD_LOCK.
    public static final String CARD_EVENT = "CARD_EVENT";
    public static final String CARD_EVENT_TAG = CARD_EVENT;
    public static final String EVENT_CARD_LOCK = CARD_EVENT;
    public static final String CARD_LOCKED = "CARD_LOCKED";
    public static final String CARD_UNLOCKED = "CARD_UNLOCKED";
    public static final String CARD_EVENT_VALUE = CARD_LOCKED;

    // RxBus: tags posted under one name and listened to under another are the one tag. A payment
    // or a read note reloads the home list; an activated or written-off card reloads the cards;
    // a done exchange resets the exchange form; a deactivated HCE session stops the HCE screen.
    // MainActivity posts USER_STATUS_UPDATED once it has fetched and cached the status, which the
    // Mine tab and the account settings wait for; a change made elsewhere (certificate info, the
    // referral code) posts REFRESH_USER_STATUS, on which MainActivity fetches again.
    public static final String HOME_TRANS_REFRESH = "HOME_TRANS_REFRESH";
    public static final String EVENT_PAYMENT_DONE = HOME_TRANS_REFRESH;
    public static final String EVENT_NOTE_READ = HOME_TRANS_REFRESH;
    public static final String REFRESH_CARD = "REFRESH_CARD";
    public static final String CARD_ACTIVATED = REFRESH_CARD;
    public static final String CARD_WRITTEN_OFF = REFRESH_CARD;
    public static final String RESET_EXCHANGE = "RESET_EXCHANGE";
    public static final String REFRESH_EVENT = RESET_EXCHANGE;
    public static final String STOP_HCE_EVENT = "STOP_HCE_EVENT";
    public static final String HCE_DEACTIVATED = STOP_HCE_EVENT;
    public static final String USER_STATUS_UPDATED = "USER_STATUS_UPDATED";
    public static final String USER_STATUS_REFRESH = USER_STATUS_UPDATED;
    public static final String EVENT_REFRESH_USER_STATUS = USER_STATUS_UPDATED;
    public static final String REFRESH_USER_STATUS = "REFRESH_USER_STATUS";
    public static final String CERT_INFO_UPDATED = REFRESH_USER_STATUS;
    public static final String EVENT_REFERRAL_CODE_SET = REFRESH_USER_STATUS;

    // RxBus: other event tags.
    public static final String DEFAULT_TOKEN_SET = "DEFAULT_TOKEN_SET";
    public static final String EVENT_ECARD_REFRESH = "EVENT_ECARD_REFRESH";
    public static final String HCE_DEFAULT_TOKEN = "HCE_DEFAULT_TOKEN";
    public static final String HCE_TRANS_NOTIFY = "HCE_TRANS_NOTIFY";
    public static final String LOGO_CHANGE = "LOGO_CHANGE";
    public static final String REFRESH_CARD_LIST = "REFRESH_CARD_LIST";
    public static final String REFRESH_LIST = "REFRESH_LIST";
    public static final String SEND_PPSE_RESPONSE = "SEND_PPSE_RESPONSE";
    public static final String SWIPE_DONE = "SWIPE_DONE";
    public static final String TICKET_NOTIFY = "TICKET_NOTIFY";

    // Verification code and SMS types.
    public static final String SMS_TYPE_1 = "1";
    public static final String SMS_TYPE_2 = "2";
    public static final String SMS_TYPE_ACTIVATE_CARD = "SMS_TYPE_ACTIVATE_CARD";
    public static final String SMS_TYPE_BANK_CARD = "SMS_TYPE_BANK_CARD";
    public static final String SMS_TYPE_CHANGE_PHONE = "SMS_TYPE_CHANGE_PHONE";
    public static final String SMS_TYPE_PIN = "SMS_TYPE_PIN";
    public static final String SMS_TYPE_PIN_CHECK = "SMS_TYPE_PIN_CHECK";
    public static final String SMS_TYPE_REGISTER = "SMS_TYPE_REGISTER";
    public static final String SMS_TYPE_RESET = "SMS_TYPE_RESET";
    public static final String SMS_TYPE_SECURITY = "SMS_TYPE_SECURITY";
    public static final String SMS_TYPE_VERIFY = "SMS_TYPE_VERIFY";
    public static final String SMS_CODE_TYPE_RESET = "SMS_CODE_TYPE_RESET";
    public static final String CHANGE_EMAIL_CODE_TYPE = "CHANGE_EMAIL_CODE_TYPE";
    public static final String CHANGE_MOBILE = "CHANGE_MOBILE";
    public static final String CODE_TYPE_SECURITY = "CODE_TYPE_SECURITY";
    public static final String DELETE_ACCOUNT_TYPE = "DELETE_ACCOUNT_TYPE";
    public static final String EMAIL_CODE_TYPE = "EMAIL_CODE_TYPE";
    public static final String IMAGE_CODE_TYPE = "IMAGE_CODE_TYPE";
    public static final String IMAGE_CODE_TYPE_RESET = "IMAGE_CODE_TYPE_RESET";
    public static final String CARD_PWD_SCENE = "CARD_PWD_SCENE";
    public static final String VER_CODE_LOGIN = "VER_CODE_LOGIN";
    public static final String VER_CODE_RESET_LOGIN_PWD = "VER_CODE_RESET_LOGIN_PWD";
    public static final String VER_CODE_TYPE_EMAIL = "VER_CODE_TYPE_EMAIL";
    public static final String VER_CODE_TYPE_PHONE = "VER_CODE_TYPE_PHONE";

    // Currency shown when the caller passes none; the same fallback BaseApplication uses.
    public static final String DEFAULT_CURRENCY = "USD";
}
