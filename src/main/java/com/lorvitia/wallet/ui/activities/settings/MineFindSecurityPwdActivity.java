/*
 * Lets the user recover the PIN by answering three security questions. loadUserQuestions fetches
 * the user's questions, and bindQuestions shows each question's text and keeps its candidate
 * answers. Tapping an answer field converts that question's candidates into the picker's type and
 * opens SelectAnswersActivity. onActivityResult stores the chosen answer's id and text for that
 * slot. OK sends the three ids to checkAnswers, and on success passes them on to
 * MineSecurityNewPwdActivity and closes this screen. The candidate lists written by bindQuestions
 * and the ids written by onActivityResult are the state that onClick and submitAnswers later read.
 */
package com.lorvitia.wallet.ui.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.entity.Question;
import com.lorvitia.wallet.entity.UserQuestion;
import com.lorvitia.wallet.ui.activities.MineSecurityNewPwdActivity;
import com.lorvitia.wallet.ui.activities.SelectAnswersActivity;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MineFindSecurityPwdActivity extends BaseActivity implements View.OnClickListener {
    private TitleLayout titleLayout;
    private EditText questionOneInput;
    private EditText answerOneInput;
    private EditText questionTwoInput;
    private EditText answerTwoInput;
    private EditText questionThereInput;
    private EditText answerThereInput;
    private Button btnOk;
    //所选答案的id
    String answerOneId;
    String answerTwoId;
    String answerThereId;
    //每个问题的候选答案
    private List<UserQuestion.QuestionBean.AnsListBean> answerListOne = new ArrayList<>();
    private List<UserQuestion.QuestionBean.AnsListBean> answerListTwo = new ArrayList<>();
    private List<UserQuestion.QuestionBean.AnsListBean> answerListThere = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_find_security;
    }


    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(R.id.title);
        questionOneInput = (EditText) findViewById(R.id.question_one);
        answerOneInput = (EditText) findViewById(R.id.answer_one);
        questionTwoInput = (EditText) findViewById(R.id.question_two);
        answerTwoInput = (EditText) findViewById(R.id.answer_two);
        questionThereInput = (EditText) findViewById(R.id.question_there);
        answerThereInput = (EditText) findViewById(R.id.answer_there);
        btnOk = (Button) findViewById(R.id.btn_ok);

        // 获取问题列表
        loadUserQuestions();


        new EditTextChangeListener(btnOk).setEditText(questionOneInput,
                questionTwoInput, questionThereInput, answerOneInput, answerTwoInput, answerThereInput);

        btnOk.setOnClickListener(this);
        // Each answer field's tap goes through onClick, which opens the picker for that question;
        // the field's text is then set from the returned answer.
        answerOneInput.setOnClickListener(this);
        answerThereInput.setOnClickListener(this);
        answerTwoInput.setOnClickListener(this);

    }

    /**
     * Copies each candidate's answer text, id and problem id into the picker's AnsListBean type.
     * It stores the list under "q" and cMode under "type", then launches SelectAnswersActivity
     * with cMode as the request code. An empty list launches nothing. For example, three
     * candidates for the first question become a three-item list, and ANSWER_ONE_REQUEST serves as
     * both "type" and request code.
     */
    private void openSelectAnswersOne(Bundle bundle, List<UserQuestion.QuestionBean.AnsListBean> data, Integer cMode){
        if(data.size()>0){
            List<Question.QuestListBean.AnsListBean> mQuestions = new ArrayList<>();
            for (int i = 0; i < data.size(); i ++){
                Question.QuestListBean.AnsListBean ansListBean = new Question.QuestListBean.AnsListBean();
                ansListBean.setAnswer(data.get(i).getAnswer());
                ansListBean.setId(data.get(i).getId());
                ansListBean.setProblem_id(data.get(i).getProblemId());
                mQuestions.add(ansListBean);
            }
            // The cast holds because mQuestions is an ArrayList, which implements Serializable.
            bundle.putSerializable("q", (Serializable) mQuestions);
            bundle.putInt("type",cMode);
            navigateForResult(SelectAnswersActivity.class,bundle,cMode);
        }
    }
    /**
     * Same conversion and launch as openSelectAnswersOne, fed with the second question's
     * candidates and ANSWER_TWO_REQUEST.
     */
    private void openSelectAnswersTwo(Bundle bundle, List<UserQuestion.QuestionBean.AnsListBean> data, Integer cMode){
        if(data.size()>0){
            List<Question.QuestListBean.AnsListBean> mQuestions = new ArrayList<>();
            for (int i = 0; i < data.size(); i ++){
                Question.QuestListBean.AnsListBean ansListBean = new Question.QuestListBean.AnsListBean();
                ansListBean.setAnswer(data.get(i).getAnswer());
                ansListBean.setId(data.get(i).getId());
                ansListBean.setProblem_id(data.get(i).getProblemId());
                mQuestions.add(ansListBean);
            }
            bundle.putSerializable("q", (Serializable) mQuestions);
            bundle.putInt("type",cMode);
            navigateForResult(SelectAnswersActivity.class,bundle,cMode);
        }
    }
    /**
     * Same conversion and launch again, fed with the third question's candidates and
     * ANSWER_THERE_REQUEST.
     */
    private void openSelectAnswersThere(Bundle bundle, List<UserQuestion.QuestionBean.AnsListBean> data, Integer cMode){
        if(data.size()>0){
            List<Question.QuestListBean.AnsListBean> mQuestions = new ArrayList<>();
            for (int i = 0; i < data.size(); i ++){
                Question.QuestListBean.AnsListBean ansListBean = new Question.QuestListBean.AnsListBean();
                ansListBean.setAnswer(data.get(i).getAnswer());
                ansListBean.setId(data.get(i).getId());
                ansListBean.setProblem_id(data.get(i).getProblemId());
                mQuestions.add(ansListBean);
            }
            bundle.putSerializable("q", (Serializable) mQuestions);
            bundle.putInt("type",cMode);
            navigateForResult(SelectAnswersActivity.class,bundle,cMode);
        }
    }
    //查询问题
    private void loadUserQuestions() {
        rxManager.add(
                AppModel.getDefault()
                        .findUserQuestion()
                        .compose(RxSchedulers.ioMain())
                        .subscribe(new RxHandleSubscriber<UserQuestion>(baseContext,true) {
                            @Override
                            protected void onFailure(String code, String message) {
                                SnackBarUtils.Long(btnOk, message).warning().show();
                            }

                            @Override
                            protected void onSuccess(UserQuestion res) {
                                bindQuestions(res);
                            }
                        })
        );
    }
    /**
     * Reads entries 0, 1 and 2 of the response data in that order, so it needs at least three
     * questions; fewer would make List.get throw IndexOutOfBoundsException. Each question's text
     * fills its field, and its candidate list replaces the matching answerList field that later
     * taps read.
     */
    private void bindQuestions(UserQuestion question){
        UserQuestion.QuestionBean questionBeanOne = question.getData().get(0);
        String problemOne = questionBeanOne.getProblem();
        questionOneInput.setText(problemOne);
        answerListOne = questionBeanOne.getAnsList();

        UserQuestion.QuestionBean questionBeanTwo = question.getData().get(1);
        String problemTwo = questionBeanTwo.getProblem();
        questionTwoInput.setText(problemTwo);
        answerListTwo = questionBeanTwo.getAnsList();

        UserQuestion.QuestionBean questionBeanThere = question.getData().get(2);
        String problemThere = questionBeanThere.getProblem();
        questionThereInput.setText(problemThere);
        answerListThere = questionBeanThere.getAnsList();
    }


    /**
     * 校验这三个问题
     */
    public void submitAnswers() {
        // Sends the ids in slot order, as left by the most recent pick for each slot in
        // onActivityResult.
        rxManager.add(
                AppModel.getDefault()
                        .checkAnswers(answerOneId, answerTwoId, answerThereId)
                        .compose(RxSchedulers.ioMain())
                        .subscribe(new RxHandleSubscriber<LoginToken>(baseContext,true) {
                            @Override
                            protected void onFailure(String code, String message) {
                                SnackBarUtils.Long(btnOk, message).warning().show();
                            }

                            @Override
                            protected void onSuccess(LoginToken backPayResultToken) {
                                // The LoginToken body is not read. The next screen gets an empty
                                // "type" plus the three ids under answers1 to answers3, whereas
                                // ResetPinOptionsActivity passes "1" after face verification.
                                // finish() keeps Back from returning here.
                                Bundle bundle = new Bundle();
                                bundle.putString("type","");
                                bundle.putString("answers1",answerOneId);
                                bundle.putString("answers2",answerTwoId);
                                bundle.putString("answers3",answerThereId);
                                navigateTo(MineSecurityNewPwdActivity.class,bundle);
                                finish();
                            }
                        })
        );
    }

    @Override
    protected void onRefreshData() {
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch compares resultCode with the constant that was used as the request code when
        // the picker opened. It reads the chosen answer from the "content" extra, keeps its id for
        // submitAnswers and shows its text in the matching field.
        if (resultCode == ResultCodes.ANSWER_ONE_REQUEST) {
            Question.QuestListBean.AnsListBean ansListBean = (Question.QuestListBean.AnsListBean) data.getSerializableExtra("content");
            String content = ansListBean.getAnswer();
            answerOneId = ansListBean.getId();
            answerOneInput.setText(content);
        }
        if (resultCode == ResultCodes.ANSWER_TWO_REQUEST) {
            Question.QuestListBean.AnsListBean ansListBean = (Question.QuestListBean.AnsListBean) data.getSerializableExtra("content");
            String content = ansListBean.getAnswer();
            answerTwoId = ansListBean.getId();
            answerTwoInput.setText(content);
        }
        if (resultCode == ResultCodes.ANSWER_THERE_REQUEST) {
            Question.QuestListBean.AnsListBean ansListBean = (Question.QuestListBean.AnsListBean) data.getSerializableExtra("content");
            String content = ansListBean.getAnswer();
            answerThereId = ansListBean.getId();
            answerThereInput.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        // A new Bundle is made for each click, so extras from an earlier tap are not carried into
        // the next launch.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.answer_one:
                openSelectAnswersOne(bundle,answerListOne,ResultCodes.ANSWER_ONE_REQUEST);
                break;
            case R.id.answer_two:
                openSelectAnswersTwo(bundle,answerListTwo,ResultCodes.ANSWER_TWO_REQUEST);
                break;
            case R.id.answer_there:
                openSelectAnswersThere(bundle,answerListThere,ResultCodes.ANSWER_THERE_REQUEST);
                break;
            case R.id.btn_ok:
                submitAnswers();
                break;
        }
    }
}
