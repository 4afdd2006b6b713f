package com.lorvitia.wallet.views;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvitia.cardwiser.R;

import java.util.List;

/**
 * A bottom panel listing texts. Picking one closes the panel and hands its position and text to
 * the listener.
 */
public class ListPopupView2 extends BottomPanelPopup {

    public interface SelectListener {
        void setResult(int position, String value);
    }

    public ListPopupView2(Context context, final List<String> items, final SelectListener listener) {
        super(context, R.layout.layout_list_popup);
        View menuView = getContentView();

        ListView listView = menuView.findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.item_list_popup, R.id.tv_popup_item, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                listener.setResult(position, items.get(position));
            }
        });
        menuView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }
}
