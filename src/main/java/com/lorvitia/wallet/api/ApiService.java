/*
 * Declares the HTTP contract for the wallet backend, which Retrofit turns into a client. Every
 * method is a POST to a path that is resolved against the base URL, and every method returns an
 * RxJava 1 Observable of the parsed response. Each non-multipart method sends one AppModel.Bean as
 * a JSON body, under a UTF-8 JSON Content-Type header. Five multipart methods instead send a
 * single MultipartBody.Part, and one streaming method hands back the raw ResponseBody. Nothing is
 * held here between calls. A request is only sent when its Observable is subscribed. Several paths
 * are bound by more than one method with different response types, so the caller chooses how the
 * reply is parsed by choosing the method.
 */
package com.lorvitia.wallet.api;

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

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;

import rx.Observable;

public interface ApiService {
    @POST(value = "password/setFirstLoginPwd")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> setFirstLoginPwd(@Body AppModel.Bean key0);

    /**
     * 登陆密码登陆
     */
    @POST(value = "appLogin/login")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> loginByPwd(@Body AppModel.Bean key0);

    /**
     * 短信验证码登陆
     */
    @POST(value = "appLogin/phonePwd")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<LoginToken> phonePwd(@Body AppModel.Bean key0);

    /**
     * QR code
     */
    @POST(value = "newRecharge/qrCode")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> qrCode(@Body AppModel.Bean key0);

    /**
     * 今日待办数量查询
     */
    @POST(value = "user/todo")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<TodoThings> todo(@Body AppModel.Bean key0);

    @POST(value = "user/notes")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<MessageEntry> notes(@Body AppModel.Bean key0);

    @POST(value = "user/readNotes")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<TodoThings> readNotes(@Body AppModel.Bean key0);

    /**
     * Get SUMSub Access Tokens
     */
    @POST(value = "kyc/accessTokens")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<TextRsp> getSumsubToken(@Body AppModel.Bean key0);

    /**
     * SUMsubH5调用
     */
    @POST(value = "kyc/h5")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<TextRsp> kycWebUrl(@Body AppModel.Bean key0);

    /**
     * 查询人脸对比照片数量
     */
    @POST(value = "face/match")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<TextRsp> faceMatch(@Body AppModel.Bean key0);

    /**
     * 对比照片
     */
    @Multipart
    @POST("face/match")
    Observable<TextRsp> faceMatch(@Part MultipartBody.Part key);

    /**
     * 查询是否注册人脸
     */
    @POST(value = "face/register")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<TextRsp> faceRegister(@Body AppModel.Bean key0);

    /**
     * Check Questions
     */
    @POST(value = "password/checkAnswers")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> checkAnswers(@Body AppModel.Bean key0);

    /**
     * Register Phone Number
     * Step1
     */
    @POST(value = "signUp/phoneSignUp1")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<SmsCodeToken> phoneSignUp1(@Body AppModel.Bean bean);

    /**
     * Register Phone Number
     * Step2
     */
    @POST(value = "signUp/phoneSignUp2")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> phoneSignUp2(@Body AppModel.Bean bean);

    @Multipart
    @POST("face/register")
    Observable<TextRsp> faceRegister(@Part MultipartBody.Part registerPiece);

    /**
     * The reply parses as LoginToken, like phoneSignUp2, whereas phoneSignUp1 parses SmsCodeToken.
     */
    @POST(value = "signUp/quickSignUp")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> quickSignUp(@Body AppModel.Bean bean);

    /**
     * 信用积分
     */
    @POST(value = "userCert/creditScore")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<CreditScore> creditScore(@Body AppModel.Bean bean);

    /**
     * 查询注册信息和认证状态
     */
    @POST(value = "userCert/certStatus")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<CertInfoStatus> certInfoStatus(@Body AppModel.Bean bean);

    /**
     * 查询认证信息和认证状态
     */
    @POST(value = "userCert/certRules")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<CertStatus> certRules(@Body AppModel.Bean bean);

    /**
     * KYC状态
     */
    @POST(value = "userCert/findCertInfo")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<CertInfoStatus> findCertInfo(@Body AppModel.Bean bean);

    /**
     * Parses CertStatus, the same type as certRules on userCert/certRules. Changing that class
     * changes the parsing of both replies.
     */
    @POST(value = "userCert/findCertItem")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<CertStatus> findCertItem(@Body AppModel.Bean bean);

    /**
     * The userCert/findIssueRules reply is read into IssueRule2, which no other method here
     * returns.
     */
    @POST(value = "userCert/findIssueRules")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<IssueRule2> findIssueRules(@Body AppModel.Bean bean);

    /**
     * 删除账户
     */
    @POST(value = "appLogin/writeOff")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> deleteAccount(@Body AppModel.Bean bean);

    /**
     * Retrofit sends the path text exactly as written. The method name mirrors that spelling, so
     * search for this literal when matching requests to server routes.
     */
    @POST(value = "password/setScurity")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> setScurity(@Body AppModel.Bean bean);

    /**
     * setUserEmail
     */
    @POST(value = "user/setUserEmail")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> setUserEmail(@Body AppModel.Bean bean);

    /**
     * set nick name
     */
    @POST(value = "user/setNickName")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> setNickName(@Body AppModel.Bean bean);

    /**
     * Parses LoginToken, the same type as setUserEmail and setNickName above.
     */
    @POST(value = "user/setLoginAccount")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> setLoginAccount(@Body AppModel.Bean bean);

    /**
     * Verify Phone
     */
    @POST(value = "code/verPhone")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> verPhone(@Body AppModel.Bean key0);

