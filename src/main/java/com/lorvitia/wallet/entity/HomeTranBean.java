/*
 * Serializable holder of a list of AccountRecord entries and a token string, where each
 * AccountRecord pairs a name with an Integer icon.
 */
package com.lorvitia.wallet.entity;

import java.io.Serializable;
import java.util.List;

public class HomeTranBean implements Serializable {
    private List<AccountRecord> dataList;

    private String token;
    /**
     * Static nested class with no no-argument constructor, so instances come only from new
     * AccountRecord(name, icon).
     */
    public static class AccountRecord implements Serializable{
        public Integer getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        //构造
        public AccountRecord(String name, Integer icon) {
            this.name = name;
            this.icon = icon;
        }

        public void setIcon(Integer icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        private String name;
        private Integer icon;

    }
}
