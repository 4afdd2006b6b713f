package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

/**
 * The user's three security questions, each with the answers to choose from.
 */
public class UserQuestion extends ResponseBase {

    private List<QuestionBean> data;

    public List<QuestionBean> getData() {
        return data;
    }

    public static class QuestionBean implements Serializable {
        private String problem;
        private List<AnsListBean> ansList;

        public String getProblem() {
            return problem;
        }

        public List<AnsListBean> getAnsList() {
            return ansList;
        }

        public static class AnsListBean implements Serializable {
            private String id;
            private String problemId;
            private String answer;

            public String getId() {
                return id;
            }

            public String getProblemId() {
                return problemId;
            }

            public String getAnswer() {
                return answer;
            }
        }
    }
}