    /**
     * Update Phone
     */
    @POST(value = "user/updatePhone")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> updatePhone(@Body AppModel.Bean bean);

    /**
     * Parses UserQuestion, which is a different type from the Question returned by findQuestion on
     * password/findQuestion. Answers are submitted separately through checkAnswers.
     */
    @POST(value = "password/findUserQuestion")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<UserQuestion> findUserQuestion(@Body AppModel.Bean bean);

    /**
     * The password/findQuestion reply is parsed as Question.
     */
    @POST(value = "password/findQuestion")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<Question> findQuestion(@Body AppModel.Bean bean);

    /**
     * Modify login password
     */
    @POST(value = "password/setLoginPwd")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> setLoginPwd(@Body AppModel.Bean bean);

    /**
     * code/aSmsCode and code/bSmsCode are separate paths that both parse into SmsCodeToken.
     * verifSmsCode returns that type too.
     */
    @POST(value = "code/aSmsCode")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<SmsCodeToken> getASmsCode(@Body AppModel.Bean bean);

    /**
     * Verify SMS code
     */
    @POST(value = "code/verifSmsCode")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<SmsCodeToken> verifSmsCode(@Body AppModel.Bean bean);

    /**
     * Same reply type as getASmsCode, but a distinct path; the two are not interchangeable at the
     * URL level.
     */
    @POST(value = "code/bSmsCode")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<SmsCodeToken> getBSmsCode(@Body AppModel.Bean bean);

    /**
     * restLoginPwd
     */
    @POST(value = "password/restLoginPwd")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> resetLoginPwd(@Body AppModel.Bean bean);

    /**
     * validate login password
     */
    @POST(value = "password/valLoginPwd")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> valLoginPwd(@Body AppModel.Bean bean);

    /**
     * mCardPwd password
     */
    @POST(value = "card/mCardPwd")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> mCardPwd(@Body AppModel.Bean bean);

    /**
     * This method is named activeCardPsw but posts to card/activeCard, while the method named
     * activeCard posts to card/newActiveCard. Check the path, not the Java name, before changing
     * either.
     */
    @POST(value = "card/activeCard")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> activeCardPsw(@Body AppModel.Bean bean);

    /**
     * The method is named enableUnionPay but posts to card/openUnionPay. It parses EnrolId, the
     * same type that unionPayCardVerify returns.
     */
    @POST(value = "card/openUnionPay")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<EnrolId> enableUnionPay(@Body AppModel.Bean bean);

    /**
     * newActiveCard card
     */
    @POST(value = "card/newActiveCard")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> activeCard(@Body AppModel.Bean bean);

    /**
     * getUrl
     */
    @POST(value = "signUp/appInfo")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<AppUrl> getUrl(@Body AppModel.Bean bean);

    /**
     * privacyPolicy
     */
    @POST(value = "signUp/privacyPolicy")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<AppUrl> privacyPolicy(@Body AppModel.Bean bean);

    /**
     * check AppUpdate
     */
    @POST(value = "center/version")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<UpdateInfo> checkUpdate(@Body AppModel.Bean key0);

    /**
     * setCert
     */
    @POST(value = "userCert/setCert")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> setCert(@Body AppModel.Bean bean);

    /**
     * setAuth
     */
    @POST(value = "userCert/setAuth")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> setAuth(@Body AppModel.Bean bean);

    /**
     * The center/checkAuthorize reply is parsed as TextRsp.
     */
    @POST(value = "center/checkAuthorize")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<TextRsp> checkAuthorize(@Body AppModel.Bean bean);

    /**
     * getQuota
     */
    @POST(value = "creditCard/quota")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<QuotaBean> creditQuota(@Body AppModel.Bean bean);

    /**
     * Posts to user/setUserMQR and parses TextRsp.
     */
    @POST(value = "user/setUserMQR")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<TextRsp> setUserMQR(@Body AppModel.Bean bean);

    /**
     * The merchant/userReadMqr reply is parsed into MerPayCodeRes, which is used by no other
     * method here.
     */
    @POST(value = "merchant/userReadMqr")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<MerPayCodeRes> userReadMqr(@Body AppModel.Bean bean);

    /**
     * The Java name receiptCode differs from its path transcode/scanPayCode. Search for the path
     * when matching calls to server routes. The reply is parsed as LoginToken.
     */
    @POST(value = "transcode/scanPayCode")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> receiptCode(@Body AppModel.Bean bean);

    /**
     * The transcode/queryPayStatus reply is parsed as BaseToken. Each subscription sends a fresh
     * request, so a caller can poll by resubscribing.
     */
    @POST(value = "transcode/queryPayStatus")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> queryPayStatus(@Body AppModel.Bean bean);

    /**
     * Posts to merchant/userPayCode and parses BaseToken, unlike payCode on transcode/payCode,
     * which parses PayCodeBean.
     */
    @POST(value = "merchant/userPayCode")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> userPayCode(@Body AppModel.Bean bean);

    /**
     * The merchant/queryPreOrder reply is parsed into PrePayRsp.
     */
    @POST(value = "merchant/queryPreOrder")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<PrePayRsp> queryPreOrder(@Body AppModel.Bean bean);

    /**
     * The Java name merchantPay maps to merchant/userPay. The reply is parsed as TextRsp.
     */
    @POST(value = "merchant/userPay")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<TextRsp> merchantPay(@Body AppModel.Bean bean);

    /**
     * upload Image
     */
    @POST(value = "user/uploadUserImage")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> uploadUserImage(@Body AppModel.Bean bean);

