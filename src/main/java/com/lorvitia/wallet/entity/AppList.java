/*
 * Describes a list of feature entries: AppList wraps a list of Data items, and each item pairs an
 * App enum value with a display name, a drawable resource id and a checked flag, plus text fields
 * such as url, sort, icon and remarks. Items are built through constructors that fix the app, name
 * and icon, while the remaining strings stay null until their setters run.
 */
package com.lorvitia.wallet.entity;

import androidx.annotation.DrawableRes;

import base.ResponseBase;

import java.util.List;

public class AppList extends ResponseBase {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Identifies which feature an entry stands for; EMPTY is declared first, so it has ordinal 0,
     * and inserting a constant shifts the ordinals of every constant after it.
     */
    public enum App {
        EMPTY,
        BIND,           //绑定
        EXCHANGE,       //兑换
        TRANSFER,       //转账
        VOUCHER,        //礼券
        REMIT,          //付款
        RECORD,         //交易记录
        TOP_UP,         //充值
        DIGITAL_TOP_UP,         //虚拟充值
        WITHDRAWAL,     //提现
        APPLY,           //申请业务
        WRISTBAND,        //手环
        NFC,
        BIND_ACCOUNT,   //绑定账户
        APPLY_BANK_CARD,
        TAX,            //税金
        WE_TRANSFER,
        WIRE_TRANSFER,          //海外电汇
        DIGITAL_PIGGY_BANK,     //数字钱袋
        GOOGLE,                  //google
        QQ,                 //qq
    }

    public static class Data {
        private String sort;
        private String url;
        private String createT;
        private String imagIcon;
        private String remarks;
        private String name;
        /**
         * Package-private, unlike the other fields, so classes in this package can read or assign
         * it directly, bypassing setApp.
         */
        App app;
        private int resId = 0;
        private boolean isChecked = false;

        /**
         * No no-argument constructor is declared, so every Data is created with an app, a name and
         * an icon id.
         */
        public Data(App app, String name, @DrawableRes int resId, boolean isChecked) {
            this.name = name;
            this.resId = resId;
            this.app = app;
            this.isChecked = isChecked;
        }

        /**
         * Leaves isChecked at its initializer value false; the five text fields stay null.
         */
        public Data(App app, String name, @DrawableRes int resId) {
            this.name = name;
            this.resId = resId;
            this.app = app;
        }

        public App getApp() {
            return app;
        }

        public String getCreateT() {
            return createT;
        }

        public String getImagIcon() {
            return imagIcon;
        }

        public String getName() {
            return name;
        }

        public String getRemarks() {
            return remarks;
        }

        public int getResId() {
            return resId;
        }

        public String getSort() {
            return sort;
        }

        public String getUrl() {
            return url;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setApp(App app) {
            this.app = app;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setCreateT(String createT) {
            this.createT = createT;
        }

        public void setImagIcon(String imagIcon) {
            this.imagIcon = imagIcon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setResId(@DrawableRes int resId) {
            this.resId = resId;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
