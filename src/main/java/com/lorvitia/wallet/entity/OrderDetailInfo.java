/*
 * Carries one response for a single order: a DataBean with the order's fields, and a separate
 * token string beside it. DataBean is static nested and Serializable, and it keeps every value as
 * a string: amounts, currencies, type codes and their Msg texts. Getters and setters only store
 * and return values; no field is derived from another.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

public class OrderDetailInfo extends ResponseBase {

	private DataBean data;
	/**
	 * token sits on the outer object, not in DataBean, so it can still be read when data is null.
	 */
	private String token;

	public DataBean getData() {
		return data;
	}

	public String getToken() {
		return token;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * DataBean is a static nested class, so it can be built on its own with new
	 * OrderDetailInfo.DataBean(). Unlike the inner classes of the other responses here, it holds
	 * no reference to an enclosing object.
	 */
	public static class DataBean implements Serializable {
		private String account;
		private String amt;
		private String createT;
		private String curr;
		/**
		 * feeAmt and feeCurr are held apart from amt and curr. With amt "50" and feeAmt "1",
		 * nothing here produces a total of 51.
		 */
		private String feeAmt;
		private String feeCurr;
		private String inAccount;
		/**
		 * isFeeLog and isRefund are strings, not booleans, and their getters are named getIsFeeLog
		 * and getIsRefund, so callers compare their text.
		 */
		private String isFeeLog;
		private String isRefund;
		private String nickName;
		private String orderNo;
		/**
		 * Several codes come in pairs: payChannel with payChannelMsg, payType with payTypeMsg, and
		 * likewise recType, status and transType. Each half of a pair is stored separately, and
		 * nothing keeps a code and its Msg in step.
		 */
		private String payChannel;
		private String payChannelMsg;
		private String payType;
		private String payTypeMsg;
		private String rate;
		private String recType;
		private String recTypeMsg;
		private String remarks;
		private String status;
		private String statusMsg;
		private String transType;
		private String transTypeMsg;
		/**
		 * For fields whose name starts with a single lowercase letter, the accessors keep that
		 * letter lowercase, for example getoAccount and setrOrderNo. Callers must use that exact
		 * spelling.
		 */
		private String oAccount;
		private String oAmt;
		private String oCurr;
		private String rOrderNo;

		public String getAccount() {
			return account;
		}

		public String getAmt() {
			return amt;
		}

		public String getCreateT() {
			return createT;
		}

		public String getCurr() {
			return curr;
		}

		public String getFeeAmt() {
			return feeAmt;
		}

		public String getFeeCurr() {
			return feeCurr;
		}

		public String getInAccount() {
			return inAccount;
		}

		public String getIsFeeLog() {
			return isFeeLog;
		}

		public String getIsRefund() {
			return isRefund;
		}

		public String getNickName() {
			return nickName;
		}

		public String getOrderNo() {
			return orderNo;
		}

		public String getPayChannel() {
			return payChannel;
		}

		public String getPayChannelMsg() {
			return payChannelMsg;
		}

		public String getPayType() {
			return payType;
		}

		public String getPayTypeMsg() {
			return payTypeMsg;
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

		public String getRemarks() {
			return remarks;
		}

		public String getStatus() {
			return status;
		}

		public String getStatusMsg() {
			return statusMsg;
		}

		public String getTransType() {
			return transType;
		}

		public String getTransTypeMsg() {
			return transTypeMsg;
		}

		public String getoAccount() {
			return oAccount;
		}

		public String getoAmt() {
			return oAmt;
		}

		public String getoCurr() {
			return oCurr;
		}

		public String getrOrderNo() {
			return rOrderNo;
		}

		public void setAccount(String account) {
			this.account = account;
		}

		public void setAmt(String amt) {
			this.amt = amt;
		}

		public void setCreateT(String createT) {
			this.createT = createT;
		}

		public void setCurr(String curr) {
			this.curr = curr;
		}

		public void setFeeAmt(String feeAmt) {
			this.feeAmt = feeAmt;
		}

		public void setFeeCurr(String feeCurr) {
			this.feeCurr = feeCurr;
		}

		public void setInAccount(String inAccount) {
			this.inAccount = inAccount;
		}

		public void setIsFeeLog(String isFeeLog) {
			this.isFeeLog = isFeeLog;
		}

		public void setIsRefund(String isRefund) {
			this.isRefund = isRefund;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		public void setPayChannel(String payChannel) {
			this.payChannel = payChannel;
		}

		public void setPayChannelMsg(String payChannelMsg) {
			this.payChannelMsg = payChannelMsg;
		}

		public void setPayType(String payType) {
			this.payType = payType;
		}

		public void setPayTypeMsg(String payTypeMsg) {
			this.payTypeMsg = payTypeMsg;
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

		public void setRemarks(String remarks) {
			this.remarks = remarks;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setStatusMsg(String statusMsg) {
			this.statusMsg = statusMsg;
		}

		public void setTransType(String transType) {
			this.transType = transType;
		}

		public void setTransTypeMsg(String transTypeMsg) {
			this.transTypeMsg = transTypeMsg;
		}

		public void setoAccount(String oAccount) {
			this.oAccount = oAccount;
		}

		public void setoAmt(String oAmt) {
			this.oAmt = oAmt;
		}

		public void setoCurr(String oCurr) {
			this.oCurr = oCurr;
		}

		/**
		 * Like every other setter here, this replaces the stored value without any check, so
		 * passing null clears it.
		 */
		public void setrOrderNo(String rOrderNo) {
			this.rOrderNo = rOrderNo;
		}

	}
}
