/*
 * Holds four string values of one response (merAccount, orderAmt, orderCurr and currType), with
 * plain getters and setters that store and return them unchanged and no nested data object.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

public class MerPayCodeRes extends ResponseBase {

	private String currType;
	private String merAccount;
	/**
	 * orderAmt is text; nothing here parses it or ties it to orderCurr or currType.
	 */
	private String orderAmt;
	private String orderCurr;

	public String getCurrType() {
		return currType;
	}

	public String getMerAccount() {
		return merAccount;
	}

	public String getOrderAmt() {
		return orderAmt;
	}

	public String getOrderCurr() {
		return orderCurr;
	}

	public void setCurrType(String currType) {
		this.currType = currType;
	}

	public void setMerAccount(String merAccount) {
		this.merAccount = merAccount;
	}

	public void setOrderAmt(String orderAmt) {
		this.orderAmt = orderAmt;
	}

	public void setOrderCurr(String orderCurr) {
		this.orderCurr = orderCurr;
	}

}
