package app.emv;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The EMV tags the HCE SDK reads and writes, used as keys of the TLV maps. Each tag exists once,
 * so tags compare by identity; a tag outside this table met while parsing gets its own instance,
 * registered on first sight.
 */
public final class EmvTag {

    private static final Map<String, EmvTag> TAGS = new HashMap<>();

    // templates and file control information
    public static final EmvTag FILE_CONTROL_INFORMATION_TEMPLATE = define("6F", "File Control Information Template");
    public static final EmvTag EMV_PROPRIETARY_TEMPLATE = define("70", "EMV Proprietary Template");
    public static final EmvTag DIRECTORY_ENTRY = define("61", "Application Template (directory entry)");
    public static final EmvTag DEDICATED_FILE_NAME = define("84", "Dedicated File Name");
    public static final EmvTag FCI_PROPRIETRARY_TEMPLATE = define("A5", "FCI Proprietary Template");
    public static final EmvTag FCI_ISSUER_DISCRETIONARY_DATA = define("BF0C", "FCI Issuer Discretionary Data");

    // application selection
    public static final EmvTag APPLICATION_IDENTIFIER = define("4F", "Application Identifier");
    public static final EmvTag APPLICATION_LABEL = define("50", "Application Label");
    public static final EmvTag APPLICATION_PRIORITY_INDICATOR = define("87", "Application Priority Indicator");
    public static final EmvTag APPLICATION_PREFERRED_NAME = define("9F12", "Application Preferred Name");
    public static final EmvTag LANGUAGE_PREFERENCE = define("5F2D", "Language Preference");
    public static final EmvTag ISSUER_CODE_TABLE = define("9F11", "Issuer Code Table Index");
    public static final EmvTag PDOL = define("9F38", "Processing Options Data Object List");

    // card data
    public static final EmvTag APPLICATION_INTERCHANGE_PROFILE = define("82", "Application Interchange Profile");
    public static final EmvTag APPLICATION_FILE_LOCATOR = define("94", "Application File Locator");
    public static final EmvTag TRACK2_EQUIVALENT_DATA = define("57", "Track 2 Equivalent Data");
    public static final EmvTag PRIMARY_ACCOUNT_NUMBER = define("5A", "Application Primary Account Number");
    public static final EmvTag PRIMARY_ACCOUN_NUMBER_SEQUENCE = define("5F34", "PAN Sequence Number");
    public static final EmvTag APPLICATION_EXPIRATION_DATE = define("5F24", "Application Expiration Date");
    public static final EmvTag CARDHOLDER_NAME = define("5F20", "Cardholder Name");
    public static final EmvTag CARDHOLDER_VERIFICATION_LIST = define("8E", "Cardholder Verification Method List");
    public static final EmvTag CDOL1 = define("8C", "Card Risk Management Data Object List 1");
    public static final EmvTag CDOL2 = define("8D", "Card Risk Management Data Object List 2");
    public static final EmvTag APPLICAION_CURRENCY_CODE = define("9F51", "Application Currency Code");
    public static final EmvTag APPLICATION_TRANSACTION_COUNTER = define("9F36", "Application Transaction Counter");
    public static final EmvTag LAST_ONLINE_ATC = define("9F13", "Last Online ATC Register");
    public static final EmvTag VLP_AVAILABLE_FUNDS = define("9F79", "VLP Available Funds");
    public static final EmvTag OFFLINE_PURCHASE_AMOUNT_AVAILABLE = define("9F5D", "Available Offline Spending Amount");
    public static final EmvTag PRODUCT_IDENTIFICATION = define("9F63", "Product Identification Information");
    public static final EmvTag CARD_CVM_LIMIT = define("9F6B", "Card CVM Limit");
    public static final EmvTag CARD_ADDITIONAL_PROCESSING = define("9F68", "Card Additional Processes");
    public static final EmvTag CARD_AUTHENTICATION_DATA = define("9F69", "Card Authentication Related Data");
    public static final EmvTag CARD_TRANSACTION_QUALIFIERS = define("9F6C", "Card Transaction Qualifiers");
    public static final EmvTag ISSUER_APPLICATION_DATA = define("9F10", "Issuer Application Data");
    public static final EmvTag TOKEN_REQUESTER_ID = define("9F19", "Token Requestor ID");

