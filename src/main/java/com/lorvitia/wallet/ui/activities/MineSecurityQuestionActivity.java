/*
 * Lets the user choose three security questions, and an answer for each, from a list fetched from
 * the server, then submits the chosen ids. loadQuestions fills questList, and onClick ignores
 * every tap, submit included, until that list is non-empty. Taps on the fields open
 * SelectQuestionActivity or SelectAnswersActivity, passing a "q" list and a "type" code.
 * onActivityResult reads the "content" extra back into the id fields and the visible text. On
 * success, submitSecurity sets questionStatus to "1" in the cached user status and closes the
 * screen.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import constants.AppConstants;
import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.entity.Question;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.utils.ACacheUtil;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MineSecurityQuestionActivity extends BaseActivity implements View.OnClickListener {
    private TitleLayout titleLayout;
    private EditText questionOneEdit;
    private EditText answerOneEdit;
    private EditText questionTwoEdit;
    private EditText answerTwoEdit;
    private EditText questionThreeEdit;
    private EditText answerThreeEdit;
    private Button submitButton;
    /**
     * Starts empty so that taps do nothing before the server list arrives. A successful load
     * replaces it entirely.
     */
    private List<Question.QuestListBean> questList = new ArrayList<>();
    /**
     * The three question ids and three answer ids are filled only from picker results. An answer
     * id is cleared whenever its question is picked again.
     */
    String questionOneId;
    String questionTwoId;
    String questionThreeId;
    String answerOneId;
    String answerTwoId;
    String answerThreeId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_security_question;
    }

    @Override
    public void initView() {

    }


    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(androidx.media.R.id.title);
        questionOneEdit = (EditText) findViewById(R.id.question_one);
        answerOneEdit = (EditText) findViewById(R.id.answer_one);
        questionTwoEdit = (EditText) findViewById(R.id.question_two);
        answerTwoEdit = (EditText) findViewById(R.id.answer_two);
        questionThreeEdit = (EditText) findViewById(R.id.question_there);
        answerThreeEdit = (EditText) findViewById(R.id.answer_there);
        submitButton = (Button) findViewById(R.id.btn_ok);
        // The fields act as buttons that open pickers, and their text is set only from picker
        // results in onActivityResult.
        questionOneEdit.setOnClickListener(this);
        answerOneEdit.setOnClickListener(this);
        questionTwoEdit.setOnClickListener(this);
        answerTwoEdit.setOnClickListener(this);
        questionThreeEdit.setOnClickListener(this);
        answerThreeEdit.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        loadQuestions();
        // The listener watches all six fields and is given the submit button.
        EditTextChangeListener listener = new EditTextChangeListener(submitButton);
        listener.setEditText(questionOneEdit, questionTwoEdit, questionThreeEdit,
                answerOneEdit, answerTwoEdit, answerThreeEdit);
    }

    private void loadQuestions() {
        rxManager.add(AppModel.getDefault()
                .findQuestion()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<Question>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        SnackBarUtils.Long(submitButton, msg).warning().show();
                    }

                    @Override
                    protected void onSuccess(Question questionResult) {
                        // If the server returns an empty list, onClick keeps ignoring taps.
                        questList = questionResult.getData();
                    }
                }));
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    public void onClick(View v) {
        // Because of this guard, submit also does nothing while no questions are loaded.
        if (questList.size() > 0) {
            // This runs before every navigation, so the list sent to the question picker marks the
            // questions that are currently chosen.
            refreshChecked();
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.question_one:
                    bundle.putSerializable("q", (Serializable) questList);
                    bundle.putInt("type", ResultCodes.QUESTION_ONE);
                    // The same ResultCodes value is used as the request code and as "type".
                    // onActivityResult branches on resultCode, so the picker must return that
                    // value as its result code.
                    navigateForResult(SelectQuestionActivity.class, bundle, ResultCodes.QUESTION_ONE);
                    break;
                case R.id.question_two:
                    bundle.putSerializable("q", (Serializable) questList);
                    bundle.putInt("type", ResultCodes.QUESTION_TWO);
                    navigateForResult(SelectQuestionActivity.class, bundle, ResultCodes.QUESTION_TWO);
                    break;
                case R.id.question_there:
                    bundle.putSerializable("q", (Serializable) questList);
                    bundle.putInt("type", ResultCodes.QUESTION_THREE);
                    navigateForResult(SelectQuestionActivity.class, bundle, ResultCodes.QUESTION_THREE);
                    break;
                case R.id.answer_one:
                    openAnswerSelect(bundle, questionOneId, ResultCodes.ANSWER_ONE);
                    break;
                case R.id.answer_two:
                    openAnswerSelect(bundle, questionTwoId, ResultCodes.ANSWER_TWO);
                    break;
                case R.id.answer_there:
                    openAnswerSelect(bundle, questionThreeId, ResultCodes.ANSWER_THREE);
                    break;
                case R.id.btn_ok:
                    submitSecurity();
                    break;
            }
        }
    }

    private void openAnswerSelect(Bundle bundle, String questionId, Integer textCode) {
        // Does nothing while the matching question is unset, so an answer cannot be picked before
        // its question. The loop has no break, so if ids repeat the last match wins. If nothing
        // matches, a null list is passed.
        if (!StringUtil.isEmpty(questionId)) {
            List<Question.QuestListBean.AnsListBean> ansList = null;
            for (int i = 0; i < questList.size(); i++) {
                if (questionId.equals(questList.get(i).getId())) {
                    ansList = questList.get(i).getAnsList();
                }
            }
            bundle.putSerializable("q", (Serializable) ansList);
            bundle.putInt("type", textCode);
            navigateForResult(SelectAnswersActivity.class, bundle, textCode);
        }
    }

    /**
     * Each entry is checked if its id equals any of the three chosen ids, and unchecked otherwise.
     * For example, with chosen ids "4" and "7", only those two entries end up checked, and every
     * other entry, including ones checked earlier, is cleared.
     */
    private void refreshChecked() {
        for (int i = 0; i < questList.size(); i++) {
            if (!StringUtil.isEmpty(questionOneId) && questionOneId.equals(questList.get(i).getId())) {
                questList.get(i).setChecked(true);
            } else if (!StringUtil.isEmpty(questionTwoId) && questionTwoId.equals(questList.get(i).getId())) {
                questList.get(i).setChecked(true);
            } else if (!StringUtil.isEmpty(questionThreeId) && questionThreeId.equals(questList.get(i).getId())) {
                questList.get(i).setChecked(true);
            } else {
                questList.get(i).setChecked(false);
            }
        }
    }

    /**
     * Sends the three question ids first, then the three answer ids, in matching order.
     */
    public void submitSecurity() {
        rxManager.add(AppModel.getDefault()
                .setScurity(questionOneId, questionTwoId, questionThreeId, answerOneId, answerTwoId, answerThreeId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<LoginToken>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        SnackBarUtils.Long(submitButton, msg).warning().show();
                    }

                    @Override
                    protected void onSuccess(LoginToken result) {
                        showShortToast(result.getRspmsg());
                        // Reads the status object from ACacheUtil, marks the questions as set, and
                        // writes it back under the same key before closing.
                        UserStatus userStatus = (UserStatus) ACacheUtil.get(baseContext).getAsObject(AppConstants.USER_STATUS_KEY);
                        if (userStatus != null) {
                            userStatus.getData().setQuestionStatus("1");
                        }
                        ACacheUtil.get(baseContext).put(AppConstants.USER_STATUS_KEY, userStatus);
                        finish();
                    }

                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each question branch stores the new id and text. If an answer had been chosen, it is
        // cleared, because it came from the previous question's answer list. For example, after
        // choosing question 2 with answer 5 and then choosing question 3, the answer field goes
        // empty and answerOneId becomes null.
        if (resultCode == ResultCodes.QUESTION_ONE) {
            Question.QuestListBean bean = (Question.QuestListBean) data.getSerializableExtra("content");
            String textContentOne = bean.getProblem();
            questionOneId = bean.getId();
            questionOneEdit.setText(textContentOne);
            if (!StringUtil.isEmpty(answerOneId)) {
                answerOneEdit.setText("");
                answerOneId = null;
            }
        }
        if (resultCode == ResultCodes.QUESTION_TWO) {
            Question.QuestListBean bean = (Question.QuestListBean) data.getSerializableExtra("content");
            String textContentOne = bean.getProblem();
            questionTwoId = bean.getId();
            questionTwoEdit.setText(textContentOne);
            if (!StringUtil.isEmpty(answerTwoId)) {
                answerTwoEdit.setText("");
                answerTwoId = null;
            }
        }
        if (resultCode == ResultCodes.QUESTION_THREE) {
            Question.QuestListBean bean = (Question.QuestListBean) data.getSerializableExtra("content");
            String textContentOne = bean.getProblem();
            questionThreeId = bean.getId();
            questionThreeEdit.setText(textContentOne);
            if (!StringUtil.isEmpty(answerThreeId)) {
                answerThreeEdit.setText("");
                answerThreeId = null;
            }
        }
        // Answer branches store only the id and text. The question fields are not touched.
        if (resultCode == ResultCodes.ANSWER_ONE) {
            Question.QuestListBean.AnsListBean bean = (Question.QuestListBean.AnsListBean) data.getSerializableExtra("content");
            String textContentOne = bean.getAnswer();
            answerOneId = bean.getId();
            answerOneEdit.setText(textContentOne);
        }

        if (resultCode == ResultCodes.ANSWER_TWO) {
            Question.QuestListBean.AnsListBean bean = (Question.QuestListBean.AnsListBean) data.getSerializableExtra("content");
            String textContentOne = bean.getAnswer();
            answerTwoId = bean.getId();
            answerTwoEdit.setText(textContentOne);
        }

        if (resultCode == ResultCodes.ANSWER_THREE) {
            Question.QuestListBean.AnsListBean bean = (Question.QuestListBean.AnsListBean) data.getSerializableExtra("content");
            String textContentOne = bean.getAnswer();
            answerThreeId = bean.getId();
            answerThreeEdit.setText(textContentOne);
        }
    }
}
