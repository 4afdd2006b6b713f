package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

/**
 * Users matching a transfer search; may be empty.
 */
public class FindUser extends ResponseBase {

    private List<DataListBean> data;

    public List<DataListBean> getData() {
        return data;
    }

    /**
     * Passed between screens as a Serializable extra.
     */
    public static class DataListBean implements Serializable {
        private String userId;
        private String account;
        private String nickName;
        private String fullName;
        private String firstName;
        private String lastName;
        private String headImage;

        public String getUserId() {
            return userId;
        }

        public String getAccount() {
            return account;
        }

        public String getNickName() {
            return nickName;
        }

        public String getFullName() {
            return fullName;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getHeadImage() {
            return headImage;
        }
    }
}
