/*
 * Builds the requests the wallet app sends to its backend. Most instance methods copy their
 * arguments into a map under the server's field names and pass it to addParams. They hand the
 * resulting Bean to the matching method on Api.getDefault(), or on Api.getTimeout(n) for the
 * slower token calls, and return that Observable untouched, so callers subscribe to it and receive
 * the typed entity. addParams adds the issuer number, a mapped language code and the session
 * token, converts the map to JSON with Gson, encrypts it through AppSignature and wraps the cipher
 * text in Bean. The image methods that take a File skip that path and send a multipart part named
 * file instead. The class keeps no per-call state: shared values come from BaseApplication, its
 * preferences, SystemUtils and the loaded user status.
 */
package com.lorvitia.wallet.api;

import android.util.Base64;

import mvp.BaseModel;

import constants.AppConstants;

import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.entity.ACurrency;
import com.lorvitia.wallet.entity.AccountAmte;
import com.lorvitia.wallet.entity.AccountInfo;
import com.lorvitia.wallet.entity.AppList;
import com.lorvitia.wallet.entity.AppUrl;
import com.lorvitia.wallet.entity.ApplyCardLog;
import com.lorvitia.wallet.entity.ApplyCardToken;
import com.lorvitia.wallet.entity.BankAccount;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.BlockAddress;
import com.lorvitia.wallet.entity.CardDetail;
import com.lorvitia.wallet.entity.CardInfo;
import com.lorvitia.wallet.entity.CardKind;
import com.lorvitia.wallet.entity.CardMyList;
import com.lorvitia.wallet.entity.CardSecurityInfo;
import com.lorvitia.wallet.entity.CardTran2;
import com.lorvitia.wallet.entity.CardTrans;
import com.lorvitia.wallet.entity.CertInfoBean;
import com.lorvitia.wallet.entity.CertInfoStatus;
import com.lorvitia.wallet.entity.CertStatus;
import com.lorvitia.wallet.entity.CheckOtp;
import com.lorvitia.wallet.entity.CountryListBean;
import com.lorvitia.wallet.entity.CreditBillDetail;
import com.lorvitia.wallet.entity.CreditBillInfo;
import com.lorvitia.wallet.entity.CreditHistory;
import com.lorvitia.wallet.entity.CreditInfo;
import com.lorvitia.wallet.entity.CreditPreAuth;
import com.lorvitia.wallet.entity.CreditScore;
import com.lorvitia.wallet.entity.CreditTransBill;
import com.lorvitia.wallet.entity.CurrencyWayBean;
import com.lorvitia.wallet.entity.Cvm;
import com.lorvitia.wallet.entity.DigitTopUpDetail;
import com.lorvitia.wallet.entity.DigitVisibility;
import com.lorvitia.wallet.entity.DigitalBank;
import com.lorvitia.wallet.entity.DigitalCheck;
import com.lorvitia.wallet.entity.DigitalTopUp;
import com.lorvitia.wallet.entity.DigitalTopUpRecord;
import com.lorvitia.wallet.entity.DigitalTopUpTotal;
import com.lorvitia.wallet.entity.ECardList;
import com.lorvitia.wallet.entity.EnrolId;
import com.lorvitia.wallet.entity.EvtAddressList;
import com.lorvitia.wallet.entity.FindHisPayeer;
import com.lorvitia.wallet.entity.FindRate;
import com.lorvitia.wallet.entity.FindUser;
import com.lorvitia.wallet.entity.FormCountry;
import com.lorvitia.wallet.entity.HceLastTrans;
import com.lorvitia.wallet.entity.HceTransResult;
import com.lorvitia.wallet.entity.HomeBean;
import com.lorvitia.wallet.entity.HomeBean2;
import com.lorvitia.wallet.entity.ImageCodeToken;
import com.lorvitia.wallet.entity.IssueCustom;
import com.lorvitia.wallet.entity.IssueList;
import com.lorvitia.wallet.entity.IssueRule2;
import com.lorvitia.wallet.entity.LoanAccount;
import com.lorvitia.wallet.entity.LoanInfo;
import com.lorvitia.wallet.entity.LoanLog;
import com.lorvitia.wallet.entity.LoanMode;
import com.lorvitia.wallet.entity.LoanPrepay;
import com.lorvitia.wallet.entity.LoanRepayDetail;
import com.lorvitia.wallet.entity.LoanRepayLog;
import com.lorvitia.wallet.entity.LoanScheduleRepay;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.entity.MerPayCodeRes;
import com.lorvitia.wallet.entity.MessageEntry;
import com.lorvitia.wallet.entity.MortgageCurrency;
import com.lorvitia.wallet.entity.OrderDetailInfo;
import com.lorvitia.wallet.entity.PayCodeBean;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.entity.PrePayRsp;
import com.lorvitia.wallet.entity.Question;
import com.lorvitia.wallet.entity.QuotaBean;
import com.lorvitia.wallet.entity.RechargeVoucher;
import com.lorvitia.wallet.entity.RechargeWireResponse;
import com.lorvitia.wallet.entity.RemitRecentContact;
import com.lorvitia.wallet.entity.ReplenishLUK;
import com.lorvitia.wallet.entity.SmsCodeToken;
import com.lorvitia.wallet.entity.TelAccount;
import com.lorvitia.wallet.entity.TextRsp;
import com.lorvitia.wallet.entity.TicketList;
import com.lorvitia.wallet.entity.TodoThings;
import com.lorvitia.wallet.entity.Transfee;
import com.lorvitia.wallet.entity.TransferLog;
import com.lorvitia.wallet.entity.UPHceToken;
import com.lorvitia.wallet.entity.UnionCertType;
import com.lorvitia.wallet.entity.UnionPayCard;
import com.lorvitia.wallet.entity.UnionPayCardDetail;
import com.lorvitia.wallet.entity.UnionPayCode;
import com.lorvitia.wallet.entity.UnionPayCodeState;
import com.lorvitia.wallet.entity.UnionPayDomain;
import com.lorvitia.wallet.entity.UnionPayOrderInfo;
import com.lorvitia.wallet.entity.UnionPayResult;
import com.lorvitia.wallet.entity.UnionPayTransHistory;
import com.lorvitia.wallet.entity.UnionPayUrlInfo;
import com.lorvitia.wallet.entity.UpdateInfo;
import com.lorvitia.wallet.entity.UserQuestion;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.entity.VoucherCurrency;
import com.lorvitia.wallet.entity.WeTransferHistory;
import com.lorvitia.wallet.entity.WeTransferResult;
import com.lorvitia.wallet.utils.AppSignature;
import com.lorvitia.wallet.utils.LogUtil;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.SystemUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import json.JsonUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;

/**
 * Implements BaseModel so presenters can hold it as their model. It has no instance fields, so
 * each method's output depends only on its arguments and on global application state read at call
 * time.
 */
public class AppModel implements BaseModel {
    /**
     * Null until the first getDefault call, then reused by every later call.
     */
    private static AppModel appModel;

    public static AppModel getDefault() {
        // Creates the instance on the first call and returns that same object afterwards. Since
        // the instance carries no fields, any AppModel object behaves the same as another.
        if (null == appModel) {
            appModel = new AppModel();
        }
        return appModel;
    }

