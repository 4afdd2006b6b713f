/*
 * Holds the string codes the wallet exchanges for card and account operations, statuses,
 * settlement and payment types, plus three request path names and the page size. Most values are
 * non-final static Strings compared as text. Several codes reuse the same digits with different
 * meanings in different groups.
 */
package com.lorvitia.wallet.utils;

public class CT {


    /**
     * Request path names only, with no host or scheme.
     */
    public static final String APP_CARD_RECHARGE_ARRESS = "cardrecharge.do";

    public static final String APP_CARD_QURY_ARRESS = "querycardpay.do";

    public static final String APP_CARD_PAYMENT_ARRESS = "cardpay.do";
    /**
     * 卡账户类型
     **/
    public static String ACCOUNT_TYPE_WALLET = "1";
    public static String ACCOUNT_TYPE_CARD = "2";

    /**
     * 卡操作类型
     **/
    public static String CARD_OPER_TYPE_APPLEY_PC = "11"; //申请
    public static String CARD_OPER_TYPE_APPLEY_APP = "12";

    public static String CARD_OPER_TYPE_BIND_PC = "21"; //绑定
    public static String CARD_OPER_TYPE_BIND_APP = "22";

    public static String CARD_OPER_TYPE_CAN_PC = "61";  //注销
    public static String CARD_OPER_TYPE_CAN_APP = "62";

    public static String CARD_OPER_TYPE_PWD_PC = "34"; //设密
    public static String CARD_OPER_TYPE_PWD_APP = "35";

    public static String CARD_OPER_TYPE_RPWD_PC = "37"; //修密
    public static String CARD_OPER_TYPE_RPWD_APP = "38";

    public static String CARD_OPER_TYPE_LOCK_PC = "41";  //挂失
    public static String CARD_OPER_TYPE_LOCK_APP = "42";

    public static String CARD_OPER_TYPE_UNLOCK_PC = "51";  //解挂
    public static String CARD_OPER_TYPE_UNLOCK_APP = "52";

    /**
     * The issue and confirmation steps take the remaining 3x codes: 30, 31, 32, 33 and 36.
     */
    public static String CARD_OPER_TYPE_PWD_ISSUE = "33"; //设密下发
    public static String CARD_OPER_TYPE_RPWD_ISSUE = "36";            //修密下发
    public static String CARD_OPER_TYPE_PWD_AC_PC = "31";         //设密确认
    public static String CARD_OPER_TYPE_PWD_AC_APP = "32";
    public static String CARD_OPER_TYPE_PWD_AC_ISSUE = "30";        //设密确认应答

    /**
     * 卡操作状态:  1：成功 2：失败   3:待承运商处理
     **/
    public static String TRANS_STAUTS_S = "1";
    public static String TRANS_STAUTS_F = "2";
    public static String TRANS_STAUTS_O = "3";
    /**
     * 0 is not among the states listed above.
     */
    public static String TRANS_STAUTS_E = "0";

    /**
     * 审核状态：0：待审核   1：同意{11：待录入，12已录入}         2：拒绝{21:待录入，22：已录入}                  3：导入失败
     **/
    public static String AUDIT_STATUS = "0";
    public static String AUDIT_STATUS_P = "1";
    public static String AUDIT_STATUS_P_1 = "11";
    public static String AUDIT_STATUS_P_2 = "12";
    public static String AUDIT_STATUS_R = "2";
    public static String AUDIT_STATUS_R_1 = "21";
    public static String AUDIT_STATUS_R_2 = "22";
    public static String AUDIT_STATUS_N = "3";

    public static String WITHDRAW_CARD = "0";
    public static String WITHDRAW_ONCHAIN = "1";

    public static String TRANS_TYPE_C = "0";
    public static String TRANS_TYPE_D = "1";

    /**
     * 结算记录操作类型：1：转账转出    2：转账转入   3：提币    4：取现  5：内部转账（同一账户）  6：内部转账  7：卡充值  8：转账转到钱包
     **/
    public static String TRANS_TRANSFER_O = "1"; //转账转出
    public static String TRANS_TRANSFER_I = "2"; //转账转入
    public static String TRANS_TRANSFER_S = "3"; //提币
    public static String TRANS_TRANSFER_F = "4"; //取现
    public static String TRANS_TRANSFER_E_I = "5"; //内部转账（同一账户）
    public static String TRANS_TRANSFER_E_O = "6"; //内部转账
    public static String TRANS_TRANSFER_R = "7"; //卡充值
    public static String TRANS_TRANSFER_W = "8"; //转账转到钱包

    /**
     * 支付方式：00：钱包支付        01：卡支付     02：支付宝支付         03：微信支付            04:广告支付
     **/
    public static String PAY_METHOD_WA = "00";
    public static String PAY_METHOD_CA = "01";
    public static String PAY_METHOD_ALI = "02";
    public static String PAY_METHOD_WC = "03";
    public static String PAY_METHOD_AD = "04";


    /**
     * 钱包账户类型 1:钱包账户-资金额   2:钱包账户-冻结金额
     **/
    public static String WALLET_ACCOUNT_AMT_I = "1";
    public static String WALLET_ACCOUNT_AMT_O = "2";

    /**
     * 充值状态  1 ：正常   0：无效
     **/
    public static String STATUS_ENABLE = "1";
    public static String STATUS_DISABLE = "0";
    /**
     * 9 is outside the two states listed above.
     */
    public static String STATUS_INVALIDATE = "9";

    public static String PAYMENT_HIST_TO_WALLET = "1";
    public static String PAYMENT_HIST_TO_CARD = "2";
    public static String PAYMENT_HIST_TO_ADDRESS = "3";

    public static String LOGIN_TYPE_P_P = "1";
    public static String LOGIN_TYPE_P_Q = "2";
    public static String LOGIN_TYPE_A_P = "3";
    public static String LOGIN_TYPE_A_Q = "4";

    /**
     * These values overlap other groups: "11" is also CARD_OPER_TYPE_APPLEY_PC, so a code means
     * something only together with the field it came from.
     */
    public static String TRANS_FEE_TRANSFER_O = "11";           //卡费扣款内部转账
    public static String TRANS_FEE_TRANSFER_S = "13";           //卡费扣款失败内部转账
    public static String TRANS_FEE_TRANSFER_E_I = "15";         //卡费扣款内部转账失败退款
    public static String TRANS_FEE_TRANSFER_R = "17";           //卡费扣款失败内部转账失败退款
    public static String TRANS_FEE_TRANSFER_W = "18";            //内部转账手续费扣款
    public static String TRANS_CORRECT_TRANSFER_W = "28";         //内部转账手续费扣款失败退款

    /**
     * "3" repeats TRANS_TRANSFER_S and TRANS_STAUTS_O, and "21" below repeats
     * CARD_OPER_TYPE_BIND_PC.
     */
    public static String TRANS_RECHARGE_APP = "3";
    public static String TRANS_CORRECT_TRANSFER_O = "21";         //转帐账户无余额
    public static String TRANS_CORRECT_TRANSFER_S = "23";           //内部转账失败
    public static String TRANS_CORRECT_TRANSFER_E_I = "25";         //内部转账失败失败退款

    /**
     * An int, unlike the other values, giving a page size of 20 records.
     */
    public static final int APP_PAGE_CNT = 20;     //每页显示条数
}
