/*
 * Describes one transaction record and any child transactions under it. Every amount, currency,
 * rate, status and time is kept as a string, so no arithmetic, conversion or parsing happens here,
 * and callers must parse values before comparing or adding them. Beside the data sits an expanded
 * flag that only setExpanded changes. Child entries go in accVoList as ChildTran objects, which
 * have their own amount, currency, time and type fields.
 */
package com.lorvitia.wallet.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no serialVersionUID declared, so the JVM derives one from the class shape.
 * Adding, removing or retyping a field changes that id and makes older serialized Transaction
 * objects unreadable.
 */
public class Transaction implements Serializable {

    private String tipCurr; //小费币种
    private String countryName; //国家名称
    private String discountCurr; //优惠币种
    private String amount;//交易金额
    private String payTypeMsg;//支付类型名称
    /**
     * Starts as an empty string, so getCurrency returns "" rather than null when it is never set.
     * paymentCurr and paymentUrl below do the same, while the other strings start null.
     */
    private String currency = "";
    /**
     * createTime and createT below are two independent fields. Setting one leaves the other
     * unchanged, so callers must read the one the data actually fills.
     */
    private String createTime;
    private String orderNo;
    private String address;
    private String recTypeMsg;
    private String swiftCode;
    private String bankAccount;
    private String bank;
    private String beneficiary;
    private String failure;
    private String createT;
    /**
     * Held as text like every amount here. The class does not link it to discountCurr or check
     * that both are set, and the same goes for tipAmt and tipCurr.
     */
    private String discountAmt;
    private String tipAmt;
    /**
     * status and statusMsg are set separately, and changing one does not update the other.
     */
    private String status;
    private String statusMsg;
    private String remarks;
    /**
     * paymentAmt is independent of amount, and the class never derives one from the other or from
     * rate.
     */
    private String paymentAmt;
    private String paymentCurr = "";//付款币种
    private String transTypeMsg;//交易类型名称
    private String refundNo;//退单号
    /**
     * transType and transTypeMsg are separate strings. The same holds for payType with payTypeMsg
     * and recType with recTypeMsg, and no setter keeps a pair in step.
     */
    private String transType;//交易类型
    private String paymentUrl = "";//付款地址
    private String recType;
    private String payType;
    private String title;//标题
    private String transTarget; //交易目标
    private String transId;
    private String feeCurr;
    /**
     * isFeeLog and fromLog are strings, not booleans, so callers test their text.
     */
    private String isFeeLog;
    private String fromLog;
    private String feeAmt;//费用金额
    private String changeAccount;

    /**
     * Kept as text, so whatever precision the source gives survives until a caller parses it.
     */
    private String rate;

    /**
     * Apart from the list, the only non-string field of the outer class. It starts false and
     * changes only through setExpanded.
     */
    private boolean expanded = false;//是否展开

    /**
     * Null until setAccVoList runs. For Java serialization of a Transaction to succeed, the list
     * implementation itself must also be serializable.
     */
    private java.util.List<Transaction.ChildTran> accVoList;//子交易

    /**
     * Returns the stored list, not a copy, so a caller that adds or removes children changes this
     * Transaction.
     */
    public java.util.List<Transaction.ChildTran> getAccVoList() {
        return accVoList;
    }

    public String getAddress() {
        return address;
    }

    public String getAmount() {
        return amount;
    }