    /**
     * Posts to a path under test/. It uses the same JSON body convention as uploadUserImage but
     * parses BaseToken.
     */
    @POST(value = "test/testUpdateImage")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> testUpdateImage(@Body AppModel.Bean bean);

    /**
     * The weTransfer/recEmail reply is parsed as TextRsp.
     */
    @POST(value = "weTransfer/recEmail")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<TextRsp> weTransferEmail(@Body AppModel.Bean bean);

    /**
     * Posts to weTransfer/rec and parses WeTransferResult.
     */
    @POST(value = "weTransfer/rec")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<WeTransferResult> weTransferRec(@Body AppModel.Bean bean);

    /**
     * The path is under translog/, not weTransfer/, although the reply is parsed as
     * WeTransferHistory.
     */
    @POST(value = "translog/weTransfer")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<WeTransferHistory> weTransferHistory(@Body AppModel.Bean bean);

    /**
     * get WeTransfer address
     */
    @POST(value = "weTransfer/address")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BankAccount> weTransferAddress(@Body AppModel.Bean bean);

    /**
     * recharge Wire
     */
    @POST(value = "recharge/rechargeWire")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<RechargeWireResponse> rechargeWire(@Body AppModel.Bean bean);

    @Deprecated
    @POST(value = "recharge/toAcccount")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> toAccount(@Body AppModel.Bean bean);

    /**
     * recharge
     * weTransfer
     */
    @POST(value = "weTransfer/recharge")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<TextRsp> weTransferRecharge(@Body AppModel.Bean bean);

    /**
     * transfer account fee
     */
    @POST(value = "transfee/payfee")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<Transfee> payfee(@Body AppModel.Bean bean);

    /**
     * check existing account
     */
    @POST(value = "user/findAccount")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<AccountInfo> findAccount(@Body AppModel.Bean bean);

    /**
     * The reply is parsed into AccountAmte, the type returned by wallet/accountAmt.
     */
    @POST(value = "wallet/accountAmt")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<AccountAmte> accountAmt(@Body AppModel.Bean bean);

    /**
     * Posts to user/findUser and parses FindUser, a different type from the AccountInfo returned
     * by findAccount.
     */
    @POST(value = "user/findUser")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<FindUser> findUser(@Body AppModel.Bean bean);

    /**
     * transfer account
     */
    @POST(value = "transfer/transferAccount")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> transferAccount(@Body AppModel.Bean bean);

    /**
     * The transfer/transferAddress reply is parsed as BaseToken, like transferAccount and
     * transferCard.
     */
    @POST(value = "transfer/transferAddress")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> transferAddress(@Body AppModel.Bean bean);

    /**
     * Parses PayCodeBean, the same type as unionPayQrcAtmUrl and UPAtmEmv, so a change to that
     * class affects all three.
     */
    @POST(value = "transcode/payCode")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<PayCodeBean> payCode(@Body AppModel.Bean bean);

    /**
     * Posts to transcode/scanRecCode and parses BaseToken.
     */
    @POST(value = "transcode/scanRecCode")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> scanRecCode(@Body AppModel.Bean bean);

    /**
     * The Java name allTransLog maps to translog/newTransLog. TransferLog also parses
     * findTransferLog, findExchangeLog and remitHistory, so one class has to fit all four replies.
     */
    @POST(value = "translog/newTransLog")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<TransferLog> allTransLog(@Body AppModel.Bean bean);

    /**
     * Posts to cardTrans/cardTransLog and parses CardTrans. The method cardTransLog posts to
     * cardTrans/newCardTransLog and parses CardTran2 instead.
     */
    @POST(value = "cardTrans/cardTransLog")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<CardTrans> cardTransLogOld(@Body AppModel.Bean bean);

    /**
     * The path is under currency/ even though the reply is parsed as TelAccount.
     */
    @POST(value = "currency/findTelAccount")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<TelAccount> findTelAccount(@Body AppModel.Bean bean);

    /**
     * The center/hisPayee reply is parsed into FindHisPayeer.
     */
    @POST(value = "center/hisPayee")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<FindHisPayeer> hisPayee(@Body AppModel.Bean bean);

    /**
     * Parses CardTran2, which is a different type from the CardTrans used by cardTransLogOld,
     * cardTransFeeLog and hceTrans.
     */
    @POST(value = "cardTrans/newCardTransLog")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<CardTran2> cardTransLog(@Body AppModel.Bean bean);

    /**
     * Shares the CardTrans reply type with cardTransLogOld and hceTrans.
     */
    @POST(value = "cardTrans/cardTransFeeLog")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<CardTrans> cardTransFeeLog(@Body AppModel.Bean bean);

    /**
     * One of four translog/ calls that all parse TransferLog.
     */
    @POST(value = "translog/findTransferLog")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<TransferLog> findTransferLog(@Body AppModel.Bean bean);

    /**
     * Posts to translog/findExchangeLog and parses the same TransferLog type as the transfer log
     * calls.
     */
    @POST(value = "translog/findExchangeLog")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<TransferLog> findExchangeLog(@Body AppModel.Bean bean);

    /**
     * The Java name remitHistory maps to translog/remittance, not to a path under remittance/.
     */
    @POST(value = "translog/remittance")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<TransferLog> remitHistory(@Body AppModel.Bean bean);

    /**
     * The translog/orderInfoLog reply is parsed into OrderDetailInfo.
     */
    @POST(value = "translog/orderInfoLog")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<OrderDetailInfo> orderInfoLog(@Body AppModel.Bean bean);

    /**
     * Posts to withdraw/cardOrAddr and parses BaseToken, like wireWithdraw.
     */
    @POST(value = "withdraw/cardOrAddr")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> cardOrAddr(@Body AppModel.Bean bean);

