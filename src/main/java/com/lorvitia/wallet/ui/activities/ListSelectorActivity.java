/*
 * Lets the user pick one string from a list passed in the intent and returns it to the caller.
 * loadData reads a title, the list and a code from the extras, and each row shows one string.
 * Tapping a row finishes the activity with the chosen text and its index as result extras.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseListActivity;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.views.TitleLayout;

import java.util.ArrayList;

public class ListSelectorActivity extends BaseListActivity {

    private String title;
    /**
     * The caller's code is sent back as the result code instead of RESULT_OK, so the caller has to
     * compare against the value it passed.
     */
    private int requestCode3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initTitle(TitleLayout title) {
        // This title is set only in loadData, so it stays null here unless the base class calls
        // loadData before initTitle.
        title.setTitle(this.title);
        setBackGround(R.color.white);
    }


    @Override
    public int getItemLayoutId() {
        return R.layout.item_select_pay;
    }

    @Override
    public void convertData(ViewHolder viewHolder, Object item, int position) {
        viewHolder.setText(R.id.type, (String) item);
    }

    @Override
    public void onItemClickData(View itemView, RecyclerView.ViewHolder holder, int position) {
        // Example: tapping the first row returns list item 0 as text and 0 as index.
        String text = (String) adapter.getItem(position);

        Intent intent = new Intent();
        intent.putExtra("text", text);
        intent.putExtra("index", position);
        setResult(requestCode3, intent);

        finish();
    }

    @Override
    public boolean onItemLongClickData(View itemView, RecyclerView.ViewHolder holder, int position) {
        return false;
    }


    @Override
    public void loadData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = getIntent().getExtras().getString("title");
            ArrayList<String> list = getIntent().getExtras().getStringArrayList("list");
            requestCode3 = getIntent().getExtras().getInt("requestCode");

            setData(list);
        }

    }

}
