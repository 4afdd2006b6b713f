/*
 * Holds one asset balance: a numeric symId and precision, a symName and a balance kept as text. It
 * extends nothing and implements Serializable directly.
 */
package com.lorvitia.wallet.entity;

import java.io.Serializable;

public class AssetBean implements Serializable {

    private int symId;
    private String symName;
    private String balance;
    /**
     * Both int fields, this one and symId, read 0 when never set.
     */
    private int precision;

    public String getBalance() {
        return balance;
    }

    public int getPrecision() {
        return precision;
    }

    public int getSymId() {
        return symId;
    }

    public String getSymName() {
        return symName;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public void setSymId(int symId) {
        this.symId = symId;
    }

    public void setSymName(String symName) {
        this.symName = symName;
    }
}
