/*
 * Lets the user pick one security question from a list supplied by the caller and returns it under
 * the result code that matches the request. loadData reads the type and the q list from the
 * extras, drops questions already marked checked and hands the rest to BaseListActivity. The click
 * handler sends the chosen bean back as the content extra.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseListActivity;
import com.lorvitia.wallet.entity.Question;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.views.TitleLayout;

import constants.ResultCodes;

import java.util.ArrayList;
import java.util.List;

public class SelectQuestionActivity extends BaseListActivity {

    /**
     * Set in loadData from the type extra and compared with the three question result codes on
     * click.
     */
    private int questionType;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_select_question;
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public void convertData(ViewHolder holder, Object item, int position) {
        Question.QuestListBean questBean = (Question.QuestListBean) item;
        holder.setText(R.id.tv_type, questBean.getProblem());
    }

    @Override
    public void onItemClickData(View view, RecyclerView.ViewHolder holder, int position) {
        Question.QuestListBean data = (Question.QuestListBean) adapter.getItem(position);
        Intent intent = new Intent();
        // The result code echoes type only when it is one of the three question codes; any other
        // type finishes without setting a result.
        if (questionType == ResultCodes.QUESTION_RESULT_1) {
            intent.putExtra("content", data);
            setResult(ResultCodes.QUESTION_RESULT_1, intent);
        }
        if (questionType == ResultCodes.QUESTION_RESULT_2) {
            intent.putExtra("content", data);
            setResult(ResultCodes.QUESTION_RESULT_2, intent);
        }
        if (questionType == ResultCodes.QUESTION_RESULT_3) {
            intent.putExtra("content", data);
            setResult(ResultCodes.QUESTION_RESULT_3, intent);
        }
        finish();
    }

    @Override
    public boolean onItemLongClickData(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void loadData() {
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // Extras and the q list are required, since both are used without a null check.
        questionType = bundle.getInt("type");
        List<Question.QuestListBean> data = (List<Question.QuestListBean>) bundle.getSerializable("q");
        List<Question.QuestListBean> finalList = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            Question.QuestListBean questListBean = data.get(i);
            // Questions already checked are left out, so the list is empty when every question is
            // taken.
            if (!questListBean.isChecked()){
                finalList.add( questListBean);
            }
        }
        setData(finalList);
    }

    @Override
    public void initTitle(TitleLayout titleLayout) {
        titleLayout.setTitle(getString(R.string.security_question));
        // Pull-to-refresh is turned off for this fixed list, as is load-more through
        // enableLoadMore.
        if (springView != null) {
            springView.setEnable(false);
        }
    }
}