    /**
     * bindCard
     */
    @POST(value = "card/bindCard")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> bindCard(@Body AppModel.Bean bean);

    /**
     * bindCard
     */
    @POST(value = "cardOper/bindCard")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> bindCard2(@Body AppModel.Bean bean);

    /**
     * The transfer/transferCard reply is parsed as BaseToken, the same as the other transfer/
     * calls.
     */
    @POST(value = "transfer/transferCard")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> transferCard(@Body AppModel.Bean bean);

    /**
     * 充币更新
     * digital
     */
    @POST(value = "dcx/rechargeInfo/update")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<DigitalTopUp> rechargeInfoUpdate(@Body AppModel.Bean key0);

    /**
     * Parses the same DigitalTopUp type as rechargeInfoUpdate, whose path dcx/rechargeInfo/update
     * is this path with one more segment.
     */
    @POST(value = "dcx/rechargeInfo")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<DigitalTopUp> rechargeInfo(@Body AppModel.Bean key0);

    /**
     * 充币记录
     * digital
     */
    @POST(value = "dcx/record")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<DigitalTopUpRecord> digitalRecord(@Body AppModel.Bean key0);

    /**
     * 充币详情
     */
    @POST(value = "dcx/dcxDetail")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<DigitTopUpDetail> digitTopUpDetail(@Body AppModel.Bean key0);

    /**
     * The Java name ticketList maps to center/opinionList. The reply is parsed as TicketList, the
     * same type as opinionInfo.
     */
    @POST(value = "center/opinionList")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<TicketList> ticketList(@Body AppModel.Bean key0);

    /**
     * Shares the TicketList type with ticketList. New tickets go through userOpinion instead.
     */
    @POST(value = "center/opinionInfo")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<TicketList> opinionInfo(@Body AppModel.Bean key0);

    /**
     * userOpinion
     * new ticket
     */
    @POST(value = "center/userOpinion")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> userOpinion(@Body AppModel.Bean key0);

    /**
     * getImageCode
     */
    @Streaming
    @POST(value = "code/imageCode")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<ResponseBody> getImageCode2(@Body AppModel.Bean key0);

    /**
     * getImageCode
     */
    @POST(value = "code/imageCode")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<ImageCodeToken> getImageCode(@Body AppModel.Bean key0);

    /**
     * uploadImage
     */
    @Multipart
    @POST("upload/newImage")
    Observable<TextRsp> uploadImage2(@Part MultipartBody.Part key);

    /**
     * scanCard
     */
    @Multipart
    @POST("upload/scanCard")
    Observable<TextRsp> scanCard(@Part MultipartBody.Part key);

    /**
     * uploadImage
     */
    @Multipart
    @POST("upload/image")
    Observable<TextRsp> uploadImage(@Part MultipartBody.Part key);

    /**
     * Check OTP
     * unionPay
     */
    @POST(value = "cams/card/checkOtp")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<CheckOtp> unionPayCheckOtp(@Body AppModel.Bean key0);

    /**
     * 个人资料
     * userStatus
     */
    @POST(value = "user/userStatus")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<UserStatus> userStatus(@Body AppModel.Bean key0);

    /**
     * 下面开始卡片部分
     * applyCardKind
     */
    @POST(value = "cardOper/applyCardKind")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<CardKind> applyCardKind(@Body AppModel.Bean key0);

    /**
     * cardKind
     */
    @POST(value = "card/cardKind")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<CardKind> cardKind(@Body AppModel.Bean key0);

    /**
     * cardReplacement
     */
    @POST(value = "card/cardReplacement")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<TextRsp> cardReplace(@Body AppModel.Bean key0);

    /**
     * applyCard
     */
    @POST(value = "card/applyCard")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<ApplyCardToken> applyCard(@Body AppModel.Bean key0);

    /**
     * applyCard2
     */
    @POST(value = "cardOper/applyCard")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<ApplyCardToken> applyCard2(@Body AppModel.Bean key0);

    /**
     * applyCardLog
     */
    @POST(value = "card/applyCardLog")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<ApplyCardLog> applyCardLog(@Body AppModel.Bean key0);

    /**
     * deleteCard
     */
    @POST(value = "card/deleteCard")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> deleteExCard(@Body AppModel.Bean key0);

    /**
     * card list
     */
    @POST(value = "card/findCard")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<CardMyList> findCard(@Body AppModel.Bean key0);

    /**
     * displayCardNo
     */
    @POST(value = "card/displayCardNo")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<CardSecurityInfo> displayCardNo(@Body AppModel.Bean key0);

    /**
     * card detail
     */
    @POST(value = "card/findCardAccount")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<CardDetail> findCardAccount(@Body AppModel.Bean key0);

    /**
     * The card/cardCancellation reply is parsed as LoginToken, like the card lock and unlock calls
     * below it.
     */
    @POST(value = "card/cardCancellation")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> cardCancellation(@Body AppModel.Bean key0);

    /**
     * cardLocak
     */
    @POST(value = "card/cardLocak")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> cardLocak(@Body AppModel.Bean key0);

    /**
     * cardUnLocak
     */
    @POST(value = "card/cardUnLocak")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> cardUnLocak(@Body AppModel.Bean key0);

    /**
     * exceptionCardUnlock
     */
    @POST(value = "card/unLockAbnormal")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> exceptionCardUnlock(@Body AppModel.Bean key0);

    /**
     * getCardTransList
     */
    @POST(value = "cardTrans/accountLog")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<CardTrans> hceTrans(@Body AppModel.Bean key0);

