/*
 * Lists the answer choices passed in as a serializable "q" list and returns the tapped one to the
 * caller. The "type" extra says which answer slot is being filled, and the result code echoes it
 * so the caller can tell the three slots apart. Load-more is off and the whole list is set at once
 * in loadData.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import constants.ResultCodes;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseListActivity;
import com.lorvitia.wallet.entity.Question;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.views.TitleLayout;

import java.util.List;

public class SelectAnswersActivity extends BaseListActivity {

    private int answerType;

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public void convertData(ViewHolder holder, final Object item, int position) {
        holder.setText(R.id.tv_type, ((Question.QuestListBean.AnsListBean) item).getAnswer());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_select_question;
    }

    @Override
    public void initTitle(TitleLayout titleLayout) {
        titleLayout.setTitle(getString(R.string.security_question));

        // Pull-to-refresh is turned off since the list comes only from the intent; the null check
        // allows a layout without springView.
        if (springView != null) {
            springView.setEnable(false);
        }
    }

    @Override
    public void loadData() {

        Bundle bundle = getIntent().getExtras();
        // The cast takes "q" to hold a List of AnsListBean; a missing "type" key reads as 0.
        answerType = bundle.getInt("type");
        List<Question.QuestListBean.AnsListBean> q = (List<Question.QuestListBean.AnsListBean>)
                bundle.getSerializable("q");

        setData(q);
    }

    @Override
    public void onItemClickData(View view, RecyclerView.ViewHolder holder, int position) {
        Question.QuestListBean.AnsListBean bean =
                (Question.QuestListBean.AnsListBean) adapter.getItem(position);

        Intent intent = new Intent();
        // A result is set, with the bean under "content", only when type equals FIRST_ANSWER,
        // SECOND_ANSWER or THIRD_ANSWER. Any other type finishes without a result, so the caller
        // gets RESULT_CANCELED.
        if (answerType == ResultCodes.FIRST_ANSWER) {
            intent.putExtra("content", bean);
            setResult(ResultCodes.FIRST_ANSWER, intent);
        }

        if (answerType == ResultCodes.SECOND_ANSWER) {
            intent.putExtra("content", bean);
            setResult(ResultCodes.SECOND_ANSWER, intent);
        }

        if (answerType == ResultCodes.THIRD_ANSWER) {
            intent.putExtra("content", bean);
            setResult(ResultCodes.THIRD_ANSWER, intent);
        }
        finish();
    }

    @Override
    public boolean onItemLongClickData(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
