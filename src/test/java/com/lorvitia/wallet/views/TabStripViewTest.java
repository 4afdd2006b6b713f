package com.lorvitia.wallet.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvitia.cardwiser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tab bar puts its tab's fragment into the content container, under the tab's title. */
@RunWith(RobolectricTestRunner.class)
public class TabStripViewTest {

    public static class Page extends Fragment {
    }

    /** A tab bar whose pages go into a container that root holds beside it. */
    private static TabStripView tabBarIn(LinearLayout root) {
        FrameLayout content = new FrameLayout(root.getContext());
        content.setId(R.id.title);
        root.addView(content);
        return new TabStripView(root.getContext(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.navContentLayoutId, "@id/title")
                .addAttribute(R.attr.navTextSelectedColor, "#FF0044FF").build());
    }

    @Test
    public void titleFromAStringResourceNamesTheShownPageWhichStaysShownOnReattach() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        TabStripView tabs = tabBarIn(root);
        tabs.addTab(Page.class, new TabStripView.TabParam(R.mipmap.ic_finger_close, R.mipmap.ic_finger_open, R.string.regist_ys));
        root.addView(tabs);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        String title = activity.getString(R.string.regist_ys);
        assertEquals(title, tabs.getmViewHolderList().get(0).tabTitle.getText().toString());
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag(title);
        assertNotNull(page);

        root.removeView(tabs);
        root.addView(tabs);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isHidden());
    }

    @Test
    public void savedTitleOfNoTabOpensTheDefaultTabAndReplaceTabSwapsTheGivenTab() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        TabStripView tabs = tabBarIn(root);
        tabs.addTab(Page.class, new TabStripView.TabParam(R.mipmap.ic_finger_close, R.mipmap.ic_finger_open, "Home"));
        tabs.addTab(Page.class, new TabStripView.TabParam(R.mipmap.ic_finger_close, R.mipmap.ic_finger_open, "Cards"));
        Bundle saved = new Bundle();
        saved.putString("com.android.core.widget.TabStripViewTag", "Accueil");
        tabs.onRestoreInstanceState(saved);
        root.addView(tabs);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Home"));

        tabs.replaceTab(Page.class, new TabStripView.TabParam(R.mipmap.ic_finger_close, R.mipmap.ic_finger_open, "Wallet"), 1);
        assertEquals(2, tabs.getChildCount());
        assertEquals(2, tabs.getmViewHolderList().size());
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Wallet"));
        assertEquals(1, tabs.getCurrentSelectedTab());
    }
}