    public String getBank() {
        return bank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBeneficiary() {
        return beneficiary;
    }

    public String getChangeAccount() {
        return changeAccount;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCreateT() {
        return createT;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDiscountAmt() {
        return discountAmt;
    }

    public String getDiscountCurr() {
        return discountCurr;
    }

    public String getFailure() {
        return failure;
    }

    public String getFeeAmt() {
        return feeAmt;
    }

    public String getFeeCurr() {
        return feeCurr;
    }

    public String getFromLog() {
        return fromLog;
    }

    public String getIsFeeLog() {
        return isFeeLog;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayTypeMsg() {
        return payTypeMsg;
    }

    public String getPaymentAmt() {
        return paymentAmt;
    }

    public String getPaymentCurr() {
        return paymentCurr;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public String getRate() {
        return rate;
    }

    public String getRecType() {
        return recType;
    }

    public String getRecTypeMsg() {
        return recTypeMsg;
    }

    public String getRefundNo() {
        return refundNo;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public String getSwiftCode() {
        return swiftCode;
    }

    public String getTipAmt() {
        return tipAmt;
    }

    public String getTipCurr() {
        return tipCurr;
    }

    public String getTitle() {
        return title;
    }

    public String getTransId() {
        return transId;
    }

    public String getTransTarget() {
        return transTarget;
    }

    public String getTransType() {
        return transType;
    }

    public String getTransTypeMsg() {
        return transTypeMsg;
    }

    /**
     * Reports the flag last passed to setExpanded, or false if it was never called.
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Stores the caller's list reference as it is, so later changes to that list show through
     * getAccVoList.
     */
    public void setAccVoList(List<Transaction.ChildTran> accVoList) {
        this.accVoList = accVoList;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setBeneficiary(String beneficiary) {
        this.beneficiary = beneficiary;
    }

    public void setChangeAccount(String changeAccount) {
        this.changeAccount = changeAccount;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCreateT(String createT) {
        this.createT = createT;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Passing null here replaces the empty-string default, so getCurrency can then return null.
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDiscountAmt(String discountAmt) {
        this.discountAmt = discountAmt;
    }

    public void setDiscountCurr(String discountCurr) {
        this.discountCurr = discountCurr;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setFailure(String failure) {
        this.failure = failure;
    }

    public void setFeeAmt(String feeAmt) {
        this.feeAmt = feeAmt;
    }

    public void setFeeCurr(String feeCurr) {
        this.feeCurr = feeCurr;
    }

    public void setFromLog(String fromLog) {
        this.fromLog = fromLog;
    }

    public void setIsFeeLog(String isFeeLog) {
        this.isFeeLog = isFeeLog;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPayTypeMsg(String payTypeMsg) {
        this.payTypeMsg = payTypeMsg;
    }

    public void setPaymentAmt(String paymentAmt) {
        this.paymentAmt = paymentAmt;
    }

    public void setPaymentCurr(String paymentCurr) {
        this.paymentCurr = paymentCurr;
    }

    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRecType(String recType) {
        this.recType = recType;
    }

    public void setRecTypeMsg(String recTypeMsg) {
        this.recTypeMsg = recTypeMsg;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public void setSwiftCode(String swiftCode) {
        this.swiftCode = swiftCode;
    }

    public void setTipAmt(String tipAmt) {
        this.tipAmt = tipAmt;
    }

    public void setTipCurr(String tipCurr) {
        this.tipCurr = tipCurr;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setTransTarget(String transTarget) {
        this.transTarget = transTarget;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setTransTypeMsg(String transTypeMsg) {
        this.transTypeMsg = transTypeMsg;
    }

    /**
     * Static nested and Serializable, so a child can be made without a Transaction, and each
     * element of accVoList can go through Java serialization with its parent.
     */
    public static class ChildTran implements Serializable {

        private String createTime;
        private String amount;
        private String currency;
        /**
         * The field and its accessors are spelled transTye, so any name-based mapping uses that
         * key, not the outer class's transType.
         */
        private String transTye;
        private String transTypeMsg;
        /**
         * maxAmt and maxCurr are strings like the rest, and nothing here compares amount against
         * maxAmt.
         */
        private String maxAmt;
        private String maxCurr;

        public String getAmount() {
            return amount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCurrency() {
            return currency;
        }

        public String getMaxAmt() {
            return maxAmt;
        }

        public String getMaxCurr() {
            return maxCurr;
        }

        public String getTransTye() {
            return transTye;
        }

        public String getTransTypeMsg() {
            return transTypeMsg;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setMaxAmt(String maxAmt) {
            this.maxAmt = maxAmt;
        }

        public void setMaxCurr(String maxCurr) {
            this.maxCurr = maxCurr;
        }

        public void setTransTye(String transTye) {
            this.transTye = transTye;
        }

        public void setTransTypeMsg(String transTypeMsg) {
            this.transTypeMsg = transTypeMsg;
        }
    }
}