    // offline data authentication
    public static final EmvTag CERTIFICATE_AUTHORITY_PUBLIC_KEY_INDEX = define("8F", "Certification Authority Public Key Index");
    public static final EmvTag ISSUER_PUBLIC_KEY_CERTIFICATE = define("90", "Issuer Public Key Certificate");
    public static final EmvTag ISSUER_PUBLIC_KEY_REMAINDER = define("92", "Issuer Public Key Remainder");
    public static final EmvTag ISSUER_PUBLIC_KEY_EXPONENT = define("9F32", "Issuer Public Key Exponent");
    public static final EmvTag SIGNED_STATIC_APPLICATION_DATA = define("93", "Signed Static Application Data");
    public static final EmvTag ICC_PUBLIC_KEY_CERTIFICATE = define("9F46", "ICC Public Key Certificate");
    public static final EmvTag ICC_PUBLIC_KEY_EXPONENT = define("9F47", "ICC Public Key Exponent");
    public static final EmvTag ICC_PUBLIC_KEY_REMAINDER = define("9F48", "ICC Public Key Remainder");
    public static final EmvTag SDA_TAG_LIST = define("9F4A", "Static Data Authentication Tag List");
    public static final EmvTag SIGNED_DYNAMIC_APPLICATION_DATA = define("9F4B", "Signed Dynamic Application Data");

    // terminal data sent in the PDOL
    public static final EmvTag TERMINAL_TRANSACTION_QUALIFIERS = define("9F66", "Terminal Transaction Qualifiers");
    public static final EmvTag AMOUNT_AUTHORISED = define("9F02", "Amount, Authorised");
    public static final EmvTag AMOUNT_OTHER = define("9F03", "Amount, Other");
    public static final EmvTag TERMINAL_COUNTRY_CODE = define("9F1A", "Terminal Country Code");
    public static final EmvTag TERMINAL_VERIFICATION_RESULTS = define("95", "Terminal Verification Results");
    public static final EmvTag TRANSACTION_CURRENCY_CODE = define("5F2A", "Transaction Currency Code");
    public static final EmvTag TRANSACTION_DATE = define("9A", "Transaction Date");
    public static final EmvTag TRANSACTION_TYPE = define("9C", "Transaction Type");
    public static final EmvTag UNPREDICTABLE_NUMBER = define("9F37", "Unpredictable Number");

    // elements of the card profile that only the SDK reads, in the issuer's proprietary range
    public static final EmvTag DOMAIN_KEY_INDEX = define("DF01", "Derivation Key Index");
    public static final EmvTag CRYPTOGRAM_VERSION_NO = define("DF02", "Cryptogram Version Number");
    public static final EmvTag ICC_PRIVATE_KEY = define("DF03", "ICC Private Key (encrypted)");
    public static final EmvTag DIGITAL_WALLET_PROVIDER_ID = define("DF04", "Digital Wallet Provider ID");
    public static final EmvTag CARD_VALUE_ADD_INDICATOR = define("DF05", "Card Value Added Indicator");

    /** The tag as upper-case hex, for example "9F36". */
    public final String hex;
    private final String name;

    private EmvTag(String hex, String name) {
        this.hex = hex;
        this.name = name;
    }

    private static EmvTag define(String hex, String name) {
        EmvTag tag = new EmvTag(hex, name);
        TAGS.put(hex, tag);
        return tag;
    }

    /**
     * The tag for the given hex, in either letter case.
     */
    static EmvTag forHex(String hex) {
        String key = hex.toUpperCase(Locale.US);
        synchronized (TAGS) {
            EmvTag tag = TAGS.get(key);
            if (tag == null) {
                tag = define(key, "Unknown tag " + key);
            }
            return tag;
        }
    }

    @Override
    public String toString() {
        return hex + " (" + name + ")";
    }
}
