/*
 * Models a response carrying three question slots, each with an id, a problem text and a list of
 * answer entries. The three question classes have identical fields, but each declares its own
 * nested answer class, so a List of AnsListBean cannot be passed to Question2Bean.setAnsList even
 * though the entries look alike. Code that treats all three alike must be written once per type or
 * copy values across. None of these nested classes implements Serializable.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.util.List;

public class UserQuesstion extends ResponseBase{

    /**
     * The three slots are independent and each starts null; any slot that is never set stays null,
     * so callers need a null check per question.
     */
    private Question1Bean question1;
    private Question2Bean question2;
    private Question3Bean question3;

    public Question1Bean getQuestion1() {
        return question1;
    }

    public Question2Bean getQuestion2() {
        return question2;
    }

    public Question3Bean getQuestion3() {
        return question3;
    }

    public void setQuestion1(Question1Bean question1) {
        this.question1 = question1;
    }

    public void setQuestion2(Question2Bean question2) {
        this.question2 = question2;
    }

    public void setQuestion3(Question3Bean question3) {
        this.question3 = question3;
    }

    /**
     * Static nested class, so it can be built without a UserQuesstion instance.
     */
    public static class Question1Bean {

        private String id;
        private String problem;
        /**
         * The list is stored and returned as the same reference, so changes a caller makes to the
         * list from getAnsList show up in this bean; it is null until set.
         */
        private List<AnsListBean> ansList;

        public String getId() {
            return id;
        }

        public String getProblem() {
            return problem;
        }

        public List<AnsListBean> getAnsList() {
            return ansList;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public void setAnsList(List<AnsListBean> ansList) {
            this.ansList = ansList;
        }

        /**
         * Each answer holds its own problem_id beside its id; nothing in this class checks that
         * problem_id equals the enclosing question's id.
         */
        public static class AnsListBean {

            private String id;
            private String problem_id;
            private String answer;

            public String getId() {
                return id;
            }

            public String getProblem_id() {
                return problem_id;
            }

            public String getAnswer() {
                return answer;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setProblem_id(String problem_id) {
                this.problem_id = problem_id;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }
        }
    }

    /**
     * Same fields as Question1Bean; only the answer element type differs, so values move between
     * them only by copying.
     */
    public static class Question2Bean {

        private String id;
        private String problem;
        private List<AnsListBeanX> ansList;

        public String getId() {
            return id;
        }

        public String getProblem() {
            return problem;
        }

        public List<AnsListBeanX> getAnsList() {
            return ansList;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public void setAnsList(List<AnsListBeanX> ansList) {
            this.ansList = ansList;
        }

        /**
         * Field-for-field the same as AnsListBean but a distinct type, so the two are not
         * assignable to each other.
         */
        public static class AnsListBeanX {

            private String id;
            private String problem_id;
            private String answer;

            public String getId() {
                return id;
            }

            public String getProblem_id() {
                return problem_id;
            }

            public String getAnswer() {
                return answer;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setProblem_id(String problem_id) {
                this.problem_id = problem_id;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }
        }
    }

    /**
     * Same fields as the other two question classes, with AnsListBeanXX as its answer element
     * type.
     */
    public static class Question3Bean {

        private String id;
        private String problem;
        private List<AnsListBeanXX> ansList;

        public String getId() {
            return id;
        }

        public String getProblem() {
            return problem;
        }

        public List<AnsListBeanXX> getAnsList() {
            return ansList;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public void setAnsList(List<AnsListBeanXX> ansList) {
            this.ansList = ansList;
        }

        /**
         * A third, separate answer type with the same three string fields.
         */
        public static class AnsListBeanXX {

            private String id;
            private String problem_id;
            private String answer;

            public String getId() {
                return id;
            }

            public String getProblem_id() {
                return problem_id;
            }

            public String getAnswer() {
                return answer;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setProblem_id(String problem_id) {
                this.problem_id = problem_id;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }
        }
    }
}
