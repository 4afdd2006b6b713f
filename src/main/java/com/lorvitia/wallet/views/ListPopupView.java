package com.lorvitia.wallet.views;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.entity.IssueRule2;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom panel listing option beans by their name in the app language. Picking one closes the
 * panel and hands its position and bean to the listener.
 */
public class ListPopupView extends BottomPanelPopup {

    public interface SelectListener {
        void setResult(int position, IssueRule2.Bean bean);
    }

    public ListPopupView(Context context, final List<IssueRule2.Bean> options, final SelectListener listener) {
        super(context, R.layout.layout_list_popup);
        View menuView = getContentView();

        List<String> names = new ArrayList<>();
        String language = BaseApplication.getInstance().getLanguage();
        for (IssueRule2.Bean bean : options) {
            names.add(localizedName(bean, language));
        }
        ListView listView = menuView.findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.item_list_popup, R.id.tv_popup_item, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                listener.setResult(position, options.get(position));
            }
        });
        menuView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * Chinese (simplified) shows getName, Spanish getNameEs, traditional Chinese getNameTw and any
     * other language getNameEn, as the screens do with the picked bean.
     */
    private static String localizedName(IssueRule2.Bean bean, String language) {
        if (language.contains("CN") || language.equals("zh")) {
            return bean.getName();
        } else if (language.contains("es")) {
            return bean.getNameEs();
        } else if (language.contains("TW")) {
            return bean.getNameTw();
        }
        return bean.getNameEn();
    }
}
