/*
 * Activity base for one paged RecyclerView list in R.layout.activity_base_list. initData finds the
 * views and lets the subclass set up the title. It then builds a CommonAdapter over list that
 * delegates row binding to convertData, guards item clicks, and calls loadData for the first page.
 * Refresh resets pageNo to 1 and load-more increments it before calling loadData again. The
 * subclass hands each page to setData, which replaces the contents on page 1 and appends on later
 * pages.
 */
package com.lorvitia.wallet.baseview;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.recyclerview.CommonAdapter;
import com.lorvitia.wallet.recyclerview.MultiItemTypeAdapter;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListActivity extends BaseActivity {
    private RelativeLayout rlView;
    private TitleLayout titleLayout;
    RecyclerView recyclerView;
    protected CommonAdapter adapter;
    /**
     * Created in initData, passed to the adapter, and used to bound click positions.
     */
    protected List list;
    /**
     * One-based page counter that loadData reads to decide which page to fetch; pageSize is
     * offered to subclasses for the same request.
     */
    protected int pageNo = 1;
    protected int pageSize = 20;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_list;
    }

    @Override
    public void initView() {
    }

    @Override
    protected void onRefreshData() {
        pageNo = 1;
        loadData();
    }

    /**
     * bg is a color resource id; rlView exists only after initData.
     */
    protected void setBackGround(int bg) {
        rlView.setBackgroundColor(ContextCompat.getColor(baseContext, bg));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        rlView = (RelativeLayout) findViewById(R.id.rl_view);
        titleLayout = (TitleLayout) findViewById(androidx.media.R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        initTitle(titleLayout);

        list = new ArrayList();
        recyclerView.setLayoutManager(new LinearLayoutManager(baseContext));
        adapter = new CommonAdapter(baseContext, getItemLayoutId(), list) {
            @Override
            protected void convert(ViewHolder holder, Object model, int postion) {
                BaseListActivity.this.convertData(holder, model, postion);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Positions outside 0 to list.size()-1, such as -1 for a holder no longer bound,
                // are ignored; long clicks on them return false and are not consumed.
                if (position >= 0 && position < list.size()) {
                    onItemClickData(view, holder, position);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (position >= 0 && position < list.size()) {
                    return onItemLongClickData(view, holder, position);
                }
                return false;
            }
        });

        recyclerView.setAdapter(adapter);
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Incremented before loading, so after page 1 the first load-more asks loadData for page
        // 2.
        pageNo++;
        loadData();
    }

    @Override
    public boolean enableLoadMore() {
        return true;
    }

    /**
     * Empty result on page 1: the list is cleared and the empty state is shown. Empty result on a
     * later page: only a "no more data" toast. Both stop the SpringView. A non-empty page 1 clears
     * old rows before appending, and a later page appends; for example, pages of 20 and 5 items
     * give 25 rows.
     */
    public void setData(List list) {
        if (list == null || list.size() == 0) {
            if (pageNo == 1) {
                this.list.clear();
                adapter.notifyDataSetChanged();
                showEmpty();
            } else
                showShortToast(getString(R.string.no_more_data_list));
            if (springView != null) springView.onFinishFreshAndLoad();
            return;
        }
        if (pageNo == 1)
            this.list.clear();
        adapter.addData(list);
        adapter.notifyDataSetChanged();
        stopLoading();
    }

    public abstract void loadData();

    public abstract void initTitle(TitleLayout titleLayout);

    public abstract int getItemLayoutId();

    public abstract void convertData(ViewHolder holder, Object o, int i);

    public abstract void onItemClickData(View view, RecyclerView.ViewHolder holder, int position);

    public abstract boolean onItemLongClickData(View view, RecyclerView.ViewHolder holder, int i);

}
