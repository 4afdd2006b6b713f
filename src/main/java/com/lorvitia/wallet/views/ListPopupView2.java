package com.lorvitia.wallet.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.lorvitia.cardwiser.R;

import java.util.List;

/**
 * A bottom panel listing texts. Picking one closes the panel and hands its position and text to
 * the listener.
 */
public class ListPopupView2 extends PopupWindow implements View.OnClickListener {

    public interface SelectListener {
        void setResult(int position, String value);
    }

    public ListPopupView2(Context context, final List<String> items, final SelectListener listener) {
        super(context);
        View menuView = LayoutInflater.from(context).inflate(R.layout.layout_list_popup, null);
        // A tap on the gray area around the panel reaches the root and closes the popup.
        menuView.setOnClickListener(this);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setContentView(menuView);
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.alpha_gray));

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

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
