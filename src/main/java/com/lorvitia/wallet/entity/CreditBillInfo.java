/*
 * Response for one credit bill period. It holds the bill and repayment days, the transaction
 * window and month, and amounts for the previous bill, the current bill, consumption, adjustments,
 * interest, what has been repaid and what remains. Every amount is a double. Seven of the amount
 * fields have two setters, one taking a double and one taking an int; Java binds int arguments to
 * the int overload and widens the value exactly. Nothing here checks how the amounts relate to one
 * another, so any balance must be worked out by callers.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

public class CreditBillInfo extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data implements Serializable{
        /**
         * Day strings are stored unparsed, and billDay is not checked against repaymentDay.
         */
        private String billDay;
        private String curr;
        private double currentAdjustmentAmount;
        private double currentBillAmount;
        private double currentConsumptionAmount;
        /**
         * Stored as given; nothing here checks that startTransTime comes before endTransTime or
         * that both fall in transMonth.
         */
        private String endTransTime;
        private int id;
        private double lastBillAmount;
        private double lastRepaymentAmount;
        /**
         * laveMiniRepaymentAmount and laveRepaymentAmount are independent fields; neither is
         * derived from the other, and no order between them is enforced.
         */
        private double laveMiniRepaymentAmount;
        private double laveRepaymentAmount;
        private double loopInterest;
        private double repaidAmount;
        private String repaymentDay;
        private String startTransTime;
        private String transMonth;

        public String getBillDay() {
            return billDay;
        }

        public String getCurr() {
            return curr;
        }

        public double getCurrentAdjustmentAmount() {
            return currentAdjustmentAmount;
        }

        public double getCurrentBillAmount() {
            return currentBillAmount;
        }

        public double getCurrentConsumptionAmount() {
            return currentConsumptionAmount;
        }

        public String getEndTransTime() {
            return endTransTime;
        }

        public int getId() {
            return id;
        }

        public double getLastBillAmount() {
            return lastBillAmount;
        }

        public double getLastRepaymentAmount() {
            return lastRepaymentAmount;
        }

        public double getLaveMiniRepaymentAmount() {
            return laveMiniRepaymentAmount;
        }

        public double getLaveRepaymentAmount() {
            return laveRepaymentAmount;
        }

        public double getLoopInterest() {
            return loopInterest;
        }

        public double getRepaidAmount() {
            return repaidAmount;
        }

        public String getRepaymentDay() {
            return repaymentDay;
        }

        public String getStartTransTime() {
            return startTransTime;
        }

        public String getTransMonth() {
            return transMonth;
        }

        public void setBillDay(String billDay) {
            this.billDay = billDay;
        }

        public void setCurr(String curr) {
            this.curr = curr;
        }

        public void setCurrentAdjustmentAmount(double currentAdjustmentAmount) {
            this.currentAdjustmentAmount = currentAdjustmentAmount;
        }

        public void setCurrentBillAmount(double currentBillAmount) {
            this.currentBillAmount = currentBillAmount;
        }

        public void setCurrentConsumptionAmount(double currentConsumptionAmount) {
            this.currentConsumptionAmount = currentConsumptionAmount;
        }

        public void setEndTransTime(String endTransTime) {
            this.endTransTime = endTransTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLastBillAmount(double lastBillAmount) {
            this.lastBillAmount = lastBillAmount;
        }

        public void setLastRepaymentAmount(double lastRepaymentAmount) {
            this.lastRepaymentAmount = lastRepaymentAmount;
        }

        public void setLaveMiniRepaymentAmount(double laveMiniRepaymentAmount) {
            this.laveMiniRepaymentAmount = laveMiniRepaymentAmount;
        }

        /**
         * No int overload exists for this field, so an int argument such as 40 is widened by the
         * compiler and reaches this double version as 40.0.
         */
        public void setLaveRepaymentAmount(double laveRepaymentAmount) {
            this.laveRepaymentAmount = laveRepaymentAmount;
        }

        public void setLoopInterest(double loopInterest) {
            this.loopInterest = loopInterest;
        }

        public void setRepaidAmount(double repaidAmount) {
            this.repaidAmount = repaidAmount;
        }

        public void setRepaymentDay(String repaymentDay) {
            this.repaymentDay = repaymentDay;
        }

        public void setStartTransTime(String startTransTime) {
            this.startTransTime = startTransTime;
        }

        public void setTransMonth(String transMonth) {
            this.transMonth = transMonth;
        }

        /**
         * Int overload. A call such as setCurrentAdjustmentAmount(100) binds here instead of to
         * the double version and stores 100.0, while a call with 100.5 binds to the double
         * version. Both write the same field, so the last call wins.
         */
        public void setCurrentAdjustmentAmount(int currentAdjustmentAmount) {
            this.currentAdjustmentAmount = currentAdjustmentAmount;
        }

        public void setCurrentBillAmount(int currentBillAmount) {
            this.currentBillAmount = currentBillAmount;
        }

        public void setLastBillAmount(int lastBillAmount) {
            this.lastBillAmount = lastBillAmount;
        }

        public void setLastRepaymentAmount(int lastRepaymentAmount) {
            this.lastRepaymentAmount = lastRepaymentAmount;
        }

        public void setLaveMiniRepaymentAmount(int laveMiniRepaymentAmount) {
            this.laveMiniRepaymentAmount = laveMiniRepaymentAmount;
        }

        /**
         * The same overload rule applies: an int argument such as 3 lands here and is stored as
         * 3.0, while 3.25 goes to the double setter.
         */
        public void setLoopInterest(int loopInterest) {
            this.loopInterest = loopInterest;
        }

        public void setRepaidAmount(int repaidAmount) {
            this.repaidAmount = repaidAmount;
        }
    }
}