    /**
     * lastTransHce
     */
    @POST(value = "cardTrans/lastTransLog")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<HceLastTrans> lastTransHce(@Body AppModel.Bean key0);

    /**
     * checkHceTrans
     */
    @POST(value = "cams/card/checkHceTrans")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<HceTransResult> checkHceTrans(@Body AppModel.Bean key0);

    /**
     * getHceToken
     */
    @POST(value = "cams/card/hceToken")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<UPHceToken> UPHceToken(@Body AppModel.Bean key0);

    /**
     * replenishTokenLuk
     */
    @POST(value = "cams/card/replenishTokenLuk")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<ReplenishLUK> UPReplenishTokenLuk(@Body AppModel.Bean key0);

    /**
     * resttingPIN
     */
    @POST(value = "card/resttingPIN")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> resttingPIN(@Body AppModel.Bean key0);

    /**
     * resetCardPwd
     */
    @POST(value = "card/resetCardPwd")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> resetCardPwd(@Body AppModel.Bean key0);

    /**
     * cardVerify
     */
    @POST(value = "cardOper/cardVerify")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<CardInfo> cardVerify(@Body AppModel.Bean bean);

    /**
     * Posts to cardOper/checkRepCode and parses BaseToken.
     */
    @POST(value = "cardOper/checkRepCode")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> checkRepCode(@Body AppModel.Bean bean);

    /**
     * The Java name digitVisibility maps to the three-segment path digital/cur/agent. The reply is
     * parsed into DigitVisibility.
     */
    @POST(value = "digital/cur/agent")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<DigitVisibility> digitVisibility(@Body AppModel.Bean bean);

    /**
     * The withdraw/wireWithdraw reply is parsed as BaseToken.
     */
    @POST(value = "withdraw/wireWithdraw")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> wireWithdraw(@Body AppModel.Bean bean);

    /**
     * unionPayCertificateType
     */
    @POST(value = "cams/card/idType")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<UnionCertType> unionPayCertificateType(@Body AppModel.Bean bean);

    /**
     * unionPayTransList
     */
    @POST(value = "cams/card/transList")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<UnionPayTransHistory> unionPayTransList(@Body AppModel.Bean bean);

    /**
     * unionPayCvm
     */
    @POST(value = "cams/card/cvmInfo")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<Cvm> unionPayCvm(@Body AppModel.Bean bean);

    /**
     * unionPayQr
     */
    @POST(value = "cams/card/paymentQrc")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<UnionPayCode> unionPayQr(@Body AppModel.Bean bean);

    /**
     * eCardList
     */
    @POST(value = "card/eCardList")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<ECardList> eCardList(@Body AppModel.Bean bean);

    /**
     * unionPayQrcPayUrl
     */
    @POST(value = "cams/card/paymentQrcUrl")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<UnionPayResult> unionPayQrcPayUrl(@Body AppModel.Bean bean);

    /**
     * This path is under up/, while most unionPay-named methods use cams/card/. Both families sit
     * on the same base URL.
     */
    @POST(value = "up/authCode")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<TextRsp> unionPayAuthCode(@Body AppModel.Bean bean);

    /**
     * unionPayQrcInfoInquiry
     */
    @POST(value = "cams/card/qrcInfoInquiry")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<UnionPayUrlInfo> unionPayQrcInfoInquiry(@Body AppModel.Bean bean);

    /**
     * unionPaySendOtp
     */
    @POST(value = "cams/card/sendOtp")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> unionPaySendOtp(@Body AppModel.Bean bean);

    /**
     * unionPayCardList
     */
    @POST(value = "cams/card/cardList")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<UnionPayCard> unionPayCardList(@Body AppModel.Bean bean);

    /**
     * unionPayCardDetail
     */
    @POST(value = "cams/card/cardTokenDetail")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<UnionPayCardDetail> unionPayCardDetail(@Body AppModel.Bean bean);

    /**
     * unionPayTokenState
     */
    @POST(value = "cams/card/tokenStaus")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> unionPayTokenState(@Body AppModel.Bean bean);

    /**
     * unionPayCardVerify
     */
    @POST(value = "cams/card/cardVerify")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<EnrolId> unionPayCardVerify(@Body AppModel.Bean bean);

    /**
     * unionPayQueryQrcState
     */
    @POST(value = "up/query")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<UnionPayCodeState> unionPayQueryQrcState(@Body AppModel.Bean bean);

    /**
     * unionPayDefault
     */
    @POST(value = "cams/card/default")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> unionPayDefault(@Body AppModel.Bean bean);

    /**
     * unionPayDomainList
     */
    @POST(value = "up/domainList")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<UnionPayDomain> unionPayDomainList(@Body AppModel.Bean bean);

    /**
     * unionPayOrderVerify
     */
    @POST(value = "up/orderVerify")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<UnionPayOrderInfo> unionPayOrderVerify(@Body AppModel.Bean bean);

    /**
     * unionPayQrcEmv
     */
    @POST(value = "up/payQrc")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<UnionPayResult> unionPayQrcEmv(@Body AppModel.Bean bean);

    /**
     * unionPayQrcAtmUrl
     */
    @POST(value = "up/qrcAtmUrl")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<PayCodeBean> unionPayQrcAtmUrl(@Body AppModel.Bean bean);

    /**
     * UP channel,
     * AdditionalProcess
     */
    @POST(value = "up/additionalProcess")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<UnionPayCodeState> UPAdditionalProcess(@Body AppModel.Bean bean);

    /**
     * UP channel,
     * AdditionalProcessCancel
     */
    @POST(value = "up/additionalProcessCancel")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<UnionPayCodeState> UPAdditionalProcessCancel(@Body AppModel.Bean bean);

