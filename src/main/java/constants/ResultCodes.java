package constants;

/**
 * Request and result codes of the picker screens. A picker answers with its result code, and
 * the screens that open it check for that code under their own name for it, so those names share
 * one value. Request codes that one screen tells apart are distinct. Codes read with intValue()
 * are boxed. None is 0 or -1, which are RESULT_CANCELED and RESULT_OK.
 */
public final class ResultCodes {

    private ResultCodes() {
    }

    // SelectCurrencyActivity (and SelectExchangeCurrActivity) answer with SELECT_CURRENCY.
    public static final Integer SELECT_CURRENCY = 100;
    public static final int CURRENCY = SELECT_CURRENCY;
    public static final int CURRENCY_REQUEST = SELECT_CURRENCY;
    public static final int CURRENCY_SELECT = SELECT_CURRENCY;
    public static final int REQUEST_SELECT = SELECT_CURRENCY;
    public static final int RESULT_CURRENCY_TYPE = SELECT_CURRENCY;
    public static final int RESULT_OK = SELECT_CURRENCY;
    public static final int OK = SELECT_CURRENCY;
    public static final int selectCurrency = SELECT_CURRENCY;

    // SelectCountryListActivity and SelectCountryActivity answer with SELECT_COUNTRY.
    public static final Integer SELECT_COUNTRY = 101;
    public static final Integer REQUEST_COUNTRY = SELECT_COUNTRY;
    public static final Integer COUNTRY_SELECTED = SELECT_COUNTRY;
    public static final Integer COUNTRY_RESULT = SELECT_COUNTRY;
    public static final int COUNTRY = SELECT_COUNTRY;
    public static final int SELECT_COUNTRY_RESULT = SELECT_COUNTRY;
    public static final int RESULT_SELECTED = SELECT_COUNTRY;

    // SelectPayMethodActivity answers with PAY_TYPE_RESULT.
    public static final int PAY_TYPE_RESULT = 102;
    public static final Integer SELECT_PAY_METHOD = PAY_TYPE_RESULT;
    public static final Integer PAY_METHOD_RESULT = PAY_TYPE_RESULT;
    public static final Integer RESULT_CODE_SELECTED = PAY_TYPE_RESULT;
    public static final int PAY_METHOD = PAY_TYPE_RESULT;
    public static final int PAY_METHOD_REQUEST = PAY_TYPE_RESULT;
    public static final int RESULT_PAY_METHOD = PAY_TYPE_RESULT;
    public static final int RESULT_CARD = PAY_TYPE_RESULT;
    public static final int CARD_SELECT = PAY_TYPE_RESULT;
    public static final int selected = PAY_TYPE_RESULT;

    // SelectPayCurrencyActivity answers with CURRENCY_RESULT.
    public static final int CURRENCY_RESULT = 103;
    public static final int SUCCESS = CURRENCY_RESULT;
    public static final int selectPayCurrency = CURRENCY_RESULT;

    // SelectMonthActivity answers with DATE_RANGE_RESULT.
    public static final Integer SELECT_MONTH = 104;
    public static final int DATE_RANGE_RESULT = SELECT_MONTH;

    // SelectHistoryBankActivity and SelectHistoryAccountActivity answer with HISTORY_PAYEE.
    public static final int HISTORY_PAYEE = 105;
    public static final int SELECT_HISTORY = HISTORY_PAYEE;
    public static final int SELECT_HISTORY_BANK = HISTORY_PAYEE;

    // SelectFindAccountActivity answers with FIND_USER.
    public static final int FIND_USER = 106;
    public static final int SELECT_FIND_USER = FIND_USER;

    // SelectCardActivity answers with SELECT_CARD.
    public static final int SELECT_CARD = 107;
    public static final Integer CARD_RESULT = SELECT_CARD;

    // SetAmountNumActivity answers with RESULT_AMOUNT.
    public static final int RESULT_AMOUNT = 108;
    public static final int SET_AMOUNT = RESULT_AMOUNT;

    // SelectQuestionActivity gets the question slot as "type" and answers with it.
    public static final int QUESTION_ONE = 109;
    public static final int QUESTION_TWO = 110;
    public static final int QUESTION_THREE = 111;
    public static final int QUESTION_RESULT_1 = QUESTION_ONE;
    public static final int QUESTION_RESULT_2 = QUESTION_TWO;
    public static final int QUESTION_RESULT_3 = QUESTION_THREE;

    // SelectAnswersActivity gets the answer slot as "type" and answers with it.
    public static final int ANSWER_ONE = 112;
    public static final int ANSWER_TWO = 113;
    public static final int ANSWER_THREE = 114;
    public static final int FIRST_ANSWER = ANSWER_ONE;
    public static final int SECOND_ANSWER = ANSWER_TWO;
    public static final int THIRD_ANSWER = ANSWER_THREE;
    public static final int ANSWER_ONE_REQUEST = ANSWER_ONE;
    public static final int ANSWER_TWO_REQUEST = ANSWER_TWO;
    public static final int ANSWER_THERE_REQUEST = ANSWER_THREE;

    // ListSelectorActivity answers with the request code it was given.
    public static final int LIST_SELECTOR = 115;
    public static final int listSelector = LIST_SELECTOR;

    // Request codes only.
    public static final int RESIDE_COUNTRY = 116;
    public static final int AREA_CODE = 117;
    public static final int REQUEST_ORIGIN_CURRENCY = 118;
    public static final int REQUEST_TARGET_CURRENCY = 119;
    public static final Integer SELECT_PAY_CARD = 120;
    public static final Integer SELECT_TARGET = 121;
    public static final int DEPOSIT_TARGET = 122;
    public static final int PAY_WAY = 123;
    public static final int REQUEST_CURRENCY = 124;
    public static final int REQUEST_EXCHANGE_RATE = 125;
    public static final int TRANS_CURRENCY_PAY = 126;
    public static final int PAY_CURRENCY = 127;
    public static final int REQUEST_SELECT_COUNTRY = 128;
    public static final int COUNTRY_REQUEST = 129;
    public static final int SELECT_COUNTRY_REQUEST = 130;
    public static final Integer REQUEST_CODE_PAY_METHOD = 131;
    public static final int selectPayMethod = 132;
}
