/*
 * Wraps one response whose Data carries rate text (loanRate, rateName, totalInte) and a list of
 * RecRateList entries. Each entry gives an interest, amount, day count and status. The classes
 * only store and return these values; nothing is derived or checked.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

public class LoanMode extends ResponseBase {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data implements Serializable {
		private String loanRate;
		private String rateName;
		/**
		 * The list reference is stored and returned as is, so a caller that changes the returned
		 * list changes this object's contents.
		 */
		private List<RecRateList> recRateList;
		private String totalInte;

		public String getLoanRate() {
			return loanRate;
		}

		public String getRateName() {
			return rateName;
		}

		public List<RecRateList> getRecRateList() {
			return recRateList;
		}

		public String getTotalInte() {
			return totalInte;
		}

		public void setLoanRate(String loanRate) {
			this.loanRate = loanRate;
		}

		public void setRateName(String rateName) {
			this.rateName = rateName;
		}

		public void setRecRateList(List<RecRateList> recRateList) {
			this.recRateList = recRateList;
		}

		public void setTotalInte(String totalInte) {
			this.totalInte = totalInte;
		}

	}

	/**
	 * RecRateList is a non-static inner class, so creating one needs an enclosing LoanMode
	 * instance, for example mode.new RecRateList().
	 */
	public class RecRateList implements Serializable {
		private String interest;
		private String loanAmt;
		private String loanDay;
		private String status;
		/**
		 * statusMsg starts as an empty string rather than null, so getStatusMsg returns a non-null
		 * value unless setStatusMsg(null) is called. The other fields start null.
		 */
		private String statusMsg = "";

		public String getInterest() {
			return interest;
		}

		public String getLoanAmt() {
			return loanAmt;
		}

		public String getLoanDay() {
			return loanDay;
		}

		public String getStatus() {
			return status;
		}

		public String getStatusMsg() {
			return statusMsg;
		}

		public void setInterest(String interest) {
			this.interest = interest;
		}

		public void setLoanAmt(String loanAmt) {
			this.loanAmt = loanAmt;
		}

		public void setLoanDay(String loanDay) {
			this.loanDay = loanDay;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setStatusMsg(String statusMsg) {
			this.statusMsg = statusMsg;
		}

	}
}
