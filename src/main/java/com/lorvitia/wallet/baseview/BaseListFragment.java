/*
 * Fragment base for one paged RecyclerView list, built on BaseFragment with pull-to-refresh and
 * load-more always enabled. initView finds the views, lets the subclass set up the title, builds a
 * CommonAdapter over list that delegates row binding to convertData, guards item clicks and loads
 * the first page. refresh resets pageNo to 1, and loadMore increments it, before loadData. The
 * subclass delivers each page through setData. A REFRESH_LIST event on the shared event bus also
 * triggers refresh.
 */
package com.lorvitia.wallet.baseview;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import rx.functions.Action1;
import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.recyclerview.CommonAdapter;
import com.lorvitia.wallet.recyclerview.MultiItemTypeAdapter;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment extends BaseFragment {

    protected CommonAdapter adapter;
    private TitleLayout title;
    private RecyclerView recycleView;
    /**
     * Created in initView, passed to the adapter, and used to bound click positions.
     */
    protected List list;
    private RelativeLayout rlView;
    protected int pageNo = 1;
    protected int pageSize = 20;
    /**
     * True only for the load started from initView; refresh and loadMore set it false before
     * loading again.
     */
    protected boolean isShowLoading = true;

    public View getParentView() {
        return rlView;
    }

    @Override
    public void initPresenter() {
        // Subscribed after initView has already requested page 1; the subscription ends when
        // mRxManager is cleared in onDestroyView.
        mRxManager.subscribe(AppConstants.REFRESH_LIST, new Action1<String>() {
            @Override
            public void call(String s) {
                refresh();
            }
        });
    }

    @Override
    public void initView(View view) {
        rlView = (RelativeLayout) view.findViewById(R.id.rl_view);
        title = (TitleLayout) view.findViewById(androidx.media.R.id.title);
        recycleView = (RecyclerView) view.findViewById(R.id.recycleView);
        list = new ArrayList();
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        initTitle(title);
        adapter = new CommonAdapter(mContext, getItemLayoutId(), list) {
            @Override
            protected void convert(ViewHolder holder, Object o, int i) {
                BaseListFragment.this.convertData(holder, o, i);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Out-of-range positions are ignored, and long clicks on them are not consumed.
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
        recycleView.setAdapter(adapter);
        loadData();
    }

    @Override
    public void loadMore() {
        isShowLoading = false;
        // Incremented before loadData, so after page 1 the next call fetches page 2.
        pageNo++;
        loadData();
    }

    @Override
    public boolean canLoadMore() {
        return true;
    }

    protected void setBackGround(int bg) {
        // bg is a color resource id; rlView is set only once initView has run.
        rlView.setBackgroundColor(ContextCompat.getColor(mContext, bg));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setData(List list) {
        // Runs before any branch and without a null check, so the layout must contain R.id.sp.
        // Empty page 1 clears the rows and shows the empty state, and empty later pages only
        // toast. Non-empty page 1 replaces the rows, and later pages append; the loading tip is
        // not marked finished here.
        sp.onFinishFreshAndLoad();
        if (list == null || list.size() == 0) {
            if (pageNo == 1) {
                this.list.clear();
                adapter.notifyDataSetChanged();
                showEmpty();
            } else
                showShortToast(getString(R.string.no_more_data_list));
            return;
        }
        if (pageNo == 1)
            this.list.clear();
        adapter.addData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void refresh() {
        // Resets to the first page so setData replaces the rows instead of appending.
        pageNo = 1;
        isShowLoading = false;
        loadData();
    }

    public abstract void loadData();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_base_list;
    }

    public abstract void initTitle(TitleLayout titleLayout);

    public abstract int getItemLayoutId();

    public abstract void convertData(ViewHolder holder, Object o, int i);

    public abstract void onItemClickData(View view, RecyclerView.ViewHolder holder, int position);

    public abstract boolean onItemLongClickData(View view, RecyclerView.ViewHolder holder, int i);

}
