/*
 * Holds one wallet's local record: name, password and hint, default flag, wristband id, key
 * strings, creation time and mnemonic word list. It implements Serializable and marks no field
 * transient, so Java serialization writes every one of these fields, the key and word-list fields
 * included.
 */
package com.lorvitia.wallet.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class WalletBean implements Serializable {

    private String walletName;
    /**
     * Starts as "", while walletPassword starts null.
     */
    private String walletPasswordHint = "";//钱包密码提示
    /**
     * Boxed Boolean starting at false; setDefault(null) makes getDefault return null, and
     * assigning that result to a boolean then throws NullPointerException.
     */
    private Boolean isDefault = false;
    private String wristbandId;
    private String walletPassword;
    private String publicKey;
    private String privateKey;
    private String createTime;
    /**
     * Stored and returned as the same reference, so a caller editing the list from
     * getMnemonicWordList changes this bean's list too; null until set.
     */
    private ArrayList<String> mnemonicWordList;

    public String getCreateTime() {
        return createTime;
    }

    public Boolean getDefault() {
        return isDefault;
    }

    public ArrayList<String> getMnemonicWordList() {
        return mnemonicWordList;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getWalletName() {
        return walletName;
    }

    public String getWalletPassword() {
        return walletPassword;
    }

    public String getWalletPasswordHint() {
        return walletPasswordHint;
    }

    public String getWristbandId() {
        return wristbandId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDefault(Boolean aDefault) {
        isDefault = aDefault;
    }

    public void setMnemonicWordList(ArrayList<String> mnemonicWordList) {
        this.mnemonicWordList = mnemonicWordList;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setWalletName(String walletName) {
        this.walletName = walletName;
    }

    public void setWalletPassword(String walletPassword) {
        this.walletPassword = walletPassword;
    }

    public void setWalletPasswordHint(String walletPasswordHint) {
        this.walletPasswordHint = walletPasswordHint;
    }

    public void setWristbandId(String wristbandId) {
        this.wristbandId = wristbandId;
    }

}
