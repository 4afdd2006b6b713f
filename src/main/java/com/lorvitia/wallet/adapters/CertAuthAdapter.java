/*
 * Binds each CertStatus.RulesListBean into an item_cert_auth row through CommonAdapter. The row
 * shows the certificate name and checks the ck_id box to match isSelected.
 */
package com.lorvitia.wallet.adapters;

import android.content.Context;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.CertStatus;
import com.lorvitia.wallet.recyclerview.CommonAdapter;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 认证状态 adapter
 */
public class CertAuthAdapter extends CommonAdapter<CertStatus.RulesListBean> {

    public CertAuthAdapter(Context context, List<CertStatus.RulesListBean> lists) {
        super(context, R.layout.item_cert_auth, lists);
    }

    @Override
    protected void convert(ViewHolder viewHolder, CertStatus.RulesListBean rulesListBean, int position) {

        // Concatenating with "" turns a null name into the text "null" rather than passing null to
        // setText.
        viewHolder.setText(R.id.name, rulesListBean.getCertName() + "");

        // Both branches set the box explicitly, so a recycled row never keeps the previous item's
        // checked state.
        if (rulesListBean.isSelected()) {
            viewHolder.setChecked(R.id.ck_id, true);
        } else {
            viewHolder.setChecked(R.id.ck_id, false);
        }

    }
}
