/*
 * Shows the certificate rules passed in the launching intent and lets the user toggle each one. It
 * forwards to MineCertificateInfoIdActivity only once at least the required number is selected.
 * The adapter shares the same list object, so each toggle changes the rule objects that are later
 * serialised under "rulesList". The next screen works through the selected rules in that list.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.adapters.CertAuthAdapter;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CertStatus;
import com.lorvitia.wallet.recyclerview.MultiItemTypeAdapter;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.views.TitleLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 证件认证
 */

public class MineCertificateAuthActivity extends BaseActivity{
    TitleLayout titleLayout;
    TextView tipView;
    RecyclerView recyclerView;
    Button okButton;

    /**
     * Holds the required count as a string and parses it on submit. It stays "1" when the activity
     * starts without extras.
     */
    private String certNumber = "1",name;
    CertAuthAdapter adapter;
    private List<CertStatus.RulesListBean> rulesList = new ArrayList<>();

    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                checkSelectedRules();
                break;
        }
    }

    /**
     * Counts selected rules against the required number. For example, with certNumber "2" and one
     * rule selected, 1 < 2, so a snackbar asks the user to select 2.
     */
    private void checkSelectedRules() {
        int certNum = Integer.parseInt(certNumber);
        int num = 0;
        for (int i = 0; i < rulesList.size(); i++) {
            boolean selected = this.rulesList.get(i).isSelected();
            if (selected) {
                num++;
            }
        }
        if (num >= certNum) {//选择证件数量达到所需数量时才可提交
            // The launching extras are passed on together with the updated list, so the next
            // screen also receives certNumber and name.
            Bundle bundle = getIntent().getExtras();
            bundle.putSerializable("rulesList", (Serializable) this.rulesList);
            navigateTo(MineCertificateInfoIdActivity.class, bundle);
        } else {
            String hintmsg = getString(R.string.select_at) + certNum + getString(R.string.select_at2);
            SnackBarUtils.Short(okButton, hintmsg).show();
        }
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_certificate_auth;
    }

    @Override
    public void initView() {


    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(androidx.media.R.id.title);
        tipView = findViewById(R.id.tip);
        recyclerView = findViewById(R.id.lv);
        okButton = findViewById(R.id.btn_ok);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            certNumber = bundle.getString("certNumber");
            name = bundle.getString("name", "");
            // The rules arrive under "RulesListBean" but leave under "rulesList", which is the key
            // the info screen reads.
            rulesList = (List<CertStatus.RulesListBean>) bundle.getSerializable("RulesListBean");

            String hintmsg = certNumber;
            tipView.setText(hintmsg);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(baseContext));
        // The adapter gets the same list reference, so the toggles below are what it renders.
        adapter = new CertAuthAdapter(baseContext,rulesList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Flips only the tapped rule and redraws just that row.
                if (rulesList.get(position).isSelected()) {
                    rulesList.get(position).setSelected(false);
                } else {
                    rulesList.get(position).setSelected(true);
                }
                adapter.notifyItemChanged(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        okButton.setOnClickListener(this::onClick);

    }
}
