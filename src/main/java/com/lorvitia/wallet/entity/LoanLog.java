/*
 * Holds one response that carries a page of loan log entries. The outer object keeps a single
 * Data, Data pairs an int count with a list of Item records, and each Item holds one entry's
 * values, almost all of them as text. Nothing here parses, checks or computes anything; each
 * setter stores what it is given and each getter returns it unchanged.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

public class LoanLog extends ResponseBase {

	/**
	 * Stays null until setData is called, so a caller reading getData().getList() on a fresh
	 * object gets a NullPointerException at the getList call.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Data is a non-static inner class, so each Data keeps a hidden reference to the LoanLog that
	 * created it. Code outside this class needs an existing instance to make one, as in log.new
	 * Data().
	 */
	public class Data implements Serializable {

		/**
		 * count is kept apart from list: count starts at 0 and list starts null. Nothing here
		 * keeps count equal to list.size().
		 */
		private int count;
		private List<Item> list;

		public int getCount() {
			return count;
		}

		public List<Item> getList() {
			return list;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public void setList(List<Item> list) {
			this.list = list;
		}
	}

	/**
	 * Amounts, dates and counts such as loanAmt, createTime and remainNum are stored as strings,
	 * so any arithmetic or ordering needs the caller to parse them first. Only logId is an int,
	 * and it is 0 when never set.
	 */
	public class Item implements Serializable {

		private String auditStatus;
		private String createTime;
		private String loanAmt;
		private String loanCycle;
		private int logId;
		private String orderNo;
		private String recMode;
		private String remainNum;
		private String repayAmt;
		private String repayFee;
		private String repayRates;

		public String getAuditStatus() {
			return auditStatus;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getLoanAmt() {
			return loanAmt;
		}

		public String getLoanCycle() {
			return loanCycle;
		}

		public int getLogId() {
			return logId;
		}

		public String getOrderNo() {
			return orderNo;
		}

		public String getRecMode() {
			return recMode;
		}

		public String getRemainNum() {
			return remainNum;
		}

		public String getRepayAmt() {
			return repayAmt;
		}

		public String getRepayFee() {
			return repayFee;
		}

		public String getRepayRates() {
			return repayRates;
		}

		public void setAuditStatus(String auditStatus) {
			this.auditStatus = auditStatus;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public void setLoanAmt(String loanAmt) {
			this.loanAmt = loanAmt;
		}

		public void setLoanCycle(String loanCycle) {
			this.loanCycle = loanCycle;
		}

		public void setLogId(int logId) {
			this.logId = logId;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		public void setRecMode(String recMode) {
			this.recMode = recMode;
		}

		public void setRemainNum(String remainNum) {
			this.remainNum = remainNum;
		}

		public void setRepayAmt(String repayAmt) {
			this.repayAmt = repayAmt;
		}

		public void setRepayFee(String repayFee) {
			this.repayFee = repayFee;
		}

		public void setRepayRates(String repayRates) {
			this.repayRates = repayRates;
		}

	}
}
