/*
 * Shows a credit quota: on opening it requests quota data for the account string in loadQuota. It
 * fills the available and fixed amounts, each prefixed with the currency symbol. It then draws a
 * two-slice pie chart of used against available quota.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.QuotaBean;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.components.Description;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class CreditAvailableActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private TextView availableText;
    private PieChart pieChart;
    private TextView fixedText;

    @Override
    protected void onRefreshData() {

    }

    private void loadQuota() {
        // The failure callback is empty, so on an error the two amount views keep whatever text
        // the layout gives them and no chart is drawn.
        RxHelper.addSubscription(AppModel.getDefault().creditQuota("6220179900000715")
                .compose(RxSchedulers.ioToMain()).subscribe(new RxHandleSubscriber<QuotaBean>(baseContext,true){
                    @Override
                    protected void onFailure(String code, String message) {

                    }

                    @Override
                    protected void onSuccess(QuotaBean data) {
                     // The symbol from StringUtil.getCurSymbol is joined directly to the quota
                     // value as returned, with no formatting of digits.
                     availableText.setText(StringUtil.getCurSymbol(data.getData().getCurr())+data.getData().getAvailableQuota());
                     fixedText.setText(StringUtil.getCurSymbol(data.getData().getCurr())+data.getData().getFixedQuota());
                     drawChart(data);

                    }
                }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_available_credit;
    }

    @Override
    public void initView() {

    }

    /**
     * Used quota is total minus available; e.g. total 1000 and available 250 give slices of 750
     * and 250. Entry order sets the colours: the first, used, gets colorAccent and the second,
     * available, gets blue_light.
     */
    private void drawChart(QuotaBean data) {
        double available = data.getData().getAvailableQuota();
        double balance = data.getData().getTotalQuota()-available;
        List<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry((float)balance));
        entries.add(new PieEntry((float)available));
        PieDataSet dataSet = new PieDataSet( entries,"");
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(getResources().getColor(R.color.colorAccent));
        colors.add(getResources().getColor(R.color.blue_light));
        dataSet.setColors(colors);
        PieData pieData = new PieData(dataSet);
        pieData.setDrawValues(false);
        pieData.setValueTextSize(12f);
        Description description=new Description();
        // A blank description text keeps the chart free of a caption, and the legend is switched
        // off below, so only the two coloured slices show.
        description.setText("");
        pieChart.setDescription(description);
        pieChart.setTransparentCircleRadius(0f);
        pieChart.getLegend().setEnabled(false);
        pieChart.setRotationEnabled(false);
        // With rotation and touch off, the chart is a static picture.
        pieChart.setTouchEnabled(false);
        pieChart.setData(pieData);
        pieChart.invalidate();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(R.id.title);
        availableText=(TextView) findViewById(R.id.tv_available);
        pieChart=(PieChart) findViewById(R.id.pie_chart);
       fixedText =(TextView) findViewById(R.id.tv_fixed_amount);
        // The quota request starts only after every view is found, because onSuccess writes
        // straight into them.
        loadQuota();
    }
}
