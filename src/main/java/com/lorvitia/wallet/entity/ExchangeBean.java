/*
 * Groups f_-prefixed fields (card number, card id, amount, currency, currency type) with
 * r_-prefixed fields (amount, currency, currency type), plus fees and rate, all as strings. It
 * implements Serializable, so a whole instance can be passed wherever a Serializable is required.
 */
package com.lorvitia.wallet.entity;

import java.io.Serializable;

public class ExchangeBean implements Serializable {
    /**
     * Fields have package-private access, so classes in this package can read or change them
     * directly without the setters.
     */
    String f_card_no;
    String f_amt;
    String f_curr;
    String r_curr;
    /**
     * Nothing here recomputes one value from another, so setting f_amt leaves r_amt, fees and rate
     * as they were.
     */
    String r_amt;
    String fees;
    String rate;
    String f_curr_type;
    String r_curr_type;
    String f_card_id;

    public String getF_amt() {
        return f_amt;
    }

    public String getF_card_id() {
        return f_card_id;
    }

    public String getF_card_no() {
        return f_card_no;
    }

    public String getF_curr() {
        return f_curr;
    }

    public String getF_curr_type() {
        return f_curr_type;
    }

    public String getFees() {
        return fees;
    }

    public String getR_amt() {
        return r_amt;
    }

    public String getR_curr() {
        return r_curr;
    }

    public String getR_curr_type() {
        return r_curr_type;
    }

    public String getRate() {
        return rate;
    }

    public void setF_amt(String f_amt) {
        this.f_amt = f_amt;
    }

    public void setF_card_id(String f_card_id) {
        this.f_card_id = f_card_id;
    }

    public void setF_card_no(String f_card_no) {
        this.f_card_no = f_card_no;
    }

    public void setF_curr(String f_curr) {
        this.f_curr = f_curr;
    }

    public void setF_curr_type(String f_curr_type) {
        this.f_curr_type = f_curr_type;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public void setR_amt(String r_amt) {
        this.r_amt = r_amt;
    }

    public void setR_curr(String r_curr) {
        this.r_curr = r_curr;
    }

    public void setR_curr_type(String r_curr_type) {
        this.r_curr_type = r_curr_type;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
