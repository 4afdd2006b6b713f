/*
 * Shows a list of found user accounts passed in by the caller and returns the one the user taps.
 * loadData takes the list from the "dataList" extra and convertData renders each row.
 * onItemClickData puts the chosen bean under "FindUser" with ResultCodes.FIND_USER and finishes.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseListActivity;
import com.lorvitia.wallet.entity.FindUser;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.views.TitleLayout;

import java.io.Serializable;
import java.util.List;

public class SelectFindAccountActivity extends BaseListActivity {

    @Override
    public void convertData(ViewHolder holder, Object o, int position) {
        // Each item must be a FindUser.DataListBean or the cast throws. The row title is the
        // nickname, with the full name appended in parentheses only when it is non-empty, giving
        // for example "nick(Full Name)".
        FindUser.DataListBean item = (FindUser.DataListBean) o;
        String dataListBeanType = item.getNickName();
        String amount = item.getFullName();
        String account = item.getAccount();
        if (TextUtils.isEmpty(amount)) {
            holder.setText(R.id.type, dataListBeanType);
        } else {
            holder.setText(R.id.type, dataListBeanType+"("+amount+")");
        }
        holder.setImageResource(R.id.icon,R.mipmap.ic_account);
        holder.setText(R.id.amount,account);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_person_account;
    }

    @Override
    public void onItemClickData(View view, RecyclerView.ViewHolder vh, int position) {
        FindUser.DataListBean dataListBean = (FindUser.DataListBean) adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("FindUser",dataListBean);
        setResult(ResultCodes.FIND_USER,intent);
        finish();
    }

    @Override
    public boolean onItemLongClickData(View view, RecyclerView.ViewHolder vh, int position) {
        return false;
    }

    @Override
    public void initTitle(TitleLayout titleLayout) {
        titleLayout.setTitle(getString(R.string.to_account));
        setBackGround(R.color.white);
    }

    @Override
    public void loadData() {
        // The launching intent must carry extras that hold "dataList", because a null getExtras()
        // throws here.
        Serializable data = getIntent().getExtras().getSerializable("dataList");
        setData((List) data);
    }
}
