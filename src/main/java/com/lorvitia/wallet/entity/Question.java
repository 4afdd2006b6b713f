/*
 * Holds a list of questions on top of ResponseBase, each with a problem text, an id and its own
 * list of answers. QuestListBean also keeps an isChecked flag, which starts false and changes only
 * through setChecked. Both nested types are static and Serializable, so either can be built and
 * passed alone.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

public class Question extends ResponseBase {
    private java.util.List<QuestListBean> data;

    public java.util.List<QuestListBean> getData() {
        return data;
    }

    public void setData(java.util.List<QuestListBean> data) {
        this.data = data;
    }

    public static class QuestListBean implements Serializable {
        private boolean isChecked;//是否选中
        private String problem;
        private String id;
        /**
         * Null until set. getAnsList returns the stored list rather than a copy, so changes a
         * caller makes to it show up in this bean.
         */
        private List<AnsListBean> ansList;

        public List<AnsListBean> getAnsList() {
            return ansList;
        }

        public String getId() {
            return id;
        }

        public String getProblem() {
            return problem;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setAnsList(List<AnsListBean> ansList) {
            this.ansList = ansList;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public static class AnsListBean implements Serializable {

            private String answer;
            private String id;
            /**
             * Held as its own string, and nothing here checks that it matches the id of the
             * enclosing QuestListBean.
             */
            private String problem_id;

            public String getAnswer() {
                return answer;
            }

            public String getId() {
                return id;
            }

            public String getProblem_id() {
                return problem_id;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setProblem_id(String problem_id) {
                this.problem_id = problem_id;
            }
        }
    }
}