    /**
     * UP channel,
     * qrc Atm Emv
     */
    @POST(value = "up/qrcAtmEmv")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<PayCodeBean> UPAtmEmv(@Body AppModel.Bean bean);

    /**
     * UP channel,
     * coin info
     */
    @POST(value = "up/getCoinInfo")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<ACurrency> UPCoinInfo(@Body AppModel.Bean bean);

    /**
     * The Java name findCurr maps to currency/transCurr. The reply is parsed as CurrencyWayBean,
     * the same type as targetCurr.
     */
    @POST(value = "currency/transCurr")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<CurrencyWayBean> findCurr(@Body AppModel.Bean bean);

    /**
     * Shares the CurrencyWayBean type with findCurr.
     */
    @POST(value = "currency/targetCurr")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<CurrencyWayBean> targetCurr(@Body AppModel.Bean bean);

    /**
     * Parses VoucherCurrency, the same type as digPayCurr on currency/digPayCurr.
     */
    @POST(value = "currency/voucherCurr")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<VoucherCurrency> voucherCurr(@Body AppModel.Bean bean);

    /**
     * The currency/digPayCurr reply is read with the same VoucherCurrency class as voucherCurr.
     */
    @POST(value = "currency/digPayCurr")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<VoucherCurrency> digPayCurr(@Body AppModel.Bean bean);

    /**
     * voucherRecharge
     */
    @POST(value = "voucher/recharge")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<RechargeVoucher> voucherRecharge(@Body AppModel.Bean bean);

    /**
     * Parses RechargeVoucher, like voucherRecharge, but posts under newRecharge/ rather than
     * voucher/.
     */
    @POST(value = "newRecharge/rechargeVoucher")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<RechargeVoucher> rechargeVoucher(@Body AppModel.Bean bean);

    /**
     * updateRWire
     */
    @POST(value = "newRecharge/updateRWire")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> updateRWire(@Body AppModel.Bean bean);

    /**
     * Parses RechargeWireResponse, the same type as rechargeWire and rechargeAccount.
     */
    @POST(value = "newRecharge/rechargeCard")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<RechargeWireResponse> rechargeCard(@Body AppModel.Bean bean);

    /**
     * Posts to newRecharge/rechargeAccount and shares RechargeWireResponse with rechargeCard and
     * rechargeWire.
     */
    @POST(value = "newRecharge/rechargeAccount")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<RechargeWireResponse> rechargeAccount(@Body AppModel.Bean bean);

    /**
     * PayTypeBean also parses recType, payType and payRecType, so one class serves four endpoints.
     */
    @POST(value = "newRecharge/rechPayType")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<PayTypeBean> rechPayType(@Body AppModel.Bean bean);

    /**
     * App Store
     */
    @POST(value = "center/appStore")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<AppList> appStore(@Body AppModel.Bean bean);

    /**
     * recType
     */
    @POST(value = "center/recType")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<PayTypeBean> recType(@Body AppModel.Bean bean);

    /**
     * payType
     */
    @POST(value = "center/payType")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<PayTypeBean> payType(@Body AppModel.Bean bean);

    /**
     * payRecType
     */
    @POST(value = "center/payRecType")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<PayTypeBean> payRecType(@Body AppModel.Bean bean);

    /**
     * Parses FindRate, the same type as remitRate and treasuryRate, each on a different path.
     */
    @POST(value = "center/findRate")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<FindRate> findRate(@Body AppModel.Bean bean);

    /**
     * The Java name remitRate maps to remittance/exchangeRate. The reply is read with the same
     * FindRate class as findRate.
     */
    @POST(value = "remittance/exchangeRate")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<FindRate> remitRate(@Body AppModel.Bean bean);

    /**
     * treasuryRate
     */
    @POST(value = "currency/treasuryRate")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<FindRate> treasuryRate(@Body AppModel.Bean bean);

    /**
     * regCountry
     */
    @POST(value = "appLogin/regCountry")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<IssueList> regCountry(@Body AppModel.Bean bean);

    /**
     * bank
     * remit
     */
    @POST(value = "remittance/bank")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<DigitalBank> remitBank(@Body AppModel.Bean bean);

    /**
     * accountCheck
     * remit
     */
    @POST(value = "remittance/accountCheck")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<DigitalCheck> remitAccountCheck(@Body AppModel.Bean bean);

    /**
     * cardCheck
     * remit
     */
    @POST(value = "remittance/cardCheck")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<DigitalCheck> remitCardCheck(@Body AppModel.Bean bean);

    /**
     * remit
     */
    @POST(value = "remittance/primaryCredit")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<TextRsp> remit(@Body AppModel.Bean bean);

    /**
     * remitPreCheck
     * remit
     */
    @POST(value = "remittance/creditVerify")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<TextRsp> remitPreCheck(@Body AppModel.Bean bean);

    /**
     * issueCustom
     */
    @POST(value = " center/issueCustom")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<IssueCustom> issueCustom(@Body AppModel.Bean bean);

    /**
     * remittance/expressRecently
     */
    @POST(value = "remittance/expressRecently")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<RemitRecentContact> remitRecent(@Body AppModel.Bean bean);

    /**
     * The center/formCountry reply is parsed into FormCountry, a different type from the
     * CountryListBean returned by countryList.
     */
    @POST(value = "center/formCountry")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<FormCountry> formCountry(@Body AppModel.Bean key0);

    /**
     * digitalPay
     * digital
     */
    @POST(value = "dcx/payment")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<TextRsp> digitalPay(@Body AppModel.Bean key0);

