/*
 * Offers a fixed set of language rows and turns a tap on one into a call to changeLanguage with
 * that language's code. initData binds the seven rows, gives the title a close icon as its back
 * button, and routes every row's click to onClick. onClick maps the tapped view's id to a code.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.views.TitleLayout;

public class SelectLanguageActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private LinearLayout englishLayout;
    private LinearLayout chineseSimplifiedLayout;
    private LinearLayout chineseTraditionalLayout;
    private LinearLayout japaneseLayout;
    private LinearLayout thaiLayout;
    private LinearLayout vietnameseLayout;
    private LinearLayout spanishLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_language;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The title is set up only here, where it gets the close icon; the rows take the click
        // listeners that follow.
        titleLayout = (TitleLayout) findViewById(R.id.title);
        englishLayout = (LinearLayout) findViewById(R.id.english);
        chineseSimplifiedLayout = (LinearLayout) findViewById(R.id.chinese_simplified);
        chineseTraditionalLayout = (LinearLayout) findViewById(R.id.chinese_traditional);
        japaneseLayout = (LinearLayout) findViewById(R.id.japanese);
        thaiLayout = (LinearLayout) findViewById(R.id.thai);
        vietnameseLayout = (LinearLayout) findViewById(R.id.vietnamese);
        spanishLayout = (LinearLayout) findViewById(R.id.spanish);
        titleLayout.setBackButton(R.drawable.ic_close);
        //设置事件监听
        englishLayout.setOnClickListener(this::onClick);
        chineseSimplifiedLayout.setOnClickListener(this::onClick);
        chineseTraditionalLayout.setOnClickListener(this::onClick);
        spanishLayout.setOnClickListener(this::onClick);
        thaiLayout.setOnClickListener(this::onClick);
        vietnameseLayout.setOnClickListener(this::onClick);
        japaneseLayout.setOnClickListener(this::onClick);
    }



    @Override
    protected void onRefreshData() {

    }

    /**
     * Maps each row id to a code: "en", "zh_CN", "zh_TW", "ja", "th", "vi" or "es". The two
     * Chinese variants carry a region after an underscore, while the rest are bare language codes.
     * An id not listed here does nothing.
     */
    public void onClick(View v){
        switch (v.getId()){
            case R.id.english:
                changeLanguage("en");
                break;
            case R.id.chinese_simplified:
                changeLanguage("zh_CN");
                break;
            case R.id.chinese_traditional:
                changeLanguage("zh_TW");
                break;
            case R.id.japanese:
                changeLanguage("ja");
                break;
            case R.id.thai:
                changeLanguage("th");
                break;
            case R.id.vietnamese:
                changeLanguage("vi");
                break;
            case R.id.spanish:
                changeLanguage("es");
                break;
        }
    }
}