    /**
     * 读取图片文件并转成Base64字符串, 路径为空或读取失败时返回空串
     */
    public static String getImgStr(String imagePath) {
        // A path that StringUtil.isEmpty rejects skips file access and falls through to the
        // empty-string return at the end. Callers such as bindCard then send an empty image field
        // rather than leaving the key out.
        if (!StringUtil.isEmpty(imagePath)) {
            byte[] bytes;
            try {
                InputStream stream = new FileInputStream(imagePath);
                bytes = new byte[stream.available()];
                stream.read(bytes);
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
            // Base64.DEFAULT breaks the output into lines of at most 76 characters, each ending in
            // a newline. For example, a 100-byte file becomes 136 Base64 characters (34 groups of
            // four) spread over two lines.
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        }
        return "";
    }

    /**
     * 补充公共参数(发卡方、语言、token)并加密成请求报文
     */
    public static Bean addParams(Map params) {
        // The issuer number is read from preferences under AppConstants.ISSUE_NO on each call, so
        // changing that preference affects the next request built. When nothing has been stored,
        // the built-in default shown here is used instead.
        String s = BaseApplication.preferences.getString(AppConstants.ISSUE_NO, "96f15daceb6669363fbf7f762ed57703");

        // A null map is replaced with a fresh one, so endpoints without arguments may pass null. A
        // non-null map is modified in place: the caller's map gains issueNo, language and token,
        // and any caller value under those three keys is overwritten.
        if (params == null) {
            params = new HashMap();
        }
        params.put("issueNo", s);

        // The language is normalised in two steps. First an exact "zh" becomes "cn". Then
        // substring checks run in a fixed order. Because "cn" matches none of those checks, a
        // plain "zh" ends up sent as "cn".
        String lang = BaseApplication.getInstance().getLanguage();
        if (lang.equals("zh")) {
            lang = "cn";
        } else {
            lang = BaseApplication.getInstance().getLanguage();
        }
        // The checks run in the order zh_TW, en, zh_CN, ja, and the first match wins. For example,
        // "zh_TW" gives "tw", "en_US" gives "en", "zh_CN" gives "cn" and "ja_JP" gives "jp". A
        // value such as "fr" matches nothing and is sent as "fr".
        if (lang.contains("zh_TW")) {
            lang = "tw";
        } else if (lang.contains("en")) {
            new StringBuilder().append("addParams: ").append(lang);
            new StringBuilder().append("addParams: ").append("en");
            lang = "en";
        } else if (lang.contains("zh_CN")) {
            lang = "cn";
        } else if (lang.contains("ja")) {
            lang = "jp";
        }
        params.put("language", lang);
        // The session token is read from getProxyCode each time a request is built. A request
        // built before sign-in and one built after it therefore carry whatever value
        // BaseApplication held at each moment.
        params.put("token", BaseApplication.getInstance().getProxyCode());


        // Gson writes the map as a JSON object. With default settings it drops entries whose value
        // is null, so a null argument is absent from the request rather than sent as null. A List
        // value, such as cvm in unionPayCardVerify, becomes a JSON array.
        String json = new Gson().toJson(params);
        // The plain JSON is encrypted through the shared AppSignature instance. Only the cipher
        // text leaves this method, inside Bean.REQ_DATA, which the Api call then carries as the
        // request body.
        String encrypt = AppSignature.getInstance().encrypt(json);
        // Only the encrypted form is logged, so the debug output never shows the plain field
        // values.
        LogUtil.debug("上传的报文信息:" + encrypt);
        return new Bean(encrypt);
    }

    /**
     * Older form of addParams that returns the finished envelope as a JSON string instead of a
     * Bean. It shares the null-map handling and the token lookup, but fills issueNo and language
     * differently, as noted below.
     */
    @Deprecated
    public static String baseParam(Map params) {

        if (params == null) {
            params = new HashMap();
        }


        // Always sends the built-in issuer number and ignores the value stored under
        // AppConstants.ISSUE_NO, so a stored issuer choice has no effect on requests built here.
        params.put("issueNo", "96f15daceb6669363fbf7f762ed57703");

        String lang = BaseApplication.getInstance().getLanguage();
        if (lang.equals("zh")) {
            lang = "cn";
        } else {
            lang = BaseApplication.getInstance().getLanguage();
        }
        // This chain has no en branch, so an English locale passes through unchanged: "en_US" is
        // sent as "en_US", where addParams would send "en".
        if (lang.contains("zh_TW")) {
            lang = "tw";
        } else if (lang.contains("zh_CN")) {
            lang = "cn";
        } else if (lang.contains("ja")) {
            lang = "jp";
        }
        params.put("language", lang);
        params.put("token", BaseApplication.getInstance().getProxyCode());


        String json = new Gson().toJson(params);
        String encrypt = AppSignature.getInstance().encrypt(json);
        LogUtil.debug("上传的报文信息:" + encrypt);
        Map josnmap = new HashMap();
        josnmap.put("REQ_DATA", encrypt);
        new StringBuilder().append("addParams: ").append(josnmap.toString());
        Bean bean = new Bean(encrypt);
        new StringBuilder().append("addParams: ").append(JsonUtil.toJson(bean));
        // Serialises the Bean rather than the map, so the returned string is the outer envelope
        // that holds REQ_EXT and REQ_DATA, not the encrypted fields themselves.
        return JsonUtil.toJson(bean);
    }

    /**
     * Envelope for every encrypted request. REQ_DATA holds the AppSignature cipher text and
     * REQ_EXT a constant that each instance carries. When the bean is serialised by field name, as
     * Gson does, these field names become the JSON keys, so renaming them changes what the server
     * receives.
     */
    public static class Bean {
        /**
         * Fixed at construction with no accessor, so it reaches the server only through
         * serialisation of the whole bean.
         */
        private String REQ_EXT = "KZ6LDVAZ";
        private String REQ_DATA;

        public Bean(String REQ_DATA) {
            this.REQ_DATA = REQ_DATA;
        }

        public String getREQ_DATA() {
            return REQ_DATA;
        }

        public void setREQ_DATA(String REQ_DATA) {
            this.REQ_DATA = REQ_DATA;
        }
    }


    /**
     * 激活卡片
     *
     * @param cardId      //卡片ID
     * @param oldPassword //原始卡片密码
     * @param password    //新的卡片密码
     */
    public Observable<LoginToken> activeCard(String cardId, String oldPassword, String password) {
        // Three-argument overload that sets a new card password from the old one and goes to
        // Api.activeCardPsw. The four-argument activeCard further down uses an SMS code and token
        // instead and calls Api.activeCard, so the overload a caller picks decides which endpoint
        // is hit.
        Map param = new HashMap();
        param.put("cardId", cardId);
        param.put("oldPassword", oldPassword);
        param.put("password", password);
        return Api.getDefault().activeCardPsw(addParams(param));
    }


    /**
     * "UP接入-附加处理",
     *
     * @param cardTokenId
     * @param emvCpqrcPayload
     * @param barcodeCpqrcPayload
     * @param paymentStatus
     * @param rejectionReason
     * @param payPwd
     */
    public Observable<UnionPayCodeState> UPAdditionalProcess(String cardTokenId, String emvCpqrcPayload, String barcodeCpqrcPayload,
                                                      String paymentStatus, String rejectionReason, String payPwd) {
        // The device UUID from SystemUtils goes under the key deviceID, beside the card token and
        // both QR payloads. payPwd is the one field that separates this payload from the cancel
        // variant below.
        Map map = new HashMap();
        map.put("deviceID", SystemUtils.getDeviceUUID());
        map.put("cardTokenId", cardTokenId);
        map.put("emvCpqrcPayload", emvCpqrcPayload);
        map.put("barcodeCpqrcPayload", barcodeCpqrcPayload);
        map.put("paymentStatus", paymentStatus);
        map.put("rejectionReason", rejectionReason);
        map.put("payPwd", payPwd);
        return Api.getDefault().UPAdditionalProcess(addParams(map));
    }

    /**
     * "UP接入-取消附加处理",
     *
     * @param cardTokenId
     * @param emvCpqrcPayload
     * @param barcodeCpqrcPayload
     * @param paymentStatus
     * @param rejectionReason
     */
    public Observable<UnionPayCodeState> UPAdditionalProcessCancel(String cardTokenId, String emvCpqrcPayload, String barcodeCpqrcPayload,
                                                            String paymentStatus, String rejectionReason) {
        // Same payload as UPAdditionalProcess except that no payPwd is sent, routed to the cancel
        // endpoint. Both return UnionPayCodeState, so a caller can read either result the same
        // way.
        Map map = new HashMap();
        map.put("deviceID", SystemUtils.getDeviceUUID());
        map.put("cardTokenId", cardTokenId);
        map.put("emvCpqrcPayload", emvCpqrcPayload);
        map.put("barcodeCpqrcPayload", barcodeCpqrcPayload);
        map.put("paymentStatus", paymentStatus);
        map.put("rejectionReason", rejectionReason);
        return Api.getDefault().UPAdditionalProcessCancel(addParams(map));
    }


    /**
     * 获取UP互联的TOKEN
     *
     * @param sdkProperties
     * @param camsTokenId
     */
    public Observable<UPHceToken> UPHceToken(String sdkProperties, String camsTokenId) {
        // Uses Api.getTimeout(120) instead of the default client, giving this token request a
        // longer wait. That matters when changing the Api factory, because this call does not go
        // through getDefault.
        Map param = new HashMap();
        param.put("deviceID", SystemUtils.getDeviceUUID());
        param.put("sdkProperties", sdkProperties);
        param.put("camsTokenId", camsTokenId);
        return Api.getTimeout(120).UPHceToken(addParams(param));
    }

    /**
     * "UP接入-扫码支付",
     *
     * @param cardTokenId
     * @param trxCurrency
     * @param mpqrcPayload
     * @param trxAmt
     * @param trxFeeAmt
     * @param remark
     * @param payPwd
     */
    public Observable<UnionPayResult> UPQrcEmv(String cardTokenId, String trxCurrency, String mpqrcPayload, String trxAmt,
                                        String trxFeeAmt, String remark, String payPwd) {
        // Card token, currency, amount, fee and merchant payload are passed through as strings. No
        // amount parsing or validation happens here, so formatting is entirely the caller's
        // responsibility.
        Map map = new HashMap();
        map.put("deviceID", SystemUtils.getDeviceUUID());
        map.put("cardTokenId", cardTokenId);
        map.put("trxCurrency", trxCurrency);
        map.put("mpqrcPayload", mpqrcPayload);
        map.put("trxAmt", trxAmt);
        map.put("trxFeeAmt", trxFeeAmt);
        map.put("remark", remark);
        map.put("payPwd", payPwd);
        // time is built as "<currentTimeMillis>_<userId>"; for example, millis 1000 and user id 7
        // give "1000_7". The user id is read through getUserStatus2().getData(), so the user
        // status must be loaded before this call or the chain has nothing to read.
        map.put("time", System.currentTimeMillis() + "_" + BaseApplication.getUserStatus2().getData().getUserId());//时间戳+Userid

        return Api.getDefault().unionPayQrcEmv(addParams(map));
    }

    /**
     * "UP接入-atm扫码",
     *
     * @param cardTokenId
     * @param trxCurrency
     * @param mpqrcPayload
     * @param trxAmt
     * @param trxFeeAmt
     * @param remark
     * @param payPwd
     */
    public Observable<PayCodeBean> UPAtmEmv(String cardTokenId, String trxCurrency, String mpqrcPayload, String trxAmt,
                                     String trxFeeAmt, String remark, String payPwd) {
        // Same fields and the same time format as UPQrcEmv, but routed to Api.UPAtmEmv with a
        // PayCodeBean result. An ATM scan and a merchant scan therefore differ only in endpoint
        // and response type.
        Map map = new HashMap();
        map.put("deviceID", SystemUtils.getDeviceUUID());
        map.put("cardTokenId", cardTokenId);
        map.put("trxCurrency", trxCurrency);
        map.put("mpqrcPayload", mpqrcPayload);
        map.put("trxAmt", trxAmt);
        map.put("trxFeeAmt", trxFeeAmt);
        map.put("remark", remark);
        map.put("payPwd", payPwd);
        map.put("time", System.currentTimeMillis() + "_" + BaseApplication.getUserStatus2().getData().getUserId());//时间戳+Userid

        // The identical timestamp construction in the other payment methods relies on the same
        // loaded user status, so any change to how the user id is obtained applies to all of them.
        return Api.getDefault().UPAtmEmv(addParams(map));
    }


    /**
     * //币种信息
     *
     * @param code
     */
    public Observable<ACurrency> UPCoinInfo(String code) {
        // Sends only the currency code with the common fields. Unlike most UP calls, it sends no
        // device id.
        Map param = new HashMap();
        param.put("code", code);

        return Api.getDefault().UPCoinInfo(addParams(param));
    }

    /**
     * 解析UP接入的二维码内容
     *
     * @param mpqrcPayload
     */
    public Observable<UnionPayUrlInfo> UPQrcInfoInquiry(String mpqrcPayload) {
        // The scanned QR payload is forwarded unparsed, together with the device id. All decoding
        // of merchant details happens server-side, and the parsed result comes back as
        // UnionPayUrlInfo.
        Map map = new HashMap();
        map.put("mpqrcPayload", mpqrcPayload);
        map.put("deviceID", SystemUtils.getDeviceUUID());
        return Api.getDefault().unionPayQrcInfoInquiry(addParams(map));
    }

    /**
     * //补充luk
     *
     * @param camsTokenId
     * @param lukSecret
     */
    public Observable<ReplenishLUK> UPReplenishTokenLuk(String camsTokenId, String lukSecret) {
        // The LUK secret and the CAMS token id are sent with the device id. The ReplenishLUK
        // response is returned untouched for the caller to apply.
        Map param = new HashMap();
        param.put("deviceID", SystemUtils.getDeviceUUID());
        param.put("camsTokenId", camsTokenId);
        param.put("lukSecret", lukSecret);
        return Api.getDefault().UPReplenishTokenLuk(addParams(param));
    }


    /**
     * 查询账户金额
     *
     * @param isShow
     */
    public Observable<AccountAmte> accountAmt(String isShow) {
        // isShow is forwarded as given with no default filled in, so a null isShow is dropped from
        // the JSON by Gson.
        Map param = new HashMap();
        param.put("isShow", isShow);
        return Api.getDefault().accountAmt(addParams(param));
    }

    /**
     * 激活卡片
     *
     * @param cardId   //卡片ID
     * @param password //卡片密码
     * @param smsToken //短信token
     * @param smsCode  //验证码
     */
    public Observable<LoginToken> activeCard(String cardId, String password, String smsToken, String smsCode) {
        // SMS-confirmed activation. The code and its token travel together, so callers need both
        // from the same SMS request, and the call goes to Api.activeCard rather than
        // activeCardPsw.
        Map param = new HashMap();
        param.put("cardId", cardId);
        param.put("password", password);
        param.put("smsToken", smsToken);
        param.put("smsCode", smsCode);
        return Api.getDefault().activeCard(addParams(param));
    }

    /**
     * 新增ECard收款账户
     *
     * @param accountHolder //账户持有者
     * @param bankAccount   //银行账号
     * @param bank          //银行名称
     * @param countryId     //国家代码
     * @param swiftCode     //SWIFT代码
     * @param address       //地址
     */
    public Observable<BaseToken> addECard(String accountHolder, String bankAccount, String bank, String countryId, String swiftCode, String address) {
        // The account fields match those of editECard apart from eCardId. When the server's
        // account fields change, both methods need the same keys updated.
        Map param = new HashMap();
        param.put("accountHolder", accountHolder);
        param.put("bankAccount", bankAccount);
        param.put("bank", bank);
        param.put("countryId", countryId);
        param.put("swiftCode", swiftCode);
        param.put("address", address);
        return Api.getDefault().addECard(addParams(param));
    }

    /**
     * 新增手环
     *
     * @param name    手环名称
     * @param address 手环地址
     */
    public Observable<BaseToken> addWristband(String name, String address) {
        // Only the name and device address with the common fields; the server assigns the
        // identifier that editWristband and deleteWristband later take.
        Map param = new HashMap();
        param.put("name", name);
        param.put("address", address);
        return Api.getDefault().addWristband(addParams(param));
    }

    /**
     * 查询所有账单流水
     *
     * @param page      //页数
     * @param payType
     * @param isFee
     * @param startDate //起始时间
     * @param endDate   //结束时间
     * @param currency  //币种
     */
    public Observable<TransferLog> allTransLog(String page, String payType, String isFee, String startDate, String endDate, String currency) {
        // Paging and filter values are strings passed through unchanged. Page numbering and date
        // format are whatever the caller supplies, because nothing here converts or checks them.
        Map param = new HashMap();
        param.put("page", page);
        param.put("payType", payType);
        param.put("isFee", isFee);
        param.put("startDate", startDate);
        param.put("endDate", endDate);
        param.put("currency", currency);
        return Api.getDefault().allTransLog(addParams(param));
    }

    /**
     * "app应用商店列表",
     */
    public Observable<AppList> appStore() {
        // No arguments of its own: the encrypted body holds only issueNo, language and token added
        // by addParams. The same holds for the other no-argument queries in this class.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().appStore(addParams(map));
    }

    /**
     * "申请卡片",
     *
     * @param kindId
     * @param userName
     * @param phoneArea
     * @param phone
     * @param address
     * @param pwdType
     * @param payPwd
     */
    public Observable<ApplyCardToken> applyCard(String kindId, String userName, String phoneArea, String phone, String address, String pwdType, String payPwd) {
        // Seven fields copied straight into the map. Any null argument is dropped from the JSON
        // rather than sent empty.
        Map param = new HashMap();
        param.put("kindId", kindId);
        param.put("userName", userName);
        param.put("phoneArea", phoneArea);
        param.put("phone", phone);
        param.put("address", address);
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        return Api.getDefault().applyCard(addParams(param));
    }

    /**
     * "申请卡片",
     *
     * @param aliasName      "卡片别名"
     * @param kindId         "卡种ID"
     * @param amount         "面额"
     * @param payCurr        "支付币种"
     * @param phoneArea      "联系方式国际区号"
     * @param phone          "联系方式电话"
     * @param address        "寄送地址"
     * @param pwdType        "密码类型"
     * @param payPwd         "支付密码"
     * @param payType        "支付类型"
     * @param payCardId      "支付卡id"
     * @param redemptionCode "兑换码"
     */
    public Observable<ApplyCardToken> applyCard2(String aliasName,
                                          String kindId,
                                          String amount,
                                          String payCurr,
                                          String phoneArea,
                                          String phone,
                                          String address,
                                          String pwdType,
                                          String payPwd,
                                          String payType,
                                          String payCardId,
                                          String redemptionCode) {
        // Unlike applyCard, it carries aliasName, amount, payCurr, payType, payCardId and
        // redemptionCode and sends no userName. It goes to Api.applyCard2 but shares the
        // ApplyCardToken response type.
        Map param = new HashMap();
        param.put("aliasName", aliasName);
        param.put("kindId", kindId);
        param.put("amount", amount);
        param.put("payCurr", payCurr);
        param.put("phoneArea", phoneArea);
        param.put("phone", phone);
        param.put("address", address);
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        param.put("payType", payType);
        param.put("payCardId", payCardId);
        param.put("redemptionCode", redemptionCode);
        return Api.getDefault().applyCard2(addParams(param));
    }

    /**
     * "可申请卡种列表",
     */
    public Observable<CardKind> applyCardKind() {
        // Empty map apart from the common fields. The list of card kinds returned depends on the
        // issuer number and token that addParams adds.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().applyCardKind(addParams(map));
    }

    /**
     * "申请卡片记录",
     *
     * @param page
     */
    public Observable<ApplyCardLog> applyCardLog(String page) {
        // page is a string forwarded unchanged, so the server's page base applies as is.
        Map param = new HashMap();
        param.put("page", page);
        return Api.getDefault().applyCardLog(addParams(param));
    }

    /**
     * 申请贷款
     *
     * @param payPwd  //密码
     * @param pwdType //密码类型
     */
    public Observable<BaseToken> applyLoan(String payPwd, String pwdType) {
        // Sends only the password type and password with the common fields. Nothing about amount
        // or term travels with this call.
        Map param = new HashMap();
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        return Api.getDefault().applyLoan(addParams(param));
    }


    /**
     * 绑定卡接口
     *
     * @param kindId      //卡产品ID
     * @param cardNo      //卡号
     * @param imagePath   图片路径, 以Base64上传
     * @param cardKindNo  //卡类型
     * @param firstName   //名
     * @param lastName    //姓
     */
    public Observable<BaseToken> bindCard(String kindId, String cardNo, String imagePath, String cardKindNo, String firstName, String lastName) {
        // holdImage is built here from a file path through getImgStr. The file is therefore read
        // and Base64-encoded on the calling thread before the Observable is returned, and an
        // unreadable or empty path sends an empty holdImage.
        Map param = new HashMap();
        param.put("kindId", kindId);
        param.put("cardNo", cardNo);
        param.put("holdImage", getImgStr(imagePath));
        param.put("cardKindNo", cardKindNo);
        param.put("firstName", firstName);
        param.put("lastName", lastName);
        return Api.getDefault().bindCard(addParams(param));
    }


    /**
     * 绑定卡接口
     *
     * @param cardNo    //卡号
     * @param kindId    //卡产品ID
     * @param holdImage //银行卡图片
     * @param cvn       //卡CVV
     */
    public Observable<BaseToken> bindCard2(String cardNo, String kindId, String holdImage, String cvn) {
        // holdImage is sent exactly as given, unlike bindCard which reads a file itself, and the
        // CVV travels under the key cvn. The two methods share the key name holdImage but expect
        // different kinds of input.
        Map param = new HashMap();
        param.put("cardNo", cardNo);
        param.put("kindId", kindId);
        param.put("holdImage", holdImage);
        param.put("cvn", cvn);
        return Api.getDefault().bindCard2(addParams(param));
    }

    /**
     * 卡片注销接口
     *
     * @param cardId  //卡id
     * @param pwdType //密码类型
     * @param payPwd  //密码
     * @param remarks //备注
     */
    public Observable<LoginToken> cardCancellation(String cardId, String pwdType, String payPwd, String remarks) {
        // Password-guarded cancellation. pwdType tells the server how to interpret payPwd, and
        // remarks is sent only when non-null.
        Map param = new HashMap();
        param.put("cardId", cardId);
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        param.put("remarks", remarks);
        return Api.getDefault().cardCancellation(addParams(param));
    }

    /**
     * 查询可发行卡种
     *
     * @param type //卡类型
     */
    public Observable<CardKind> cardKind(String type) {
        Map param = new HashMap();
        param.put("type", type);
        return Api.getDefault().cardKind(addParams(param));
    }

    /**
     * 卡片锁卡接口
     *
     * @param cardId  //卡id
     * @param pwdType //密码类型
     * @param payPwd  //密码
     * @param remarks // 备注
     */
    public Observable<LoginToken> cardLock(String cardId, String pwdType, String payPwd, String remarks) {
        // Routed to Api.cardLocak, the name the Api method really has. The payload matches
        // cardCancellation field for field, so the endpoint alone decides whether the card is
        // locked or cancelled.
        Map param = new HashMap();
        param.put("cardId", cardId);
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        param.put("remarks", remarks);
        return Api.getDefault().cardLocak(addParams(param));
    }

    /**
     * 卡转地址 "客户卡转地址",
     *
     * @param pwdType
     * @param payPwd
     * @param recType
     * @param payAmt
     * @param recAccount
     * @param payCurr
     * @param remarks
     */
    public Observable<BaseToken> cardOrAddr(String pwdType, String payPwd, String recType, String payAmt, String recAccount, String payCurr, String remarks) {
        // Receiving account, amount and currency are passed unchanged. recType tells the server
        // what kind of destination recAccount is.
        Map param = new HashMap();
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        param.put("recAccount", recAccount);
        param.put("payAmt", payAmt);
        param.put("recType", recType);
        param.put("payCurr", payCurr);
        param.put("remarks", remarks);
        return Api.getDefault().cardOrAddr(addParams(param));
    }

    /**
     * "卡片更换接口",
     */
    public Observable<TextRsp> cardReplace(String cardId, String cardNo, String cvn, String type, String pwdType, String payPwd) {
        // The new cardNo and cvn are sent together with the old cardId. type and the password pair
        // are forwarded as given.
        Map param = new HashMap();
        param.put("cardId", cardId);
        param.put("cardNo", cardNo);
        param.put("cvn", cvn);
        param.put("type", type);
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        return Api.getDefault().cardReplace(addParams(param));
    }

    /**
     * 查询卡片手续费流水
     *
     * @param cardId
     * @param page
     */
    public Observable<CardTrans> cardTransFeeLog(String cardId, String page) {
        // Fee records for one card, one page at a time. The CardTrans result type is shared with
        // cardTransLogOld.
        Map param = new HashMap();
        param.put("cardId", cardId);
        param.put("page", page);
        return Api.getDefault().cardTransFeeLog(addParams(param));
    }

    /**
     * "查询卡片交易流水",
     *
     * @param cardId    //卡ID
     * @param page      //页数
     * @param startDate //起始时间
     * @param endDate   //结束时间
     */
    public Observable<CardTran2> cardTransLog(String cardId, String page, String startDate, String endDate) {
        // The newer transaction query. It adds a date range and returns CardTran2, whereas
        // cardTransLogOld sends only cardId and page and returns CardTrans.
        Map param = new HashMap();
        param.put("cardId", cardId);
        param.put("page", page);
        param.put("startDate", startDate);
        param.put("endDate", endDate);
        return Api.getDefault().cardTransLog(addParams(param));
    }

    /**
     * 查询卡片交易流水(旧接口)
     *
     * @param cardId
     * @param page
     */
    public Observable<CardTrans> cardTransLogOld(String cardId, String page) {
        // Routed to a separate endpoint from cardTransLog. Switching a screen between the two
        // changes both the request fields and the result class.
        Map param = new HashMap();
        param.put("cardId", cardId);
        param.put("page", page);
        return Api.getDefault().cardTransLogOld(addParams(param));
    }

    /**
     * "卡片解锁接口",
     *
     * @param cardId  //卡片ID
     * @param pwdType //密码类型
     * @param payPwd  //密码
     */
    public Observable<LoginToken> cardUnLocak(String cardId, String pwdType, String payPwd) {
        // Routed to Api.cardUnLocak. It needs the password pair, while exceptionCardUnlock unlocks
        // with the card id alone.
        Map param = new HashMap();
        param.put("cardId", cardId);
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        return Api.getDefault().cardUnLocak(addParams(param));

    }

    /**
     * "卡片验证",
     *
     * @param cardNo
     * @param cvn
     */
    public Observable<CardInfo> cardVerify(String cardNo, String cvn) {
        // Card number and CVN are sent as plain strings inside the encrypted payload. The CardInfo
        // result carries what the server reports for them.
        Map param = new HashMap();
        param.put("cardNo", cardNo);
        param.put("cvn", cvn);
        return Api.getDefault().cardVerify(addParams(param));
    }


    /**
     * 实名认证状态
     */
    public Observable<CertInfoStatus> certInfoStatus() {
        // A raw Map filled only by addParams. It returns the same CertInfoStatus type as
        // findCertInfo but calls a different endpoint.
        Map map = new HashMap();
        return Api.getDefault().certInfoStatus(addParams(map));
    }

    /**
     * 国籍查询证件 "国籍查询证件",
     */
    public Observable<CertStatus> certRules(String nationCode) {
        // The nationality code selects which document types the server lists.
        Map param = new HashMap();
        param.put("nationCode", nationCode);
        return Api.getDefault().certRules(addParams(param));
    }

    /**
     * "验证答案",
     *
     * @param answers1
     * @param answers2
     * @param answers3
     */
    public Observable<LoginToken> checkAnswers(String answers1, String answers2, String answers3) {
        // The three answers are positional, so answers1 must answer the first question returned by
        // findUserQuestion, and so on, under the same key names that setScurity uses.
        Map param = new HashMap();
        param.put("answers1", answers1);
        param.put("answers2", answers2);
        param.put("answers3", answers3);
        return Api.getDefault().checkAnswers(addParams(param));
    }

    /**
     * "验证用户授权"
     *
     * @param clientId
     * @param appName
     * @param appSign
     */
    public Observable<TextRsp> checkAuthorize(String clientId, String appName, String appSign) {
        // appType is fixed to "0" for every authorisation check; only the client id, app name and
        // app signature vary.
        Map param = new HashMap();
        param.put("appType", "0");
        param.put("clientId", clientId);
        param.put("appName", appName);
        param.put("appSign", appSign);
        return Api.getDefault().checkAuthorize(addParams(param));
    }

    /**
     * "验证hce交易",
     *
     * @param camsToken
     */
    public Observable<HceTransResult> checkHceTrans(String camsToken) {
        // Sends the CAMS token with the device id so the server can look up the HCE transaction
        // for this handset.
        Map param = new HashMap();
        param.put("deviceID", SystemUtils.getDeviceUUID());
        param.put("camsToken", camsToken);
        return Api.getDefault().checkHceTrans(addParams(param));
    }

    /**
     * "邀请码验证",
     *
     * @param repCode
     */
    public Observable<BaseToken> checkRepCode(String repCode) {
        // A single invitation code field with the common fields.
        Map param = new HashMap();
        param.put("repCode", repCode);
        return Api.getDefault().checkRepCode(addParams(param));
    }

    /**
     * 检测升级
     *
     * @param sysType "系统类型"
     * @param version "当前APP版本"
     */
    public Observable<UpdateInfo> checkUpdate(String sysType, String version) {
        // sysType and version are passed as the caller formats them, so a version comparison
        // happens server-side on those strings.
        Map<String, String> param = new HashMap<>();
        param.put("sysType", sysType);
        param.put("version", version);
        return Api.getDefault().checkUpdate(addParams(param));
    }

    /**
     * 查询全部国家列表",
     */
    public Observable<CountryListBean> countryList() {
        // No arguments. The country list comes back as CountryListBean, distinct from formCountry
        // and regCountry, which use other endpoints and types.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().countryList(addParams(map));
    }


    /**
     * "根据id查询账单详情",
     *
     * @param transId
     */
    public Observable<CreditBillDetail> creditBillDetail(String transId) {
        // One bill looked up by transId, without paging.
        Map param = new HashMap();
        param.put("transId", transId);
        return Api.getDefault().creditBillDetail(addParams(param));
    }

    /**
     * "信用卡总览",
     */
    public Observable<CreditInfo> creditCardOverview() {
        // Overview query with only the common fields.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().creditCardOverview(addParams(map));
    }

    /**
     * 信用报告
     *
     * @param page
     */
    public Observable<CreditHistory> creditHistory(String page) {
        // page is forwarded unchanged to the credit history endpoint.
        Map param = new HashMap();
        param.put("page", page);
        return Api.getDefault().creditHistory(addParams(param));
    }


    /**
     * "查询信用卡的额度",
     */
    public Observable<QuotaBean> creditQuota(String type) {
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().creditQuota(addParams(map));
    }

    /**
     * "查询信用分数",
     */
    public Observable<CreditScore> creditScore() {
        // Only the common fields; the score is tied to the session token.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().creditScore(addParams(map));
    }


    /**
     * 信用卡交易明细",
     *
     * @param type 类型
     */
    public Observable<CreditBillInfo> creditTrans(String type) {
        // type is the only filter sent.
        Map param = new HashMap();
        param.put("type", type);
        return Api.getDefault().creditTrans(addParams(param));
    }

    /**
     * 根据id查询信用卡账单详情 "根据id查询信用卡账单详情",
     *
     * @param transId
     * @param page
     */
    public Observable<CreditTransBill> creditTransBillList(String transId, String page) {
        // Bills under one transaction, paged with page.
        Map param = new HashMap();
        param.put("transId", transId);
        param.put("page", page);
        return Api.getDefault().creditTransBillList(addParams(param));
    }

    /**
     * 删除ECard收款账户
     *
     * @param accountId
     */
    public Observable<BaseToken> delECard(String accountId) {
        // Deletes by accountId alone, with no password or SMS confirmation in the payload.
        Map param = new HashMap();
        param.put("accountId", accountId);
        return Api.getDefault().delECard(addParams(param));
    }

    /**
     * "删除账户",
     *
     * @param smsCode
     * @param smsToken
     */
    public Observable<BaseToken> deleteAccount(String smsCode, String smsToken) {
        // Confirmation rests on the SMS code and token pair alone. No password is sent with this
        // request.
        Map param = new HashMap();
        param.put("smsCode", smsCode);
        param.put("smsToken", smsToken);
        return Api.getDefault().deleteAccount(addParams(param));
    }

    /**
     * "删除外部卡",
     *
     * @param cardId
     * @param pwdType
     * @param payPwd
     */
    public Observable<BaseToken> deleteExCard(String cardId, String pwdType, String payPwd) {
        // Password-guarded removal of an external card by its id.
        Map param = new HashMap();
        param.put("cardId", cardId);
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        return Api.getDefault().deleteExCard(addParams(param));
    }

    /**
     * 删除手环
     *
     * @param wristbandId 手环ID
     */
    public Observable<BaseToken> deleteWristband(String wristbandId) {
        // Removes the wristband with the identifier the server assigned to it.
        Map param = new HashMap();
        param.put("wristbandId", wristbandId);
        return Api.getDefault().deleteWristband(addParams(param));
    }

    /**
     * 支付币种列表
     */
    public Observable<VoucherCurrency> digPayCurr() {
        // Typed Map with only the common fields. It shares the VoucherCurrency result with
        // voucherCurr, which sends filters.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().digPayCurr(addParams(map));
    }

    /**
     * 数字法币充值详情
     *
     * @param id
     */
    public Observable<DigitTopUpDetail> digitTopUpDetail(String id) {
        // Detail of one top-up record by id, an id that comes from digitalRecord's results.
        Map param = new HashMap();
        param.put("id", id);
        return Api.getDefault().digitTopUpDetail(addParams(param));
    }

    /**
     * 数字法币是否可见
     */
    public Observable<DigitVisibility> digitVisibility() {
        // Only the common fields. The DigitVisibility result tells the caller whether to show
        // digital fiat features.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().digitVisibility(addParams(map));
    }

    /**
     * "数字法币充值记录",
     *
     * @param page
     * @param limit
     */
    public Observable<DigitalTopUpRecord> digitalRecord(String page, String limit) {
        // page and limit are both strings; limit sets the page size on the server side.
        Map param = new HashMap();
        param.put("page", page);
        param.put("limit", limit);
        return Api.getDefault().digitalRecord(addParams(param));
    }


    /**
     * 数字法币充值界面信息
     */
    public Observable<DigitalTopUp> digitalTopUpInfo() {
        // The method name differs from the endpoint: it calls Api.rechargeInfo. Searching the Api
        // for digitalTopUpInfo finds nothing.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().rechargeInfo(addParams(map));
    }

    /**
     * 充值信息数据更新",
     *
     * @param id
     * @param country
     * @param address
     * @param city
     * @param userState
     * @param postCode
     */
    public Observable<DigitalTopUp> digitalTopUpInfoUpdate(String id, String country, String address, String city, String userState, String postCode) {
        // Calls Api.rechargeInfoUpdate and returns the same DigitalTopUp type as digitalTopUpInfo.
        // The id identifies the record being updated.
        Map param = new HashMap();
        param.put("id", id);
        param.put("country", country);
        param.put("address", address);
        param.put("city", city);
        param.put("userState", userState);
        param.put("postCode", postCode);
        return Api.getDefault().rechargeInfoUpdate(addParams(param));
    }

    /**
     * "数字法币充值支付",
     *
     * @param amount
     * @param payCurr
     * @param curr
     * @param rechargeId
     * @param country
     * @param address
     * @param city
     * @param userState
     * @param postCode
     * @param recCardId
     */
    public Observable<TextRsp> digitalTopUpPay(String amount, String payCurr, String curr, String rechargeId, String country,
                                        String address, String city, String userState, String postCode, String recCardId) {
        // Goes to Api.digitalPay. Amount and both currencies are passed as strings, and the
        // address fields repeat those saved by digitalTopUpInfoUpdate.
        Map param = new HashMap();
        param.put("amount", amount);
        param.put("payCurr", payCurr);
        param.put("curr", curr);
        param.put("rechargeId", rechargeId);
        param.put("country", country);
        param.put("address", address);
        param.put("city", city);
        param.put("userState", userState);
        param.put("postCode", postCode);
        param.put("recCardId", recCardId);
        return Api.getDefault().digitalPay(addParams(param));
    }

    /**
     * 数字法币充值信息总览",
     *
     * @param amount
     * @param currency
     * @param recType
     */
    public Observable<DigitalTopUpTotal> digitalTopUpTotal(String amount, String currency, String recType) {
        // Summary figures for an amount, currency and receive type before the user pays.
        Map param = new HashMap();
        param.put("amount", amount);
        param.put("currency", currency);
        param.put("recType", recType);
        return Api.getDefault().digitalTopUpTotal(addParams(param));
    }

    /**
     * 展示卡片敏感信息",
     *
     * @param cardId
     * @param payPwd //支付密码
     */
    public Observable<CardSecurityInfo> displayCardNo(String cardId, String payPwd) {
        // Sends only payPwd, with no pwdType, unlike most password-guarded calls in this class.
        // The sensitive card data comes back in CardSecurityInfo.
        Map param = new HashMap();
        param.put("cardId", cardId);
        param.put("payPwd", payPwd);
        return Api.getDefault().displayCardNo(addParams(param));
    }


    /**
     * ECard列表
     */
    public Observable<ECardList> eCardLst() {
        // Calls Api.eCardList; the method's own name drops the letter i.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().eCardList(addParams(map));
    }

    /**
     * 修改ECard收款账户
     *
     * @param eCardId       卡ID
     * @param accountHolder //账户持有者
     * @param bankAccount   //银行账号
     * @param bank          //银行名称
     * @param countryId     //国家代码
     * @param swiftCode     //SWIFT代码
     * @param address       //地址
     */
    public Observable<BaseToken> editECard(String eCardId, String accountHolder, String bankAccount, String bank, String countryId, String swiftCode, String address) {
        // eCardId selects the account to change. The other keys match addECard, so both requests
        // keep the same layout.
        Map param = new HashMap();
        param.put("eCardId", eCardId);
        param.put("accountHolder", accountHolder);
        param.put("bankAccount", bankAccount);
        param.put("bank", bank);
        param.put("countryId", countryId);
        param.put("swiftCode", swiftCode);
        param.put("address", address);
        return Api.getDefault().editECard(addParams(param));
    }

    /**
     * 手环修改
     *
     * @param name        //修改名称
     * @param wristbandId //手环ID
     */
    public Observable<BaseToken> editWristband(String name, String wristbandId) {
        // Renames a wristband by id; only name and wristbandId are sent.
        Map param = new HashMap();
        param.put("name", name);
        param.put("wristbandId", wristbandId);
        return Api.getDefault().editWristband(addParams(param));
    }

    /**
     * "邮箱验证码登录",
     *
     * @param email    //邮箱
     * @param smsToken //验证码token
     * @param smsCode  //验证码
     */
    public Observable<LoginToken> emailQuickLogin(String email, String smsToken, String smsCode) {
        // Email-plus-code login. smsToken must come from the same request that sent the code to
        // that email address.
        Map param = new HashMap();
        param.put("email", email);
        param.put("smsToken", smsToken);
        param.put("smsCode", smsCode);
        return Api.getDefault().emailQuickLogin(addParams(param));
    }


    /**
     * "UP接入-注册",
     *
     * @param cardId 卡id
     */
    public Observable<EnrolId> enableUnionPay(String cardId) {
        // Uses Api.getTimeout(60), a shorter override than UPHceToken's 120 but still separate
        // from the default client. The device id is sent with the card id.
        Map param = new HashMap();
        param.put("cardId", cardId);
        param.put("deviceID", SystemUtils.getDeviceUUID());
        return Api.getTimeout(60).enableUnionPay(addParams(param));
    }

    /**
     * "异常卡片解锁接口",
     *
     * @param cardId //卡id
     */
    public Observable<LoginToken> exceptionCardUnlock(String cardId) {
        // Sends only cardId, with no password, unlike cardUnLocak.
        Map param = new HashMap();
        param.put("cardId", cardId);
        return Api.getDefault().exceptionCardUnlock(addParams(param));
    }

    /**
     * 获取兑换目标币种
     *
     * @param eType
     * @param eCurr
     */
    public Observable<CurrencyWayBean> exchangeCurr(String eType, String eCurr) {
        // Calls Api.targetCurr. eType and eCurr pick the source side, and the server returns which
        // currencies it can exchange into.
        Map param = new HashMap();
        param.put("eType", eType);
        param.put("eCurr", eCurr);
        return Api.getDefault().targetCurr(addParams(param));
    }

    /**
     * 外汇兑换 "外汇兑换",
     *
     * @param pwdType   //密码类型
     * @param payPwd    //密码
     * @param payCardId //支付卡
     * @param payAmt    //支付金额
     * @param payCurr   //支付币种
     * @param recAmt    //接收金额
     * @param recCurr   //接收币种
     */
    public Observable<BaseToken> execute(String pwdType, String payPwd, String payCardId, String payAmt, String payCurr, String recAmt, String recCurr) {
        // Both the pay amount and the receive amount are sent, so the server receives the caller's
        // computed pair rather than deriving one from the other here.
        Map param = new HashMap();
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        param.put("payCardId", payCardId);
        param.put("payAmt", payAmt);
        param.put("payCurr", payCurr);
        param.put("recAmt", recAmt);
        param.put("recCurr", recCurr);
        return Api.getDefault().execute(addParams(param));
    }


    /**
     * 人脸比对 "人脸比对",
     *
     * @param base64FacUrl //人脸图片文件
     */
    public Observable<TextRsp> faceMatch( File base64FacUrl) {
        RequestBody requestBody = RequestBody.create(base64FacUrl,MediaType.get("image/*"));
        MultipartBody.Part face = MultipartBody.Part.createFormData("file", base64FacUrl.getName(),requestBody);
        return Api.getDefault().faceMatch(face );
    }

    /**
     * 人脸照片提交 "人脸照片提交",
     *
     * @param base64FacUrl //Base64人脸图片
     */
    public Observable<TextRsp> faceRegister(String base64FacUrl) {
        // String overload: the Base64 face image goes under base64Face through the encrypted path.
        // faceRegister2 sends the same image as a raw multipart file instead.
        Map param = new HashMap();
        param.put("base64Face", base64FacUrl);
        return Api.getDefault().faceRegister(addParams(param));
    }

    /**
     * 人脸照片提交 "人脸照片提交",
     *
     * @param base64FacUrl //人脸图片文件
     */
    public Observable<TextRsp> faceRegister2( File base64FacUrl) {
        // Multipart version that calls the Api.faceRegister overload taking a Part, so both
        // faceRegister methods end at the same Api method name with different body types.
        RequestBody requestBody = RequestBody.create(base64FacUrl,MediaType.get("image/*"));
        MultipartBody.Part 	face = MultipartBody.Part.createFormData("file", base64FacUrl.getName(),requestBody);
        return Api.getDefault().faceRegister(	face );
    }

    /**
     * 查询账户信息
     */
    @Deprecated
    public Observable<AccountInfo> findAccount() {
        // Typed Map with only the common fields, returning AccountInfo.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().findAccount(addParams(map));
    }

    /**
     * 查询卡列表 查询客户拥有的所有卡",
     *
     * @param status   "卡状态"
     * @param cardType "卡类型"
     */
    public Observable<CardMyList> findCard(String status, String cardType) {
        // Both filters are strings; a null filter is dropped from the JSON.
        Map param = new HashMap();
        param.put("status", status);
        param.put("cardType", cardType);
        return Api.getDefault().findCard(addParams(param));
    }

    /**
     * 查询卡片详情
     *
     * @param cardId //卡id
     */
    public Observable<CardDetail> findCardAccount(String cardId) {
        // One card's detail by id, returned as CardDetail.
        Map param = new HashMap();
        param.put("cardId", cardId);
        return Api.getDefault().findCardAccount(addParams(param));
    }


    /**
     * 获取实名认证信息
     */
    public Observable<CertInfoStatus> findCertInfo() {
        // Returns CertInfoStatus, the same type as certInfoStatus, but from the findCertInfo
        // endpoint.
        Map map = new HashMap();
        return Api.getDefault().findCertInfo(addParams(map));
    }

    /**
     * 查询支持证件 "查询支持证件",
     */
    public Observable<CertStatus> findCertItem() {
        // Only the common fields; certRules is the variant filtered by nationality.
        Map map = new HashMap();
        return Api.getDefault().findCertItem(addParams(map));
    }

    /**
     * 获取币种列表
     *
     * @param transType
     * @param type
     */
    public Observable<CurrencyWayBean> findCurr(String transType, String type) {
        // transType and type together select which currency list the server returns.
        Map param = new HashMap();
        param.put("transType", transType);
        param.put("type", type);
        return Api.getDefault().findCurr(addParams(param));
    }


    /**
     * 兑换账单流水",
     *
     * @param page
     * @param startDate
     * @param endDate
     */
    public Observable<TransferLog> findExchangeLog(String page, String startDate, String endDate) {
        // Same page and date-range layout as findTransferLog, but routed to the exchange log
        // endpoint.
        Map param = new HashMap();
        param.put("page", page);
        param.put("startDate", startDate);
        param.put("endDate", endDate);
        return Api.getDefault().findExchangeLog(addParams(param));
    }

    /**
     * "发卡规则", findIssueRules
     */
    public Observable<IssueRule2> findIssueRules(String nationCode) {
        // The nationality code picks the issuing rules returned as IssueRule2.
        Map param = new HashMap();
        param.put("nationCode", nationCode);
        return Api.getDefault().findIssueRules(addParams(param));
    }

    /**
     * //查询贷款账户
     */
    public Observable<LoanAccount> findLoanAccount() {
        // Calls Api.getLoanAccount; the method and endpoint names differ.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().getLoanAccount(addParams(map));
    }

    /**
     * //查询贷款记录
     *
     * @param page
     */
    public Observable<LoanLog> findLoanLog(String page) {
        // Paged loan history, keyed only by page.
        Map param = new HashMap();
        param.put("page", page);
        return Api.getDefault().findLoanLog(addParams(param));
    }

    /**
     * "查询抵押贷款金额"
     */
    public Observable<BaseToken> findMortLoanAmt() {
        // Only the common fields; the amount comes back inside BaseToken.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().findMortLoanAmt(addParams(map));
    }

    /**
     * //查询提前还款金额
     */
    public Observable<LoanPrepay> findPrepaymentAmt() {
        // Only the common fields, returning LoanPrepay for the early-repayment screen.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().findPrepaymentAmt(addParams(map));
    }


    /**
     * //安全问题列表
     */
    public Observable<Question> findQuestion() {
        // The full list of questions available to choose in setScurity.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().findQuestion(addParams(map));
    }

    /**
     * "查询汇率",
     *
     * @param fromCurr  "转出币种"
     * @param fromType  "转出币种类型"
     * @param toCurr    "转入币种"
     * @param toType    "转入币种类型"
     * @param transType "交易类型"
     */
    public Observable<FindRate> findRate(String fromCurr, String fromType, String toCurr, String toType, String transType) {
        // The from and to sides each carry a currency and a currency type. transType is the fifth
        // field that shapes the rate returned.
        Map param = new HashMap();
        param.put("fromCurr", fromCurr);
        param.put("fromType", fromType);
        param.put("toCurr", toCurr);
        param.put("toType", toType);
        param.put("transType", transType);
        return Api.getDefault().findRate(addParams(param));
    }

    /**
     * //还款详情
     *
     * @param loanOrderNo
     * @param recOrderNo
     * @param page
     */
    public Observable<LoanRepayDetail> findRepaymentDetailLog(String loanOrderNo, String recOrderNo, String page) {
        // Both order numbers plus page identify the repayment detail rows.
        Map param = new HashMap();
        param.put("loanOrderNo", loanOrderNo);
        param.put("recOrderNo", recOrderNo);
        param.put("page", page);
        return Api.getDefault().findRepaymentDetailLog(addParams(param));
    }

    /**
     * "归还贷款列表",
     *
     * @param page
     */
    public Observable<LoanRepayLog> findRepaymentLog(String page) {
        // Calls Api.findRecpaymentLog, the name as it stands in Api.
        Map param = new HashMap();
        param.put("page", page);
        return Api.getDefault().findRecpaymentLog(addParams(param));
    }

    /**
     * "查询需还款金额",
     */
    public Observable<LoanScheduleRepay> findScheduleRecpayAmt() {
        // Only the common fields, returning LoanScheduleRepay.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().findScheduleRecpayAmt(addParams(map));
    }

    /**
     * "查询收款账号",
     *
     * @param currency
     */
    public Observable<TelAccount> findTelAccount(String currency) {
        // currency selects which receiving account is returned.
        Map param = new HashMap();
        param.put("currency", currency);
        return Api.getDefault().findTelAccount(addParams(param));
    }

    /**
     * "转账账单流水",
     *
     * @param page
     * @param startDate
     * @param endDate
     */
    public Observable<TransferLog> findTransferLog(String page, String startDate, String endDate) {
        // Transfer history by page and date range, in the same layout as findExchangeLog.
        Map param = new HashMap();
        param.put("page", page);
        param.put("startDate", startDate);
        param.put("endDate", endDate);
        return Api.getDefault().findTransferLog(addParams(param));
    }

    /**
     * "查询用户信息",
     *
     * @param account //转账账号
     * @param userId  //用户ID
     */
    public Observable<FindUser> findUser(String account, String userId) {
        // Either account or userId can identify the user; a null one is dropped from the JSON.
        Map param = new HashMap();
        param.put("account", account);
        param.put("userId", userId);
        return Api.getDefault().findUser(addParams(param));
    }

    /**
     * //安全问题: 用户安全问题
     */
    public Observable<UserQuestion> findUserQuestion() {
        // The questions this user saved, whose order checkAnswers and resPayPwd follow.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().findUserQuestion(addParams(map));
    }

    /**
     * "获取国家",
     */
    public Observable<FormCountry> formCountry() {
        // Only the common fields, returning FormCountry.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().formCountry(addParams(map));
    }


    /**
     * 获取短信验证码
     *
     * @param type      //短信类型
     * @param sendType  //发送类型
     * @param codeToken //图文校验验证码Token
     * @param imageCode //图文校验验证码
     */
    public Observable<SmsCodeToken> getASmsCode(String type, String sendType, String codeToken, String imageCode) {
        // Unlike getBSmsCode, it names no phone or email. It carries only the message type, send
        // type, the image-check token and code, plus the common fields with the session token.
        Map param = new HashMap();
        param.put("type", type);
        param.put("sendType", sendType);
        param.put("codeToken", codeToken);
        param.put("imageCode", imageCode);
        return Api.getDefault().getASmsCode(addParams(param));
    }

    /**
     * 获取短信验证码
     *
     * @param phone     //手机号码
     * @param phoneArea //国家区号
     * @param email     //邮箱
     * @param sendType  //发送类型
     * @param type      //短信类型
     * @param codeToken //图文校验验证码Token
     * @param imageCode //图文校验验证码
     */
    public Observable<SmsCodeToken> getBSmsCode(String phone, String phoneArea, String email, String sendType, String type, String codeToken, String imageCode) {
        // Names the recipient explicitly by phone with area code, or by email. codeToken and
        // imageCode must come from the same getImageCode result.
        Map param = new HashMap();
        param.put("phone", phone);
        param.put("phoneArea", phoneArea);
        param.put("email", email);
        param.put("sendType", sendType);
        param.put("type", type);
        param.put("codeToken", codeToken);
        param.put("imageCode", imageCode);
        return Api.getDefault().getBSmsCode(addParams(param));
    }

    /**
     * 获取图形验证码token "获取图形加密后的码",
     */
    public Observable<ImageCodeToken> getImageCode() {
        // Returns the token the image code is checked against, as ImageCodeToken.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().getImageCode(addParams(map));
    }

    /**
     * 获取图形验证码 "获取图形验证码",
     */
    public Observable<ResponseBody> getImageCode2() {
        // Returns the raw ResponseBody instead of a parsed entity, so the caller reads the image
        // bytes itself and must close the body.
        HashMap<String, String> map = new HashMap<>();
        return Api.getDefault().getImageCode2(addParams(map));
    }

    /**
     * "贷款页面数据汇总",
     */
    public Observable<LoanInfo> getLoanInfo() {
        // Only the common fields, returning LoanInfo.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().getLoanInfo(addParams(map));
    }

    /**
     * "贷款计算",
     *
     * @param loanAmt //贷款金额
     * @param rateId  //贷款利率ID
     * @param typeId  //贷款期限ID
     */
    public Observable<LoanMode> getLoanMode(String loanAmt, String rateId, String typeId) {
        // The amount and the ids of the chosen rate and term are sent for the server to compute
        // the schedule.
        Map param = new HashMap();
        param.put("loanAmt", loanAmt);
        param.put("rateId", rateId);
        param.put("typeId", typeId);
        return Api.getDefault().getLoanMode(addParams(param));
    }

    /**
     * 根据记录ID查询历史贷款计算数据 "根据记录ID查询历史贷款计算数据",
     *
     * @param logId //记录ID
     */
    public Observable<LoanMode> getLoanMode2(String logId) {
        // Looks up an earlier calculation by logId. It returns the same LoanMode type as
        // getLoanMode.
        Map param = new HashMap();
        param.put("logId", logId);
        return Api.getDefault().getLoanMode2(addParams(param));
    }

    /**
     * //获取sumsub token
     */
    public Observable<TextRsp> getSumsubToken() {
        // Only the common fields; the token arrives in TextRsp.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().getSumsubToken(addParams(map));
    }

    /**
     * "获取平台URL",
     */
    public Observable<AppUrl> getUrl() {
        // Only the common fields, returning AppUrl.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().getUrl(addParams(map));
    }

    /**
     * "贷款",
     *
     * @param loanAmt    //贷款金额
     * @param pwdType    //密码类型
     * @param payPwd     //密码
     * @param rateId     //贷款利率ID
     * @param typeId     //贷款期限ID
     * @param recType    //接收账户类型
     * @param recAccount //接收账户
     */
    public Observable<LoanMode> goLoan(String loanAmt, String pwdType, String payPwd, String rateId, String typeId, String recType, String recAccount) {
        // Same rate and term ids as getLoanMode plus the password pair and the receiving account.
        // The result is again a LoanMode.
        Map param = new HashMap();
        param.put("loanAmt", loanAmt);
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        param.put("rateId", rateId);
        param.put("typeId", typeId);
        param.put("recType", recType);
        param.put("recAccount", recAccount);
        return Api.getDefault().goLoan(addParams(param));
    }

    /**
     * "抵押贷款申请",
     *
     * @param loanAmt    //贷款金额
     * @param pwdType    //密码类型
     * @param payPwd     //密码
     * @param rateId     //贷款利率ID
     * @param typeId     //贷款期限ID
     * @param recType    //接收账户类型
     * @param recAccount //接收账户
     */
    public Observable<BaseToken> goMortgageLoan(String loanAmt, String pwdType, String payPwd, String rateId, String typeId, String recType, String recAccount, String payType, String morAmount, String currCode, String currency) {
        // Carries every goLoan field plus four collateral fields: type, amount, collateral
        // currency code and fiat currency. It returns BaseToken rather than LoanMode.
        Map param = new HashMap();
        param.put("loanAmt", loanAmt);
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        param.put("rateId", rateId);
        param.put("typeId", typeId);
        param.put("recType", recType);
        param.put("recAccount", recAccount);
        param.put("payType", payType);//抵押类型
        param.put("morAmount", morAmount);//抵押金额
        param.put("currCode", currCode);//抵押币种
        param.put("currency", currency);//抵押法币币种
        return Api.getDefault().goMortgageLoan(addParams(param));
    }

    /**
     * "提前归还订单生成",
     *
     * @param pwdType      //密码类型
     * @param payPwd       //密码
     * @param loanIdList   以","分割的ID列表
     * @param recAmt       "还款金额"
     * @param recMode      "还款方式"
     * @param remitAccount "转账人姓名"
     * @param remitAmt     "转账金额"
     * @param remitCurr    "转账币种"
     * @param remitPicture "转账凭证"
     */
    public Observable<BaseToken> goPrepayment(String pwdType, String payPwd, String loanIdList, String recAmt, String recMode,
                                       String remitAccount, String remitAmt, String remitCurr, String remitPicture) {
        // loanIdList is a single comma-joined string; for example, loans 4, 9 and 11 go as
        // "4,9,11". The transfer fields describe an external payment and can be left null when
        // that is not the repayment mode.
        Map param = new HashMap();
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        param.put("loanIdList", loanIdList);
        param.put("recAmt", recAmt);
        param.put("recMode", recMode);
        param.put("remitAccount", remitAccount);
        param.put("remitAmt", remitAmt);
        param.put("remitCurr", remitCurr);
        param.put("remitPicture", remitPicture);
        return Api.getDefault().goPrepayment(addParams(param));
    }


    /**
     * "Hce交易",
     *
     * @param tokenId
     * @param page
     * @param limit
     */
    public Observable<CardTrans> hceTrans(String tokenId, String page, String limit) {
        // Transactions for one token, paged by page and limit.
        Map param = new HashMap();
        param.put("tokenId", tokenId);
        param.put("page", page);
        param.put("limit", limit);
        return Api.getDefault().hceTrans(addParams(param));
    }

    /**
     * 历史收款人
     *
     * @param type
     */
    public Observable<FindHisPayeer> hisPayee(String type) {
        // type selects which payee history is returned.
        Map param = new HashMap();
        param.put("type", type);
        return Api.getDefault().hisPayee(addParams(param));
    }

    /**
     * 首页获取交易记录
     *
     * @param payCnt
     */
    public Observable<HomeBean> homeTran(String payCnt) {
        // Calls Api.homePage, returning HomeBean, while homeTrans calls another endpoint and
        // returns HomeBean2. payCnt is sent the same way in both.
        Map param = new HashMap();
        param.put("payCnt", payCnt);
        return Api.getDefault().homePage(addParams(param));
    }

    /**
     * 首页获取交易记录
     *
     * @param payCnt
     */
    public Observable<HomeBean2> homeTrans(String payCnt) {
        // Same single field as homeTran, with a different endpoint and result class.
        Map param = new HashMap();
        param.put("payCnt", payCnt);
        return Api.getDefault().homeTrans(addParams(param));
    }


    /**
     * "app-自定义页面",
     */
    public Observable<IssueCustom> issueCustom() {
        // Only the common fields, returning IssueCustom.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().issueCustom(addParams(map));
    }

    /**
     * 获取KYC的URL
     */
    public Observable<TextRsp> kycWebUrl() {
        // Only the common fields; the URL arrives in TextRsp.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().kycWebUrl(addParams(map));
    }

    /**
     * "最近Hce交易",
     *
     * @param tokenId
     * @param page
     * @param limit
     */
    public Observable<HceLastTrans> lastTransHce(String tokenId, String page, String limit) {
        // Same three fields as hceTrans, routed to lastTransHce with an HceLastTrans result.
        Map param = new HashMap();
        param.put("tokenId", tokenId);
        param.put("page", page);
        param.put("limit", limit);
        return Api.getDefault().lastTransHce(addParams(param));
    }


    /**
     * 密码登录",
     *
     * @param account
     * @param password
     */
    public Observable<LoginToken> loginByPwd(String account, String password) {
        // The password is sent as given inside the encrypted payload. Any hashing happens
        // elsewhere or not at all, since none is done here.
        Map param = new HashMap();
        param.put("account", account);
        param.put("password", password);
        return Api.getDefault().loginByPwd(addParams(param));
    }

    /**
     * "修改卡片密码"
     *
     * @param cardId      "卡ID"
     * @param oldPassword "旧密码"
     * @param password    "新密码"
     * @param smsToken    "短信token"
     * @param smsCode     "短信验证码"
     */
    public Observable<LoginToken> mCardPwd(String cardId, String oldPassword, String password, String smsToken, String smsCode) {
        // Needs the old password and an SMS code pair as well as the new password. resetCardPwd
        // sends only the new one.
        Map param = new HashMap();
        param.put("cardId", cardId);
        param.put("oldPassword", oldPassword);
        param.put("password", password);
        param.put("smsToken", smsToken);
        param.put("smsCode", smsCode);
        return Api.getDefault().mCardPwd(addParams(param));
    }

    /**
     * "根据商户二维码产生的订单号解析出商户二维码的信息",
     *
     * @param orderNo
     */
    public Observable<MerPayCodeRes> merCode(String orderNo) {
        // Calls Api.userReadMqr with the order number produced by a merchant code.
        Map param = new HashMap();
        param.put("orderNo", orderNo);
        return Api.getDefault().userReadMqr(addParams(param));
    }

    /**
     * "商户消费",
     *
     * @param prePayId  "商户订单号"
     * @param payType   "支付类型"
     * @param payAmt    "支付金额"
     * @param payCurr   "支付币种"
     * @param payCardId
     * @param remarks   "备注"
     * @param payPwd    "支付密码"
     */
    public Observable<TextRsp> merchantPay(String prePayId, String payType, String payAmt, String payCurr, String payCardId, String remarks, String payPwd) {
        // prePayId links this payment to the order returned by queryPreOrder. The amount and
        // currency are forwarded as strings.
        Map param = new HashMap();
        param.put("prePayId", prePayId);
        param.put("payType", payType);
        param.put("payAmt", payAmt);
        param.put("payCurr", payCurr);
        param.put("payCardId", payCardId);
        param.put("remarks", remarks);
        param.put("payPwd", payPwd);
        return Api.getDefault().merchantPay(addParams(param));
    }

    /**
     * "修改支付密码",
     *
     * @param payPwd
     * @param oldPayPwd
     * @param smsToken
     * @param smsCode
     * @return token
     */
    public Observable<LoginToken> modifyPayPwd(String payPwd, String oldPayPwd, String smsToken, String smsCode) {
        // The new and old payment passwords travel together with the SMS pair.
        Map param = new HashMap();
        param.put("payPwd", payPwd);
        param.put("oldPayPwd", oldPayPwd);
        param.put("smsToken", smsToken);
        param.put("smsCode", smsCode);
        return Api.getDefault().modifyPayPwd(addParams(param));
    }

    /**
     * 获取抵押收款地址
     *
     * @param currCode
     */
    public Observable<BlockAddress> mortgageBlockAddress(String currCode) {
        // The currency code picks which collateral address is returned.
        Map param = new HashMap();
        param.put("currCode", currCode);
        return Api.getDefault().mortgageBlockAddress(addParams(param));
    }

    /**
     * "抵押币种列表"
     */
    public Observable<MortgageCurrency> mortgageCoinList() {
        // Only the common fields, returning MortgageCurrency.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().mortgageCoinList(addParams(map));
    }

    /**
     * "新增支付密码",
     *
     * @param payPwd   密码
     * @param smsToken
     * @param smsCode  短信验证码
     */
    public Observable<LoginToken> newPayPwd(String payPwd, String smsToken, String smsCode) {
        // First-time payment password, confirmed by SMS pair only, without an old password.
        Map map = new HashMap();
        map.put("payPwd", payPwd);
        map.put("smsToken", smsToken);
        map.put("smsCode", smsCode);
        return Api.getDefault().newPayPwd(addParams(map));
    }


    /**
     * "系统消息列表"
     *
     * @param page
     */
    public Observable<MessageEntry> notes(int page) {
        // The int page is turned into a string by concatenation; for example, 3 becomes "3",
        // matching the string paging used elsewhere.
        Map map = new HashMap();
        map.put("page", "" + page);
        return Api.getDefault().notes(addParams(map));
    }

    /**
     * "查询意见详情"
     *
     * @param opinionId
     */
    public Observable<TicketList> opinionInfo(String opinionId) {
        // One ticket's detail, returned as TicketList, the same type as ticketList.
        Map param = new HashMap();
        param.put("opinionId", opinionId);
        return Api.getDefault().opinionInfo(addParams(param));
    }

    /**
     * 根据id查询订单详情
     *
     * @param transType
     * @param transId
     * @param isFee
     */
    public Observable<OrderDetailInfo> orderInfoLog(String transType, String transId, String isFee) {
        // transType, transId and isFee together select the record, since ids are looked up per
        // transaction type.
        Map param = new HashMap();
        param.put("transType", transType);
        param.put("transId", transId);
        param.put("isFee", isFee);
        return Api.getDefault().orderInfoLog(addParams(param));
    }

    /**
     * "生成统一付款二维码",
     *
     * @param pwdType
     * @param payPwd
     * @param payType
     * @param payCardId
     * @param payAmt
     * @param payCurr
     * @param remarks
     */
    public Observable<PayCodeBean> payCode(String pwdType, String payPwd, String payType, String payCardId, String payAmt, String payCurr, String remarks) {
        // Payment-code generation guarded by the password pair. It returns a PayCodeBean holding
        // the code data.
        Map param = new HashMap();
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        param.put("payCardId", payCardId);
        param.put("payAmt", payAmt);
        param.put("payType", payType);
        param.put("payCurr", payCurr);
        param.put("remarks", remarks);
        return Api.getDefault().payCode(addParams(param));
    }


    /**
     * "信用卡还款",
     *
     * @param amount
     * @param curr
     * @param payCardId
     * @param payType
     * @param pwdType
     * @param payPwd
     * @param remarks
     */
    public Observable<BaseToken> payCreditCard(String amount, String curr, String payCardId, String payType, String pwdType, String payPwd, String remarks) {
        // Repays from payCardId in curr. payType tells the server which kind of source payCardId
        // is.
        Map param = new HashMap();
        param.put("amount", amount);
        param.put("curr", curr);
        param.put("payCardId", payCardId);
        param.put("payType", payType);
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        param.put("remarks", remarks);
        return Api.getDefault().payCreditCard(addParams(param));
    }

    /**
     * //获取币种可选择的收付方式
     *
     * @param currency  //币种
     * @param transType //交易类型
     * @param isPayRec
     */
    public Observable<PayTypeBean> payRecType(String currency, String transType, String isPayRec) {
        // isPayRec selects the direction, paying or receiving, for the currency's methods.
        Map param = new HashMap();
        param.put("currency", currency);
        param.put("transType", transType);
        param.put("isPayRec", isPayRec);
        return Api.getDefault().payRecType(addParams(param));
    }

    /**
     * 获取交易币种可选择的支付方式
     *
     * @param currency //支付币种
     * @param currType // 支付类型
     */
    public Observable<PayTypeBean> payType(String currency, String currType) {
        // The same PayTypeBean as payRecType, filtered by currency and its type.
        Map param = new HashMap();
        param.put("currType", currType);
        param.put("currency", currency);
        return Api.getDefault().payType(addParams(param));
    }

    /**
     * "获取手续费",
     *
     * @param transType   "交易类型"
     * @param transAmt    "交易金额"
     * @param transCurr   "交易币种"
     * @param payType     "付款币种类型"
     * @param recType     "收款币种类型"
     * @param fee         未使用
     * @param backFeeCurr 手续费币种
     */
    public Observable<Transfee> payfee(String transType, String transAmt, String transCurr, String payType, String recType, String fee, String backFeeCurr) {
        // Six of the seven arguments are sent. backFeeCurr asks for the fee in a given currency.
        Map param = new HashMap();
        param.put("transType", transType);
        param.put("transAmt", transAmt);
        param.put("transCurr", transCurr);
        param.put("payType", payType);
        param.put("recType", recType);
        param.put("backFeeCurr", backFeeCurr);
        return Api.getDefault().payfee(addParams(param));
    }

    /**
     * 手机号密码登录
     *
     * @param phone
     * @param phoneArea
     * @param password
     */
    public Observable<LoginToken> phonePwd(String phone, String phoneArea, String password) {
        // Phone-and-password login. phoneArea and phone are sent as separate keys.
        Map param = new HashMap();
        param.put("phoneArea", phoneArea);
        param.put("phone", phone);
        param.put("password", password);
        return Api.getDefault().phonePwd(addParams(param));
    }

    /**
     * "预授权列表",
     *
     * @param page
     */
    public Observable<CreditPreAuth> preAuthList(String page) {
        // Paged pre-authorisation list.
        Map param = new HashMap();
        param.put("page", page);
        return Api.getDefault().preAuthList(addParams(param));
    }

    /**
     * "生成二维码",
     *
     * @param curr //币种
     */
    public Observable<LoginToken> qrCode(String curr) {
        // The currency decides which receive code the server creates. The result type is
        // LoginToken.
        Map param = new HashMap();
        param.put("curr", curr);
        return Api.getDefault().qrCode(addParams(param));
    }

    /**
     * 查询支付状态",
     *
     * @param orderNo
     */
    public Observable<BaseToken> queryPayStatus(String orderNo) {
        // Polls one order's status by its number.
        Map param = new HashMap();
        param.put("orderNo", orderNo);
        return Api.getDefault().queryPayStatus(addParams(param));
    }

    /**
     * 查询预支付订单",
     *
     * @param prePayId
     */
    public Observable<PrePayRsp> queryPreOrder(String prePayId) {
        // Reads a pending order by prePayId before merchantPay uses that same id.
        Map param = new HashMap();
        param.put("prePayId", prePayId);
        return Api.getDefault().queryPreOrder(addParams(param));
    }

    /**
     * 快捷登录
     *
     * @param phone
     * @param phoneArea
     * @param smsToken
     * @param smsCode
     */
    public Observable<LoginToken> quickLogin(String phone, String phoneArea, String smsToken, String smsCode) {
        // SMS login by phone, with no password.
        Map param = new HashMap();
        param.put("phone", phone);
        param.put("phoneArea", phoneArea);
        param.put("smsToken", smsToken);
        param.put("smsCode", smsCode);
        return Api.getDefault().quickLogin(addParams(param));
    }

    /**
     * 快捷注册
     *
     * @param phone     手机号
     * @param phoneArea 手机号国际码
     * @param account   别名
     * @param password  密码
     * @param smsToken  未使用
     * @param smsCode   未使用
     */
    public Observable<LoginToken> quickSignUp(String phone, String phoneArea, String account, String password, String smsToken, String smsCode) {
        // Sends phone, area code, alias under account, and password. The SMS arguments are not put
        // into the map.
        Map param = new HashMap();
        param.put("phone", phone);
        param.put("phoneArea", phoneArea);
        param.put("account", account);
        param.put("password", password);
        return Api.getDefault().quickSignUp(addParams(param));
    }

    /**
     * 快捷注册
     *
     * @param phone     手机号
     * @param phoneArea 手机号国际码
     * @param account   邮箱
     * @param sendType  发送类型
     * @param password  密码
     * @param smsToken  短信token
     * @param smsCode   短信验证码
     */
    public Observable<LoginToken> quickSignUp2(String phone, String phoneArea, String account, String sendType, String password, String smsToken, String smsCode) {
        // Goes to the same Api.quickSignUp endpoint as quickSignUp, but sends the account argument
        // under the key email and adds sendType and the SMS pair.
        Map param = new HashMap();
        param.put("phone", phone);
        param.put("phoneArea", phoneArea);
        param.put("email", account);
        param.put("sendType", sendType);
        param.put("password", password);
        param.put("smsToken", smsToken);
        param.put("smsCode", smsCode);
        return Api.getDefault().quickSignUp(addParams(param));
    }

    /**
     * "系统消息详情"
     *
     * @param noteId
     */
    public Observable<TodoThings> readNotes(String noteId) {
        Map param = new HashMap();
        param.put("noteId", noteId);
        return Api.getDefault().readNotes(addParams(param));
    }

    /**
     * 获取收款方式
     *
     * @param transType
     */
    public Observable<PayTypeBean> recType(String transType) {
        // transType alone picks the receiving methods.
        Map param = new HashMap();
        param.put("transType", transType);
        return Api.getDefault().recType(addParams(param));
    }

    /**
     * //查询收款二维码
     *
     * @param orderNo //订单号
     */
    public Observable<LoginToken> receiptCode(String orderNo) {
        // Looks up the receive code for one order, returned as LoginToken.
        Map param = new HashMap();
        param.put("orderNo", orderNo);
        return Api.getDefault().receiptCode(addParams(param));
    }


    /**
     * "充值支付类型",
     *
     * @param currency
     * @param currType
     */
    public Observable<PayTypeBean> rechPayType(String currency, String currType) {
        // Same field names as payType, sent to the rechPayType endpoint.
        Map param = new HashMap();
        param.put("currency", currency);
        param.put("currType", currType);
        return Api.getDefault().rechPayType(addParams(param));
    }


    /**
     * "现金账户充值",
     *
     * @param rechargeCurr "充值币种"
     * @param pwdType      "密码类型"
     * @param payPwd       "密码"
     * @param payType      "支付类型"
     * @param rechargeAmt  "充值金额"
     * @param recCardId    "接收卡"
     * @param payCardId    "支付卡ID"
     * @param remarks      "备注"
     * @param payAmt       "支付金额"
     * @param payCurr      "支付币种"
     * @param rate         "兑换比率"
     * @param outAccount   "转账人"
     * @param certImage    "转账凭证"
     */
    public Observable<RechargeWireResponse> rechargeAccount(String rechargeCurr, String pwdType, String payPwd, String payType,
                                                     String rechargeAmt, String recCardId, String payCardId,
                                                     String remarks, String payAmt, String payCurr, String rate, String outAccount, String certImage) {
        // The receiving card argument recCardId is sent under the key recCard here, while
        // rechargeCard sends it as recCardId. Keep each key as it is, because each endpoint reads
        // its own name.
        Map param = new HashMap();
        param.put("rechargeCurr", rechargeCurr);
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        param.put("payType", payType);
        param.put("rechargeAmt", rechargeAmt);
        param.put("payCardId", payCardId);
        param.put("remarks", remarks);
        param.put("payAmt", payAmt);
        param.put("payCurr", payCurr);
        param.put("rate", rate);
        param.put("recCard", recCardId);
        param.put("outAccount", outAccount);
        param.put("certImage", certImage);
        return Api.getDefault().rechargeAccount(addParams(param));
    }


    /**
     * "卡片充值",
     *
     * @param rechargeCurr "充值币种"
     * @param pwdType      "密码类型"
     * @param payPwd       "密码"
     * @param payType      "支付类型"
     * @param rechargeAmt  "充值金额"
     * @param recCardId    "接收卡ID"
     * @param payCardId    "支付卡ID"
     * @param remarks      "备注"
     * @param payAmt       "支付金额"
     * @param payCurr      "支付币种"
     * @param rate         "兑换比率"
     * @param outAccount   "转账人"
     * @param certImage    "转账凭证"
     */
    public Observable<RechargeWireResponse> rechargeCard(String rechargeCurr, String pwdType, String payPwd, String payType,
                                                  String rechargeAmt, String recCardId, String payCardId,
                                                  String remarks, String payAmt, String payCurr, String rate, String outAccount, String certImage) {
        // The same thirteen fields as rechargeAccount, with the receiving card under recCardId,
        // routed to Api.rechargeCard.
        Map param = new HashMap();
        param.put("rechargeCurr", rechargeCurr);
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        param.put("payType", payType);
        param.put("rechargeAmt", rechargeAmt);
        param.put("recCardId", recCardId);
        param.put("payCardId", payCardId);
        param.put("remarks", remarks);
        param.put("payAmt", payAmt);
        param.put("payCurr", payCurr);
        param.put("rate", rate);
        param.put("outAccount", outAccount);
        param.put("certImage", certImage);
        return Api.getDefault().rechargeCard(addParams(param));
    }

    /**
     * “充值可选的面值",
     */
    public Observable<RechargeVoucher> rechargeVoucher() {
        // Only the common fields; the denominations come back in RechargeVoucher.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().rechargeVoucher(addParams(map));
    }

    /**
     * "线下充值",
     *
     * @param pwdType     //密码类型
     * @param payPwd      //密码
     * @param rechargeAmt //充值金额
     * @param currency    //充值币种
     * @param payAmt      //支付金额
     * @param payCurr     //支付币种
     * @param rate        //汇率
     * @param inAccount   //入账账号
     * @param outAccount  //转账人姓名
     * @param certImage   //转账凭证图片路径
     * @param remarks     //备注
     */
    public Observable<RechargeWireResponse> rechargeWire(String pwdType, String payPwd, String rechargeAmt, String currency, String payAmt, String payCurr, String rate, String inAccount, String outAccount, String certImage, String remarks) {
        // Offline transfer recharge. certImage is whatever string the caller supplies for the
        // proof image and is not read or encoded here.
        Map param = new HashMap();
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        param.put("rechargeAmt", rechargeAmt);
        param.put("currency", currency);
        param.put("payAmt", payAmt);
        param.put("payCurr", payCurr);
        param.put("rate", rate);
        param.put("inAccount", inAccount);
        param.put("outAccount", outAccount);
        param.put("certImage", certImage);
        param.put("remarks", remarks);
        return Api.getDefault().rechargeWire(addParams(param));
    }

    /**
     * 获取地区列表
     */
    public Observable<IssueList> regCountry() {
        // Only the common fields, returning IssueList.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().regCountry(addParams(map));
    }

    /**
     * 转账
     *
     * @param remitType
     * @param payAccount
     * @param payType
     * @param payAmt
     * @param payCurr
     * @param recCurr
     * @param recType
     * @param bankIns
     * @param recAccount    区号
     * @param phone
     * @param fullName
     * @param address       卡号
     * @param payPwd
     * @param originalMsgId
     */
    public Observable<TextRsp> remit(String remitType, String payAccount, String payType, String payAmt, String payCurr, String recCurr, String recType, String bankIns, String recAccount,
                              String phone, String fullName, String address, String payPwd, String originalMsgId) {
        // Device id goes under deviceId with a lowercase d, unlike the deviceID used by the UP
        // calls. Argument names and keys differ here: recAccount is sent as phoneArea and address
        // as cardNo, as the parameter notes list.
        Map param = new HashMap();
        param.put("deviceId", SystemUtils.getDeviceUUID());
        param.put("remitType", remitType);
        param.put("payAccount", payAccount);
        param.put("payType", payType);
        param.put("payAmt", payAmt);
        param.put("payCurr", payCurr);
        param.put("recCurr", recCurr);
        param.put("recType", recType);
        param.put("bankIns", bankIns);
        param.put("phoneArea", recAccount);
        param.put("phone", phone);
        param.put("fullName", fullName);
        param.put("cardNo", address);
        param.put("payPwd", payPwd);
        param.put("originalMsgId", originalMsgId);
        // originalMsgId is forwarded as given; a null one is dropped from the JSON.
        return Api.getDefault().remit(addParams(param));
    }

    /**
     * 数字法币账户校验
     *
     * @param remitType
     * @param payCurr
     * @param bankIns
     * @param bankAccount 区号
     * @param swiftCode   手机号
     */
    public Observable<DigitalCheck> remitAccountCheck(String remitType, String payCurr, String bankIns, String bankAccount, String swiftCode) {
        // Argument names and keys differ: bankAccount is sent as phoneArea and swiftCode as phone,
        // as the parameter notes describe.
        Map param = new HashMap();
        param.put("remitType", remitType);
        param.put("payCurr", payCurr);
        param.put("bankIns", bankIns);
        param.put("phoneArea", bankAccount);
        param.put("phone", swiftCode);
        return Api.getDefault().remitAccountCheck(addParams(param));
    }

    /**
     * 数字法币银行列表
     *
     * @param remitType
     */
    public Observable<DigitalBank> remitBank(String remitType) {
        // remitType selects which bank list is returned.
        Map param = new HashMap();
        param.put("remitType", remitType);
        return Api.getDefault().remitBank(addParams(param));
    }

    /**
     * 数字法币卡账户校验
     *
     * @param remitType
     * @param payCurr
     * @param fullName
     * @param address   卡号
     */
    public Observable<DigitalCheck> remitCardCheck(String remitType, String payCurr, String fullName, String address) {
        // The address argument is sent under cardNo alongside fullName.
        Map param = new HashMap();
        param.put("remitType", remitType);
        param.put("payCurr", payCurr);
        param.put("fullName", fullName);
        param.put("cardNo", address);
        return Api.getDefault().remitCardCheck(addParams(param));
    }

    /**
     * 现金账户账单流水
     */
    public Observable<TransferLog> remitHistory(String page, String limit) {
        // Paged cash-account history, returned as TransferLog.
        Map param = new HashMap();
        param.put("page", page);
        param.put("limit", limit);
        return Api.getDefault().remitHistory(addParams(param));
    }

    /**
     * 转账预校验
     *
     * @param remitType
     * @param payAccount
     * @param payType
     * @param payAmt
     * @param payCurr
     * @param recCurr
     * @param recType
     * @param bankIns
     * @param recAccount 区号
     * @param banName    手机号
     * @param swiftCode  姓名
     * @param address    卡号
     */
    public Observable<TextRsp> remitPreCheck(String remitType, String payAccount, String payType, String payAmt, String payCurr, String recCurr, String recType, String bankIns, String recAccount,
                                      String banName, String swiftCode, String address) {
        // Mirrors remit's map layout: recAccount goes to phoneArea, banName to phone, swiftCode to
        // fullName and address to cardNo. It sends no payPwd or originalMsgId, and it uses the
        // same deviceId key.
        Map param = new HashMap();
        param.put("deviceId", SystemUtils.getDeviceUUID());
        param.put("remitType", remitType);
        param.put("payAccount", payAccount);
        param.put("payType", payType);
        param.put("payAmt", payAmt);
        param.put("payCurr", payCurr);
        param.put("recCurr", recCurr);
        param.put("recType", recType);
        param.put("bankIns", bankIns);
        param.put("phoneArea", recAccount);
        param.put("phone", banName);
        param.put("fullName", swiftCode);
        param.put("cardNo", address);
        return Api.getDefault().remitPreCheck(addParams(param));
    }

    /**
     * 现金账户汇率
     *
     * @param remitType
     * @param payType
     * @param payCurr
     * @param recCurr
     */
    public Observable<FindRate> remitRate(String remitType, String payType, String payCurr, String recCurr) {
        // Four fields pick the rate between payCurr and recCurr for this remit type.
        Map param = new HashMap();
        param.put("remitType", remitType);
        param.put("payType", payType);
        param.put("payCurr", payCurr);
        param.put("recCurr", recCurr);
        return Api.getDefault().remitRate(addParams(param));
    }

    /**
     * 现金账户 最近常用联系人
     *
     * @param remitType
     */
    public Observable<RemitRecentContact> remitRecent(String remitType) {
        // remitType selects whose recent contacts are returned.
        Map param = new HashMap();
        param.put("remitType", remitType);
        return Api.getDefault().remitRecent(addParams(param));
    }

    /**
     * 重置支付密码
     *
     * @param payPwd    支付密码
     * @param resType   重置方式
     * @param answers1  答案一
     * @param answers2  答案二
     * @param answers3  答案三
     * @param smsToken  短信token
     * @param smsCode   短信验证码
     */
    public Observable<LoginToken> resPayPwd(String payPwd, String resType, String answers1, String answers2, String answers3, String smsToken, String smsCode) {
        // All three answers and the SMS pair are sent together. resType tells the server which of
        // them to check.
        Map param = new HashMap();
        param.put("payPwd", payPwd);
        param.put("resType", resType);
        param.put("answers1", answers1);
        param.put("answers2", answers2);
        param.put("answers3", answers3);
        param.put("smsToken", smsToken);
        param.put("smsCode", smsCode);
        return Api.getDefault().resPayPwd(addParams(param));
    }

    /**
     * "重置卡片密码"
     *
     * @param cardId   "卡ID"
     * @param password "新卡密码"
     */
    public Observable<LoginToken> resetCardPwd(String cardId, String password) {
        // Sends only the card id and new password, with no SMS or old-password confirmation.
        Map param = new HashMap();
        param.put("cardId", cardId);
        param.put("password", password);
        return Api.getDefault().resetCardPwd(addParams(param));
    }

    /**
     * "忘记密码修改密码",
     *
     * @param phoneArea //国家区号
     * @param phone     //手机号码
     * @param email     //邮箱
     * @param emailType //发送类型
     * @param password  //密码
     * @param smsToken  //短信token
     * @param smsCode   //短信验证码
     */
    public Observable<LoginToken> resetLoginPwd(String phoneArea, String phone, String email, String emailType, String password, String smsToken, String smsCode) {
        // The emailType argument is sent under the key sendType, and phone and email travel side
        // by side.
        Map param = new HashMap();
        param.put("phoneArea", phoneArea);
        param.put("phone", phone);
        param.put("email", email);
        param.put("sendType", emailType);
        param.put("password", password);
        param.put("smsToken", smsToken);
        param.put("smsCode", smsCode);
        return Api.getDefault().resetLoginPwd(addParams(param));
    }

    /**
     * 扫码卡号 "卡片识别" ,
     *
     * @param base64FacUrl //卡片图片文件
     */
    public Observable<TextRsp> scanCard(File base64FacUrl) {
        // Multipart upload that bypasses addParams, like faceMatch with a File. It uses the create
        // overload that takes the media type first, which builds the same file-backed body.
        RequestBody requestBody = RequestBody.create(MediaType.get("image/*"),base64FacUrl);
        MultipartBody.Part face = MultipartBody.Part.createFormData("file",base64FacUrl.getName(),requestBody);
        return Api.getDefault().scanCard(face);
    }

    /**
     * "根据二维码里面的内容付款",
     *
     * @param pwdType   密码类型
     * @param payPwd    密码
     * @param transType 交易类型
     * @param recUserId 收款人id
     * @param payCardId 付款卡id
     * @param payType   付款类型
     * @param transAmt  转账金额
     * @param transCurr 转账币种
     * @param remarks   备注
     */
    public Observable<BaseToken> scanRecCode(String pwdType,
                                      String payPwd,
                                      String transType,
                                      String recUserId,
                                      String payCardId,
                                      String payType,
                                      String transAmt,
                                      String transCurr,
                                      String remarks) {
        // Same nine fields as transferAccount, routed to Api.scanRecCode, with recUserId read from
        // a scanned code.
        Map param = new HashMap();
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        param.put("transType", transType);
        param.put("recUserId", recUserId);
        param.put("payCardId", payCardId);
        param.put("payType", payType);
        param.put("transAmt", transAmt);
        param.put("transCurr", transCurr);
        param.put("remarks", remarks);
        return Api.getDefault().scanRecCode(addParams(param));
    }

    /**
     * "生成还款订单",
     *
     * @param pwdType      //密码类型
     * @param payPwd       //密码
     * @param recAmt       "还款金额"
     * @param recMode      "还款方式"
     * @param remitAccount "转账人姓名"
     * @param remitAmt     "转账金额"
     * @param remitCurr    "转账币种"
     * @param remitPicture "转账凭证"
     */
    public Observable<BaseToken> scheduleRepay(String pwdType, String payPwd, String recAmt, String recMode, String remitAccount, String remitAmt, String remitCurr, String remitPicture) {
        // Same repayment fields as goPrepayment, minus loanIdList.
        Map param = new HashMap();
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        param.put("recAmt", recAmt);
        param.put("recMode", recMode);
        param.put("remitAccount", remitAccount);
        param.put("remitAmt", remitAmt);
        param.put("remitCurr", remitCurr);
        param.put("remitPicture", remitPicture);
        return Api.getDefault().scheduleRepay(addParams(param));
    }

    /**
     * "保存个人信息资料",
     *
     * @param nationCode         //国籍
     * @param firstName
     * @param lastName
     * @param fullNameEn
     * @param fatherName
     * @param email
     * @param gender
     * @param birthday
     * @param phoneArea
     * @param phone
     * @param telephone
     * @param occupation
     * @param address
     * @param resideNationCode
     * @param residentialAddress
     * @param idAddress
     * @param deliveryAddress    //递送地址
     * @param referredBy
     * @param noticeFlag
     * @param incomeSource
     * @param annualIncome
     */
    public Observable<LoginToken> setAuth(String nationCode, String firstName, String lastName, String fullNameEn, String fatherName, String email, String gender,
                                   String birthday, String phoneArea, String phone, String telephone, String occupation, String address, String resideNationCode, String residentialAddress,
                                   String idAddress, String deliveryAddress, String referredBy, String noticeFlag, String incomeSource, String annualIncome) {
        // Twenty-one arguments are copied under their own names. A null argument is dropped from
        // the JSON.
        Map param = new HashMap();
        param.put("address", address);
        param.put("annualIncome", annualIncome);
        param.put("nationCode", nationCode);
        param.put("email", email);
        param.put("firstName", firstName);
        param.put("lastName", lastName);
        param.put("fullNameEn", fullNameEn);
        param.put("fatherName", fatherName);
        param.put("gender", gender);
        param.put("birthday", birthday);
        param.put("phoneArea", phoneArea);
        param.put("phone", phone);
        param.put("telephone", telephone);
        param.put("occupation", occupation);
        // resideCountryCode is always the fixed string given here, whatever the arguments. Only
        // resideNationCode carries the caller's choice.
        param.put("resideCountryCode", "20200602");
        param.put("resideNationCode", resideNationCode);
        param.put("residentialAddress", residentialAddress);
        param.put("idAddress", idAddress);
        param.put("deliveryAddress", deliveryAddress);//递送地址
        param.put("referredBy", referredBy);
        param.put("noticeFlag", noticeFlag);
        param.put("incomeSource", incomeSource);
        return Api.getDefault().setAuth(addParams(param));
    }

    /**
     * 证件信息提交
     *
     * @param infoBean 证件信息
     */
    public Observable<LoginToken> setCert(CertInfoBean infoBean) {
        // Reads eleven fields from the bean, so a null infoBean throws NullPointerException here,
        // before any request is built.
        Map param = new HashMap();
        param.put("certRulesId", infoBean.getCertRulesId());
        param.put("paperworkCode", infoBean.getPaperworkCode());
        param.put("certName", infoBean.getCertName());
        param.put("name", infoBean.getName());
        param.put("expiryDate", infoBean.getExpiryDate());
        param.put("certNo", infoBean.getCertNo());
        param.put("isLongTime", infoBean.getIsLongTime());
        param.put("address", infoBean.getAddress());
        param.put("frontPhoto", infoBean.getFrontPhoto());
        param.put("backPhoto", infoBean.getBackPhoto());
        param.put("holdPhoto", infoBean.getHoldPhoto());
        return Api.getDefault().setCert(addParams(param));
    }

    /**
     * "设置初次登录密码",
     *
     * @param password
     */
    public Observable<BaseToken> setFirstLoginPwd(String password) {
        // Only the password; the session token added by addParams identifies the account.
        Map param = new HashMap();
        param.put("password", password);
        return Api.getDefault().setFirstLoginPwd(addParams(param));
    }

    /**
     * "修改登录密码",
     *
     * @param oldPwd   //旧密码
     * @param password //密码
     * @param smsToken //手机验证码token
     * @param smsCode  //短信验证码
     */
    public Observable<LoginToken> setLoginPwd(String oldPwd, String password, String smsToken, String smsCode) {
        // The old password and the SMS pair are both sent with the new password.
        Map param = new HashMap();
        param.put("oldPwd", oldPwd);
        param.put("password", password);
        param.put("smsToken", smsToken);
        param.put("smsCode", smsCode);
        return Api.getDefault().setLoginPwd(addParams(param));
    }

    /**
     * "设置别名",
     *
     * @param nickName
     */
    public Observable<LoginToken> setNickName(String nickName) {
        // One field, nickName.
        Map param = new HashMap();
        param.put("nickName", nickName);
        return Api.getDefault().setNickName(addParams(param));
    }

    /**
     * "设置安全问题",
     *
     * @param problem1
     * @param problem2
     * @param problem3
     * @param answers1
     * @param answers2
     * @param answers3
     */
    public Observable<LoginToken> setScurity(String problem1, String problem2, String problem3, String answers1, String answers2, String answers3) {
        // Three questions and three answers are paired by position, which checkAnswers relies on.
        Map param = new HashMap();
        param.put("problem1", problem1);
        param.put("problem2", problem2);
        param.put("problem3", problem3);
        param.put("answers1", answers1);
        param.put("answers2", answers2);
        param.put("answers3", answers3);
        return Api.getDefault().setScurity(addParams(param));
    }

    /**
     * "设置用户默认值",
     *
     * @param type
     * @param defValue
     */
    public Observable<LoginToken> setUserDef(String type, String defValue) {
        // type names the setting and defValue its new default.
        Map param = new HashMap();
        param.put("type", type);
        param.put("defValue", defValue);
        return Api.getDefault().setUserDef(addParams(param));
    }

    /**
     * "设置邮件地址",
     *
     * @param email
     * @param smsCode
     * @param smsToken
     * @param oSmsCode
     * @param oSmsToken
     */
    public Observable<LoginToken> setUserEmail(String email, String smsCode, String smsToken, String oSmsCode, String oSmsToken) {
        // Two SMS pairs: the plain pair confirms the new email, the o-prefixed pair confirms the
        // old contact.
        Map param = new HashMap();
        param.put("email", email);
        param.put("smsCode", smsCode);
        param.put("smsToken", smsToken);
        param.put("oSmsCode", oSmsCode);
        param.put("oSmsToken", oSmsToken);
        return Api.getDefault().setUserEmail(addParams(param));
    }

    /**
     * "设置付款码"
     *
     * @param payPwd
     */
    public Observable<TextRsp> setUserMQR(String payPwd) {
        // Only payPwd guards this call.
        Map param = new HashMap();
        param.put("payPwd", payPwd);
        return Api.getDefault().setUserMQR(addParams(param));
    }

    /**
     * 登出
     */
    public Observable<BaseToken> signOut() {
        // Only the common fields, so the token added by addParams identifies the session being
        // ended.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().signOut(addParams(map));
    }

    /**
     * "三方绑定-密码",
     *
     * @param threeType   "三方类型"
     * @param googleId    "三方登录id"
     * @param googleEmail "三方回传email"
     * @param type        "类型"
     * @param phoneArea   "手机区号"
     * @param phone       "手机号"
     * @param email       "邮箱"
     * @param password    "登录密码"
     */
    public Observable<TextRsp> threeBindPwd(String threeType, String googleId, String googleEmail, String type, String phoneArea, String phone, String email, String password) {
        // The googleId argument is sent as threeId, and threeType names the provider. type selects
        // whether phone or email identifies the local account.
        Map param = new HashMap();
        param.put("threeId", googleId);//三方登录id
        param.put("threeType", threeType);//三方登录类型
        param.put("googleEmail", googleEmail);//三方登录回传邮箱
        param.put("type", type);
        param.put("phoneArea", phoneArea);//手机号国际码
        param.put("phone", phone);//手机号
        param.put("email", email);//邮箱
        param.put("password", password);//密码
        return Api.getDefault().threeBindPwd(addParams(param));
    }

    /**
     * "三方绑定-验证码",
     *
     * @param threeType   "三方类型"
     * @param googleId    "三方登录id"
     * @param googleEmail "三方回传email"
     * @param type        "类型"
     * @param phoneArea   "手机区号"
     * @param phone       "手机号"
     * @param email       "邮箱"
     * @param smsCode     "验证码"
     * @param smsToken    "验证码token"
     */
    public Observable<TextRsp> threeBindSms(String threeType, String googleId, String googleEmail, String type, String phoneArea, String phone, String email, String smsCode, String smsToken) {
        // Same third-party fields as threeBindPwd, but verified by an SMS pair instead of a
        // password.
        Map param = new HashMap();
        param.put("threeId", googleId);//三方登录id
        param.put("threeType", threeType);//三方登录类型
        param.put("googleEmail", googleEmail);//三方登录回传邮箱
        param.put("type", type);
        param.put("phoneArea", phoneArea);//手机号国际码
        param.put("phone", phone);//手机号
        param.put("email", email);//邮箱
        param.put("smsCode", smsCode);//验证码
        param.put("smsToken", smsToken);//验证码token
        return Api.getDefault().threeBindSms(addParams(param));
    }

    /**
     * "三方登录一键登录",
     *
     * @param threeType   "三方类型"
     * @param googleId    "三方登录id"
     * @param googleEmail "三方回传email"
     */
    public Observable<TextRsp> threeLogin(String threeType, String googleId, String googleEmail) {
        // Only the three third-party fields, with no local account data.
        Map param = new HashMap();
        param.put("threeId", googleId);//三方登录id
        param.put("threeType", threeType);//三方登录类型
        param.put("googleEmail", googleEmail);//三方登录回传邮箱
        return Api.getDefault().threeLogin(addParams(param));
    }

    /**
     * "根据三方id解绑",
     *
     * @param threeType   "三方类型"
     * @param googleId    "三方登录id"
     * @param googleEmail "三方回传email"
     */
    public Observable<BaseToken> threeUnbind(String threeType, String googleId, String googleEmail) {
        // Same three fields as threeLogin, sent to the unbind endpoint with a BaseToken result.
        Map param = new HashMap();
        param.put("threeId", googleId);//三方登录id
        param.put("threeType", threeType);//三方登录类型
        param.put("googleEmail", googleEmail);//三方登录回传邮箱
        return Api.getDefault().threeUnbind(addParams(param));
    }

    /**
     * 反馈列表",
     */
    public Observable<TicketList> ticketList() {
        // Only the common fields; returns TicketList.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().ticketList(addParams(map));
    }

    /**
     * "内部充值",
     *
     * @param pwdType     //密码类型
     * @param payPwd      //密码
     * @param payType     //支付类型
     * @param rechargeAmt //充值金额
     * @param currency    //充值币种
     * @param cardNo      //入账账号
     * @param remarks     //备注
     */
    @Deprecated
    public Observable<BaseToken> toAccount(String pwdType, String payPwd, String payType, String rechargeAmt, String currency, String cardNo, String remarks) {
        // Sends cardNo as the receiving account with the password pair and amount fields.
        Map param = new HashMap();
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        param.put("payType", payType);
        param.put("rechargeAmt", rechargeAmt);
        param.put("currency", currency);
        param.put("cardNo", cardNo);
        param.put("remarks", remarks);
        return Api.getDefault().toAccount(addParams(param));
    }

    /**
     * //待办事件
     */
    public Observable<TodoThings> todo() {
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().todo(addParams(map));
    }

    /**
     * "转账",
     *
     * @param pwdType
     * @param payPwd
     * @param transType
     * @param recUserId
     * @param payCardId
     * @param payType
     * @param transAmt
     * @param transCurr
     * @param remarks
     */
    public Observable<BaseToken> transferAccount(String pwdType, String payPwd, String transType, String recUserId, String payCardId, String payType, String transAmt, String transCurr, String remarks) {
        // Same fields as scanRecCode, routed to Api.transferAccount, with recUserId chosen by the
        // caller instead of scanned.
        Map param = new HashMap();
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        param.put("transType", transType);
        param.put("recUserId", recUserId);
        param.put("payCardId", payCardId);
        param.put("payType", payType);
        param.put("transAmt", transAmt);
        param.put("transCurr", transCurr);
        param.put("remarks", remarks);
        return Api.getDefault().transferAccount(addParams(param));
    }

    /**
     * "转地址",
     *
     * @param pwdType
     * @param payPwd
     * @param transAmt
     * @param address
     * @param transCurr
     * @param remarks
     */
    public Observable<BaseToken> transferAddress(String pwdType, String payPwd, String transAmt, String address, String transCurr, String remarks) {
        // Sends the destination address with amount and currency, without a payCardId.
        Map param = new HashMap();
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        param.put("address", address);
        param.put("transAmt", transAmt);
        param.put("transCurr", transCurr);
        param.put("remarks", remarks);
        return Api.getDefault().transferAddress(addParams(param));
    }

    /**
     * "转卡",
     *
     * @param pwdType
     * @param payPwd
     * @param payType
     * @param payCardId
     * @param firstName
     * @param lastName
     * @param recCardNo
     * @param transAmt
     * @param transCurr
     * @param remarks
     */
    public Observable<BaseToken> transferCard(String pwdType, String payPwd, String payType, String payCardId, String firstName, String lastName, String recCardNo, String transAmt, String transCurr, String remarks) {
        // The receiver is named by recCardNo plus first and last name.
        Map param = new HashMap();
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        param.put("payType", payType);
        param.put("payCardId", payCardId);
        param.put("firstName", firstName);
        param.put("lastName", lastName);
        param.put("recCardNo", recCardNo);
        param.put("transAmt", transAmt);
        param.put("transCurr", transCurr);
        param.put("remarks", remarks);
        return Api.getDefault().transferCard(addParams(param));
    }

    /**
     * 获取金库汇率 "获取金库汇率",
     *
     * @param fromCurrency //起始币种
     * @param toCurrency   //转换币种
     */
    public Observable<FindRate> treasuryRate(String fromCurrency, String toCurrency) {
        // A rate between two currencies from the treasury endpoint, returned as FindRate.
        Map param = new HashMap();
        param.put("fromCurrency", fromCurrency);
        param.put("toCurrency", toCurrency);
        return Api.getDefault().treasuryRate(addParams(param));
    }

    /**
     * "UP接入-授权码",
     */
    public Observable<TextRsp> unionPayAuthCode() {
        // Only the common fields; the code arrives in TextRsp.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().unionPayAuthCode(addParams(map));
    }

    /**
     * "UP接入-卡详情",
     */
    public Observable<UnionPayCardDetail> unionPayCardDetail(String cardTokenId) {
        // Device id and card token select one card's detail.
        Map param = new HashMap();
        param.put("deviceID", SystemUtils.getDeviceUUID());
        param.put("cardTokenId", cardTokenId);
        return Api.getDefault().unionPayCardDetail(addParams(param));
    }

    /**
     * "UP接入-卡列表",
     *
     * @param page
     * @param limit
     */
    public Observable<UnionPayCard> unionPayCardList(String page, String limit) {
        // Paged list of UP cards for this device.
        Map param = new HashMap();
        param.put("deviceID", SystemUtils.getDeviceUUID());
        param.put("page", page);
        param.put("limit", limit);
        return Api.getDefault().unionPayCardList(addParams(param));
    }

    /**
     * "UP接入-卡验证",
     *
     * @param cardNo
     * @param enrolId
     * @param cvm
     * @param name
     * @param areaCode
     * @param mobile
     * @param cvn
     * @param idType
     * @param idNo
     * @param expiredDate
     */
    public Observable<EnrolId> unionPayCardVerify(String cardNo,
                                           String enrolId,
                                           List<String> cvm,
                                           String name,
                                           String areaCode,
                                           String mobile,
                                           String cvn,
                                           String idType,
                                           String idNo,
                                           String expiredDate) {

        // cvm is a List, so Gson writes it as a JSON array; for example, two entries give
        // ["a","b"] inside the payload. A null list is dropped like any other null value.
        Map param = new HashMap();
        param.put("cardNo", cardNo);
        param.put("deviceID", SystemUtils.getDeviceUUID());
        param.put("enrolId", enrolId);
        param.put("cvm", cvm);
        param.put("name", name);
        param.put("areaCode", areaCode);
        param.put("mobile", mobile);
        param.put("cvn", cvn);
        param.put("idType", idType);
        param.put("idNo", idNo);
        param.put("expiredDate", expiredDate);
        return Api.getDefault().unionPayCardVerify(addParams(param));
    }

    /**
     * "获取 UP 卡证件类型列表",
     */
    public Observable<UnionCertType> unionPayCertificateType() {
        // Raw Map with only the common fields, returning UnionCertType.
        Map map = new HashMap<>();
        return Api.getDefault().unionPayCertificateType(addParams(map));
    }

    /**
     * "UP接入-OTP核验",
     */
    public Observable<CheckOtp> unionPayCheckOtp(String enrolId, String otpValue, String sdkProperties) {
        // enrolId ties the OTP to the registration started by enableUnionPay or
        // unionPayCardVerify.
        Map param = new HashMap();
        param.put("enrolId", enrolId);
        param.put("otpValue", otpValue);
        param.put("deviceID", SystemUtils.getDeviceUUID());
        param.put("sdkProperties", sdkProperties);
        return Api.getDefault().unionPayCheckOtp(addParams(param));
    }

    /**
     * "UP接入-getCVM",
     *
     * @param cardNo
     * @param useCaseIndicator
     */
    public Observable<Cvm> unionPayCvm(String cardNo, String useCaseIndicator) {
        // Card number, use case and device id decide the verification methods returned in Cvm.
        Map param = new HashMap();
        param.put("cardNo", cardNo);
        param.put("useCaseIndicator", useCaseIndicator);
        param.put("deviceID", SystemUtils.getDeviceUUID());
        return Api.getDefault().unionPayCvm(addParams(param));
    }

    /**
     * "UP接入-卡设置默认",
     */
    public Observable<BaseToken> unionPayDefault(String cardTokenId) {
        // Sends only the card token, with no device id, unlike most UP calls.
        Map param = new HashMap();
        param.put("cardTokenId", cardTokenId);
        return Api.getDefault().unionPayDefault(addParams(param));
    }

    /**
     * "UP接入-支持地区列表",
     */
    public Observable<UnionPayDomain> unionPayDomainList() {
        // Only the common fields, returning UnionPayDomain.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().unionPayDomainList(addParams(map));
    }

    /**
     * “UP接入-订单详情",
     *
     * @param frontPayUrl
     * @param cardTokenId
     */
    public Observable<UnionPayOrderInfo> unionPayOrderVerify(String frontPayUrl, String cardTokenId) {
        // Uses the deviceId key with a lowercase d, unlike the deviceID used by the other UP
        // calls.
        Map param = new HashMap();
        param.put("deviceId", SystemUtils.getDeviceUUID());
        param.put("cardTokenId", cardTokenId);
        param.put("frontPayUrl", frontPayUrl);
        return Api.getDefault().unionPayOrderVerify(addParams(param));
    }

    /**
     * “UP接入-二维码内容获取",
     *
     * @param cardTokenId
     */
    public Observable<UnionPayCode> unionPayQr(String cardTokenId) {
        // Device id and card token fetch the code content as UnionPayCode.
        Map param = new HashMap();
        param.put("deviceID", SystemUtils.getDeviceUUID());
        param.put("cardTokenId", cardTokenId);
        return Api.getDefault().unionPayQr(addParams(param));
    }

    /**
     * "UP接入-卡 ATM 扫码付款",
     *
     * @param cardTokenId
     * @param txnID
     * @param trxAmt
     * @param trxCurrency
     * @param mpqrcPayload
     * @param payPwd
     */
    public Observable<PayCodeBean> unionPayQrcAtmUrl(String cardTokenId, String txnID, String trxAmt, String trxCurrency, String mpqrcPayload, String payPwd) {
        // Same time format as UPQrcEmv. txnID identifies the transaction being paid at the ATM.
        Map map = new HashMap();
        map.put("cardTokenId", cardTokenId);
        map.put("txnID", txnID);
        map.put("trxAmt", trxAmt);
        map.put("trxCurrency", trxCurrency);
        map.put("payPwd", payPwd);
        map.put("mpqrcPayload", mpqrcPayload);
        map.put("deviceID", SystemUtils.getDeviceUUID());
        // Relies on the same loaded user status as the other timestamped payments.
        map.put("time", System.currentTimeMillis() + "_" + BaseApplication.getUserStatus2().getData().getUserId());//时间戳+Userid

        return Api.getDefault().unionPayQrcAtmUrl(addParams(map));
    }

    /**
     * "UP接入-卡付款 ",
     *
     * @param cardTokenId
     * @param txnID
     * @param trxAmt
     * @param mpqrcPayload
     * @param payPwd
     */
    public Observable<UnionPayResult> unionPayQrcPayUrl(String cardTokenId, String txnID, String trxAmt, String mpqrcPayload, String payPwd) {
        // Sends no device id, unlike unionPayQrcAtmUrl, which otherwise carries the same fields
        // plus the currency.
        Map map = new HashMap();
        map.put("cardTokenId", cardTokenId);
        map.put("txnID", txnID);
        map.put("trxAmt", trxAmt);
        map.put("payPwd", payPwd);
        map.put("mpqrcPayload", mpqrcPayload);
        // Same "<millis>_<userId>" stamp and the same dependency on getUserStatus2().getData().
        map.put("time", System.currentTimeMillis() + "_" + BaseApplication.getUserStatus2().getData().getUserId());//时间戳+Userid
        return Api.getDefault().unionPayQrcPayUrl(addParams(map));
    }

    /**
     * "UP接入-卡查询订单状态",
     *
     * @param qrcInfo
     * @param barcodeInfo
     * @param txnId
     */
    public Observable<UnionPayCodeState> unionPayQueryQrcState(String qrcInfo, String barcodeInfo, String txnId) {
        // Either qrcInfo or barcodeInfo, together with txnId, identifies the order being polled.
        Map map = new HashMap();
        map.put("qrcInfo", qrcInfo);
        map.put("barcodeInfo", barcodeInfo);
        map.put("txnId", txnId);
        return Api.getDefault().unionPayQueryQrcState(addParams(map));
    }

    /**
     * "UP接入-发起动态验证码",
     */
    public Observable<BaseToken> unionPaySendOtp(String enrolId) {
        // Asks the server to send an OTP for the registration identified by enrolId.
        Map param = new HashMap();
        param.put("deviceID", SystemUtils.getDeviceUUID());
        param.put("enrolId", enrolId);
        return Api.getDefault().unionPaySendOtp(addParams(param));
    }

    /**
     * "UP接入-卡状态刷新",
     */
    public Observable<BaseToken> unionPayTokenState(String enrolId, String tokenAction, String cardTokenId) {
        // tokenAction tells the server which state change to apply to the card token.
        Map param = new HashMap();
        param.put("deviceID", SystemUtils.getDeviceUUID());
        param.put("enrolId", enrolId);
        param.put("cardTokenId", cardTokenId);
        param.put("tokenAction", tokenAction);
        return Api.getDefault().unionPayTokenState(addParams(param));
    }

    /**
     * "UP接入-获取交易列表",
     */
    public Observable<UnionPayTransHistory> unionPayTransList(String cardTokenId, String page, String limit) {
        // Paged transactions for one card token, without a device id.
        Map param = new HashMap();
        param.put("cardTokenId", cardTokenId);
        param.put("page", page);
        param.put("limit", limit);
        return Api.getDefault().unionPayTransList(addParams(param));
    }

    /**
     * "修改手机号",
     *
     * @param newPhone     新手机号
     * @param newPhoneArea 新手机号国际区号
     * @param pwdType      验证方式
     * @param payPwd       支付密码
     * @param smsToken     短信token，新手机号
     * @param smsCode      短信验证码，新手机号
     * @param oSmsToken    原手机号短信token
     * @param oSmsCode     原手机号验证码
     */
    public Observable<LoginToken> updatePhone(String newPhone, String newPhoneArea, String pwdType, String payPwd, String smsToken, String smsCode, String oSmsToken, String oSmsCode) {
        // Two SMS pairs: smsToken and smsCode prove the new number, oSmsToken and oSmsCode the old
        // one.
        Map param = new HashMap();
        param.put("newPhone", newPhone);
        param.put("newPhoneArea", newPhoneArea);
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        param.put("smsToken", smsToken);
        param.put("smsCode", smsCode);
        param.put("oSmsCode", oSmsCode);
        param.put("oSmsToken", oSmsToken);
        return Api.getDefault().updatePhone(addParams(param));
    }

    /**
     * "更新线下充值信息",
     *
     * @param orderNo
     * @param outAccount
     * @param certImage
     */
    public Observable<BaseToken> updateRWire(String orderNo, String outAccount, String certImage) {
        // Refreshes the payer name and proof for an offline recharge already identified by
        // orderNo.
        Map map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("outAccount", outAccount);
        map.put("certImage", certImage);
        return Api.getDefault().updateRWire(addParams(map));
    }

    /**
     * "上传图片" ,
     *
     * @param baseFile //图片文件
     */
    public Observable<TextRsp> uploadImage(File baseFile) {
        RequestBody requestBody = RequestBody.create(MediaType.get("image/*"),baseFile);
        MultipartBody.Part face = MultipartBody.Part.createFormData("file",baseFile.getName(),requestBody);
        return Api.getDefault().uploadImage(face);
    }

    /**
     * "上传图片" ,
     *
     * @param baseFile 图片文件
     */
    public Observable<TextRsp> uploadImage2( File baseFile) {
      // Same part layout as uploadImage, sent to Api.uploadImage2.
      RequestBody requestBody = RequestBody.create(MediaType.get("image/*"),baseFile);
        MultipartBody.Part face = MultipartBody.Part.createFormData("file",baseFile.getName(),requestBody);
        return Api.getDefault().uploadImage2(face);
    }

    /**
     * 上传用户头像
     *
     * @param headImage 头像
     */
    public Observable<LoginToken> uploadUserImage( String headImage) {
        // headImage is forwarded as the caller encoded it.
        Map param = new HashMap();
        param.put("headImage", headImage);
        return Api.getDefault().uploadUserImage(addParams(param));
    }


    /**
     * 提交意见
     *
     * @param type
     * @param opinion
     * @param opinionId
     * @param email
     */
    public Observable<BaseToken> userOpinion(String type, String opinion, String opinionId, String email) {
        // source is fixed to "Android" so the server can tell where the feedback came from.
        // opinionId is sent when replying to an existing ticket.
        Map param = new HashMap();
        param.put("type", type);
        param.put("opinion", opinion);
        param.put("opinionId", opinionId);
        param.put("email", email);
        param.put("source", "Android");
        return Api.getDefault().userOpinion(addParams(param));
    }

    /**
     * "主扫订单支付",
     *
     * @param orderNo
     * @param pwdType
     * @param payPwd
     * @param cardNo
     */
    public Observable<BaseToken> userPayCode(String orderNo, String pwdType, String payPwd, String cardNo) {
        // The payer's cardNo, the order and the password pair complete a merchant-scanned order.
        Map param = new HashMap();
        param.put("orderNo", orderNo);
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        param.put("cardNo", cardNo);
        return Api.getDefault().userPayCode(addParams(param));
    }

    /**
     * 查询用户状态
     */
    public Observable<UserStatus> userStatus() {
        // Only the common fields. Its UserStatus result is what the timestamped UP payments later
        // read the user id from, through BaseApplication.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().userStatus(addParams(map));
    }

    /**
     * "验证登录密码",
     *
     * @param loginP //登录密码
     */
    public Observable<BaseToken> valLoginPwd(String loginP) {
        // The login password goes under the key loginP.
        Map param = new HashMap();
        param.put("loginP", loginP);
        return Api.getDefault().valLoginPwd(addParams(param));
    }

    /**
     * 验证支付密码 "验证支付密码",
     */
    public Observable<BaseToken> valPayPwd(String payPwd) {
        // Only payPwd, with no pwdType.
        Map param = new HashMap();
        param.put("payPwd", payPwd);
        return Api.getDefault().valPayPwd(addParams(param));
    }

    /**
     * "验证手机",
     *
     * @param payPwd
     * @param smsToken
     * @param smsCode
     */
    public Observable<LoginToken> verPhone(String payPwd, String smsToken, String smsCode) {
        // The payment password and the SMS pair are sent together.
        Map param = new HashMap();
        param.put("payPwd", payPwd);
        param.put("smsToken", smsToken);
        param.put("smsCode", smsCode);
        return Api.getDefault().verPhone(addParams(param));
    }

    /**
     * 验证短信验证码, 只提交smsToken和smsCode
     *
     * @param type      //未使用
     * @param sendType  //未使用
     * @param codeToken //未使用
     * @param imageCode //未使用
     * @param smsToken  //短信token
     * @param smsCode   //短信验证码
     */
    public Observable<SmsCodeToken> verifSmsCode(String type, String sendType, String codeToken, String imageCode, String smsToken, String smsCode) {
        // Only the two SMS fields go into the map.
        Map param = new HashMap();
        param.put("smsToken", smsToken);
        param.put("smsCode", smsCode);
        return Api.getDefault().verifSmsCode(addParams(param));
    }


    /**
     * “充值支付币种",
     */
    public Observable<VoucherCurrency> voucherCurr(String isPayRec, String type) {
        // isPayRec and type filter the currencies returned.
        Map param = new HashMap();
        param.put("isPayRec", isPayRec);
        param.put("type", type);
        return Api.getDefault().voucherCurr(addParams(param));
    }


    /**
     * “面值充值",
     *
     * @param rechCurr
     * @param rechAmt
     * @param payCurr
     */
    public Observable<RechargeVoucher> voucherRecharge(String rechCurr, String rechAmt, String payCurr) {
        // Same three-field layout as the denomination chosen from rechargeVoucher.
        Map param = new HashMap();
        param.put("rechCurr", rechCurr);
        param.put("rechAmt", rechAmt);//充值面值
        param.put("payCurr", payCurr);
        return Api.getDefault().voucherRecharge(addParams(param));
    }

    /**
     * 获取转账地址  "获取转账地址",
     */
    public Observable<BankAccount> weTransferAddress() {
        // Only the common fields, returning BankAccount.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().weTransferAddress(addParams(map));
    }

    /**
     * "将收款账号发送到用户邮箱",
     *
     * @param orderNo
     * @param email
     */
    public Observable<TextRsp> weTransferEmail(String orderNo, String email) {
        // Sends the order's receiving account to the given address by email.
        Map param = new HashMap();
        param.put("orderNo", orderNo);
        param.put("email", email);
        return Api.getDefault().weTransferEmail(addParams(param));
    }

    /**
     * 历史转账记录  "历史转账记录",
     *
     * @param page  //页数
     * @param limit //条数
     */
    public Observable<WeTransferHistory> weTransferHistory(String page, String limit) {
        // Paged transfer history, returned as WeTransferHistory.
        Map param = new HashMap();
        param.put("page", page);
        param.put("limit", limit);
        return Api.getDefault().weTransferHistory(addParams(param));
    }

    /**
     * 外部转账
     *
     * @param weType    类型
     * @param recType   收款类型
     * @param recCardId 收账ID
     * @param recAmt    金额
     * @param recCurr   币种
     * @param payPwd    支付密码
     */
    public Observable<WeTransferResult> weTransferRec(String weType, String recType, String recCardId, String recAmt, String recCurr, String payPwd) {
        // weType and recType together describe the transfer. payPwd is sent without a pwdType.
        Map param = new HashMap();
        param.put("weType", weType);
        param.put("recType", recType);
        param.put("recCardId", recCardId);
        param.put("recAmt", recAmt);
        param.put("recCurr", recCurr);
        param.put("payPwd", payPwd);
        return Api.getDefault().weTransferRec(addParams(param));
    }

    /**
     * 外部转账充值
     *
     * @param recType    收款类型
     * @param recCardId  收账ID
     * @param recAmt     金额
     * @param recCurr    币种
     * @param areaId     地区ID
     * @param payName    转账人
     * @param voucherUrl 充值凭证
     */
    public Observable<TextRsp> weTransferRecharge(String recType, String recCardId, String recAmt, String recCurr, String areaId, String payName, String voucherUrl) {
        // The external recharge record. areaId, payName and voucherUrl describe the incoming
        // payment and its proof.
        Map param = new HashMap();
        param.put("recType", recType);
        param.put("recCardId", recCardId);
        param.put("recAmt", recAmt);
        param.put("recCurr", recCurr);
        param.put("areaId", areaId);
        param.put("payName", payName);
        param.put("voucherUrl", voucherUrl);
        return Api.getDefault().weTransferRecharge(addParams(param));
    }

    /**
     * "提现",
     *
     * @param payAmt     //支付金额
     * @param payCurr    //支付币种
     * @param recType    //账户类型
     * @param recAmt     //接收金额
     * @param recCurr    //接收币种
     * @param recAccount //接收账户
     * @param pwdType    //密码类型
     * @param payPwd     //密码
     * @param remarks    //备注信息
     * @param rate       //汇率
     */
    public Observable<BaseToken> wireWithdraw(String payAmt, String payCurr, String recType, String recAmt, String recCurr, String recAccount, String pwdType, String payPwd, String remarks, String rate) {
        // Both amounts and the rate are sent as given, with no check here that they agree.
        Map param = new HashMap();
        param.put("payAmt", payAmt);
        param.put("payCurr", payCurr);
        param.put("recType", recType);
        param.put("recAmt", recAmt);
        param.put("recCurr", recCurr);
        param.put("recAccount", recAccount);
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        param.put("remarks", remarks);
        param.put("rate", rate);
        return Api.getDefault().wireWithdraw(addParams(param));
    }

    /**
     * 获取我的手环列表
     */
    public Observable<EvtAddressList> wristbandList() {
        // Only the common fields, returning EvtAddressList.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault().wristbandList(addParams(map));
    }

    /**
     * 手环支付
     *
     * @param address  手环地址
     * @param orderNo  订单号
     * @param amount   金额
     * @param currency 币种
     */
    public Observable<BaseToken> wristbandPayment(String address, String orderNo, String amount, String currency) {
        // No password is sent; the device address and order number identify the payment.
        Map param = new HashMap();
        param.put("address", address);
        param.put("orderNo", orderNo);
        param.put("amount", amount);
        param.put("currency", currency);
        return Api.getDefault().wristbandPayment(addParams(param));
    }

    /**
     * 手环充值
     *
     * @param payType    充值类型
     * @param payAccount "充值账户"
     * @param address    手环地址
     * @param amount     充值金额
     * @param currency   充值币种
     * @param pwdType    密码类型
     * @param payPwd     密码
     */
    public Observable<BaseToken> wristbandRecharge(String payType, String payAccount, String address, String amount, String currency, String pwdType, String payPwd) {
        // The source account and type, the device address and the password pair are sent.
        Map param = new HashMap();
        param.put("payType", payType);
        param.put("payAccount", payAccount);
        param.put("address", address);
        param.put("amount", amount);
        param.put("currency", currency);
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        return Api.getDefault().wristbandRecharge(addParams(param));
    }

    /**
     * 手环提现
     *
     * @param recType    转入账户类型
     * @param recAccount "接收账户"
     * @param address    手环地址
     * @param amount     提现金额
     * @param currency   提现币种
     * @param pwdType    密码类型
     * @param payPwd     密码
     */
    public Observable<BaseToken> wristbandWithdraw(String recType, String recAccount, String address, String amount, String currency, String pwdType, String payPwd) {
        // Mirrors wristbandRecharge, with the receiving account in place of the paying one.
        Map param = new HashMap();
        param.put("recType", recType);
        param.put("recAccount", recAccount);
        param.put("address", address);
        param.put("amount", amount);
        param.put("currency", currency);
        param.put("pwdType", pwdType);
        param.put("payPwd", payPwd);
        return Api.getDefault().wristbandWithdraw(addParams(param));
    }

    /**
     * 人脸比对 "人脸比对",
     *
     * @param base64Face //Base64人脸图片
     */
    public Observable<TextRsp> faceMatch(String base64Face) {
        // String overload of faceMatch: the Base64 image goes under base64Face through the
        // encrypted path, while the File overload sends a multipart part to the same Api method
        // name.
        Map param = new HashMap();
        param.put("base64Face", base64Face);
        return Api.getDefault().faceMatch(addParams(param));
    }

}