    /**
     * Credit card home
     */
    @POST(value = "creditCard/account")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<CreditInfo> creditCardOverview(@Body AppModel.Bean key0);


    /**
     * Credit card history bill
     */
    @POST(value = "creditCard/trans")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<CreditBillInfo> creditTrans(@Body AppModel.Bean key0);

    /**
     * The Java name payCreditCard maps to creditCard/backPay. The reply is parsed as BaseToken.
     */
    @POST(value = "creditCard/backPay")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> payCreditCard(@Body AppModel.Bean key0);

    /**
     * Posts to creditCard/preAuthList and parses CreditPreAuth.
     */
    @POST(value = "creditCard/preAuthList")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<CreditPreAuth> preAuthList(@Body AppModel.Bean key0);

    /**
     * homePage and homeTrans both post to appLogin/newHomePage. This method reads the reply as
     * HomeBean and homeTrans reads it as HomeBean2. Each one subscribed sends its own request.
     */
    @POST(value = "appLogin/newHomePage")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<HomeBean> homePage(@Body AppModel.Bean key0);

    /**
     * appLogin/newHomePage
     */
    @POST(value = "appLogin/newHomePage")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<HomeBean2> homeTrans(@Body AppModel.Bean key0);

    /**
     * creditBillDetail
     */
    @POST(value = "creditCard/details")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<CreditBillDetail> creditBillDetail(@Body AppModel.Bean key0);

    /**
     * 信用卡消费历史
     */
    @POST(value = "creditCard/historyTrans")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<CreditHistory> creditHistory(@Body AppModel.Bean key0);

    /**
     * The Java name creditTransBillList maps to creditCard/transDetails, while creditBillDetail
     * posts to creditCard/details.
     */
    @POST(value = "creditCard/transDetails")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<CreditTransBill> creditTransBillList(@Body AppModel.Bean key0);

    /**
     * One of three card/ e-card mutations that all parse BaseToken. The list itself comes from
     * eCardList.
     */
    @POST(value = "card/addECard")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> addECard(@Body AppModel.Bean key0);

    /**
     * Posts to card/editECard and parses BaseToken.
     */
    @POST(value = "card/editECard")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> editECard(@Body AppModel.Bean key0);

    /**
     * Posts to card/delECard. The reply is a plain BaseToken, so any refreshed list has to be
     * fetched through eCardList.
     */
    @POST(value = "card/delECard")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> delECard(@Body AppModel.Bean key0);

    /**
     * EmailQuickLogin
     */
    @POST(value = "appLogin/emailQuickLogin")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> emailQuickLogin(@Body AppModel.Bean key0);

    /**
     * Parses LoginToken, like emailQuickLogin, but posts to appLogin/quickLogin.
     */
    @POST(value = "appLogin/quickLogin")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> quickLogin(@Body AppModel.Bean key0);

    /**
     * The reply is parsed as LoginToken. The path string is sent as written, including every
     * character inside the quotes.
     */
    @POST(value = " user/setUserDef")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> setUserDef(@Body AppModel.Bean key0);

    /**
     * Parses LoginToken, like resPayPwd and newPayPwd. Only valPayPwd among the pay-password calls
     * parses BaseToken.
     */
    @POST(value = "password/modifyPayPwd")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> modifyPayPwd(@Body AppModel.Bean key);

    /**
     * Posts to password/resPayPwd and parses LoginToken.
     */
    @POST(value = "password/resPayPwd")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> resPayPwd(@Body AppModel.Bean key);

    /**
     * Parses BaseToken, matching valLoginPwd for login passwords.
     */
    @POST(value = "password/valPayPwd")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> valPayPwd(@Body AppModel.Bean key);

    /**
     * The password/newPayPwd reply is parsed as LoginToken.
     */
    @POST(value = "password/newPayPwd")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoginToken> newPayPwd(@Body AppModel.Bean key);

    /**
     * Posts to appLogin/signOut and parses BaseToken. Like every method here, nothing is sent
     * until the returned Observable is subscribed.
     */
    @POST(value = "appLogin/signOut")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> signOut(@Body AppModel.Bean key);

    /**
     * The Java name threeLogin maps to appLogin/threeId. The reply is parsed as TextRsp.
     */
    @POST(value = "appLogin/threeId")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<TextRsp> threeLogin(@Body AppModel.Bean key);

    /**
     * Posts to appLogin/threeBindPwd and parses TextRsp, like threeBindSms.
     */
    @POST(value = "appLogin/threeBindPwd")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<TextRsp> threeBindPwd(@Body AppModel.Bean key);

    /**
     * The appLogin/threeBindSms reply is parsed as TextRsp.
     */
    @POST(value = "appLogin/threeBindSms")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<TextRsp> threeBindSms(@Body AppModel.Bean key);

    /**
     * Unlike the three bind calls, this one parses BaseToken rather than TextRsp.
     */
    @POST(value = "appLogin/threeUnBind")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> threeUnbind(@Body AppModel.Bean key);

    /**
     * Posts to wristband/addWristband. The add, edit and delete calls all parse BaseToken, and the
     * list comes from wristbandList.
     */
    @POST(value = "wristband/addWristband")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> addWristband(@Body AppModel.Bean bean);

    /**
     * Posts to wristband/editWristband and parses BaseToken.
     */
    @POST(value = "wristband/editWristband")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> editWristband(@Body AppModel.Bean bean);

    /**
     * The wristband/deleteWristband reply is parsed as BaseToken.
     */
    @POST(value = "wristband/deleteWristband")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> deleteWristband(@Body AppModel.Bean bean);

    /**
     * The wristband list is parsed into EvtAddressList. No other method here uses that type.
     */
    @POST(value = "wristband/wristbandList")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<EvtAddressList> wristbandList(@Body AppModel.Bean key);

    /**
     * One of three wristband money calls that all parse BaseToken.
     */
    @POST(value = "wristband/wristbandRecharge")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> wristbandRecharge(@Body AppModel.Bean key);

    /**
     * Posts to wristband/wristbandWithdraw and parses BaseToken.
     */
    @POST(value = "wristband/wristbandWithdraw")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> wristbandWithdraw(@Body AppModel.Bean key);

    /**
     * The wristband/wristbandPayment reply is parsed as BaseToken.
     */
    @POST(value = "wristband/wristbandPayment")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> wristbandPayment(@Body AppModel.Bean key);

    /**
     * findLoanAccount
     */
    @POST(value = "loan/findLoanAccount")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoanAccount> getLoanAccount(@Body AppModel.Bean key0);

    /**
     * findLoanInfo
     */
    @POST(value = "loan/findLoanInfo")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoanInfo> getLoanInfo(@Body AppModel.Bean key0);

    /**
     * The loan/findLoanLog reply is parsed into LoanLog.
     */
    @POST(value = "loan/findLoanLog")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoanLog> findLoanLog(@Body AppModel.Bean key0);

    /**
     * Parses LoanMode, the same type as getLoanMode and getLoanMode2, even though the path is
     * under loan/ rather than recpayment/.
     */
    @POST(value = "loan/goLoan")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoanMode> goLoan(@Body AppModel.Bean key0);

    /**
     * Posts to loan/applyLoan and parses BaseToken.
     */
    @POST(value = "loan/applyLoan")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> applyLoan(@Body AppModel.Bean key0);

    /**
     * The Java name getLoanMode maps to recpayment/findLoanMode.
     */
    @POST(value = "recpayment/findLoanMode")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoanMode> getLoanMode(@Body AppModel.Bean key0);

    /**
     * The Java name getLoanMode2 maps to recpayment/findRecpaymentPlan. It still parses LoanMode.
     */
    @POST(value = "recpayment/findRecpaymentPlan")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoanMode> getLoanMode2(@Body AppModel.Bean key0);

    /**
     * The recpayment/findPrepaymentAmt reply is parsed into LoanPrepay. The prepayment itself is
     * sent by goPrepayment.
     */
    @POST(value = "recpayment/findPrepaymentAmt")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoanPrepay> findPrepaymentAmt(@Body AppModel.Bean bean);

    /**
     * Parses LoanScheduleRepay. The matching submission is scheduleRepay on
     * recpayment/scheduleRecpay.
     */
    @POST(value = "recpayment/findScheduleRecpayAmt")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoanScheduleRepay> findScheduleRecpayAmt(@Body AppModel.Bean bean);

    /**
     * Posts to recpayment/goPrepayment and parses BaseToken.
     */
    @POST(value = "recpayment/goPrepayment")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> goPrepayment(@Body AppModel.Bean bean);

    /**
     * The Java name scheduleRepay maps to recpayment/scheduleRecpay, so the spelling differs
     * between the two. Search for the path literal.
     */
    @POST(value = "recpayment/scheduleRecpay")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> scheduleRepay(@Body AppModel.Bean bean);

    /**
     * The recpayment/findRecpaymentLog reply is parsed into LoanRepayLog.
     */
    @POST(value = "recpayment/findRecpaymentLog")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoanRepayLog> findRecpaymentLog(@Body AppModel.Bean bean);

    /**
     * The Java name findRepaymentDetailLog maps to recpayment/findRecpaymentDetailLog. The reply
     * is parsed into LoanRepayDetail.
     */
    @POST(value = "recpayment/findRecpaymentDetailLog")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<LoanRepayDetail> findRepaymentDetailLog(@Body AppModel.Bean bean);

    /**
     * The reply is parsed as BaseToken, so any amount it carries has to be read through that type.
     */
    @POST(value = "mortgageLoan/findMortLoanAmt")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> findMortLoanAmt(@Body AppModel.Bean bean);

    /**
     * Posts to mortgageLoan/goMortgageLoan and parses BaseToken.
     */
    @POST(value = "mortgageLoan/goMortgageLoan")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> goMortgageLoan(@Body AppModel.Bean bean);

    /**
     * The mortgageLoan/coinList reply is parsed into MortgageCurrency.
     */
    @POST(value = "mortgageLoan/coinList")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<MortgageCurrency> mortgageCoinList(@Body AppModel.Bean bean);

    /**
     * The mortgageLoan/blockAddress reply is parsed into BlockAddress, which no other method here
     * uses.
     */
    @POST(value = "mortgageLoan/blockAddress")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BlockAddress> mortgageBlockAddress(@Body AppModel.Bean bean);

    /**
     * accounts countryList
     *
     * @return 全部国家
     */
    @POST(value = "userCert/countryList")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<CountryListBean> countryList(@Body AppModel.Bean bean);

    /**
     * The Java name digitalTopUpTotal maps to dcx/queryDcx. The reply is parsed into
     * DigitalTopUpTotal.
     */
    @POST(value = "dcx/queryDcx")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<DigitalTopUpTotal> digitalTopUpTotal(@Body AppModel.Bean key0);

    /**
     * The generic Java name execute maps to exchange/execute, so search for the path when tracing.
     * The reply is parsed as BaseToken.
     */
    @POST(value = "exchange/execute")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<BaseToken> execute(@Body AppModel.Bean key);

}
