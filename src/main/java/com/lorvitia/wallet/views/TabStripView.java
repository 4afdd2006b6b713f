/*
 * Builds a row of tabs, each bound to a Fragment class, and shows that fragment in one container
 * while hiding the previous one. A tab's title is also the tag of its fragment, and mCurrentTag
 * records which tag is shown. A fragment is created by reflection the first time its tab is shown
 * and is hidden or shown after that. The host must call addTab before the view is attached,
 * because onAttachedToWindow hides every fragment and then shows the restored tab or the default
 * tab. To survive recreation, the host calls onSaveInstanceState and, before attach,
 * onRestoreInstanceState itself.
 */
package com.lorvitia.wallet.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TabStripView extends LinearLayout implements View.OnClickListener {

    /**
     * Bundle key under which the selected tab's tag is saved.
     */
    private static final String KEY_CURRENT_TAG = "com.android.core.widget.TabStripViewTag";
    private int mCurrentSelectedTab;
    private String mCurrentTag;
    /**
     * Index into mViewHolderList, not into the child views, used when no saved tag matches.
     */
    private int mDefaultSelectedTab = 0;
    private FragmentActivity mFragmentActivity;
    private int mMainContentLayoutId;
    private ColorStateList mNormalTextColor;
    private ColorStateList mSelectedTextColor;
    private List<ViewHolder> mViewHolderList;
    private String mRestoreTag;
    private float mTabTextSize;

    private OnTabSelectedListener mTabSelectListener;
    private ImageView mRedCircleIv;

    public static class TabParam {

        /**
         * A color resource id, applied as the tab background only when greater than zero.
         */
        public int backgroundColor = android.R.color.white;
        public int iconResId;
        public int iconSelectedResId;
        public int titleStringRes;
        public String title;

        public int tabViewResId;

        public TabParam(int iconResId, int iconSelectedResId, String title) {
            this.iconResId = iconResId;
            this.iconSelectedResId = iconSelectedResId;
            this.title = title;
        }

        public TabParam(int iconResId, int iconSelectedResId, int titleStringRes) {
            this.iconResId = iconResId;
            this.iconSelectedResId = iconSelectedResId;
            this.titleStringRes = titleStringRes;
        }

        public TabParam(int backgroundColor, int iconResId, int iconSelectedResId, int titleStringRes) {
            this.backgroundColor = backgroundColor;
            this.iconResId = iconResId;
            this.iconSelectedResId = iconSelectedResId;
            this.titleStringRes = titleStringRes;
        }


        public TabParam(int backgroundColor, int iconResId, int iconSelectedResId, String title) {
            this.backgroundColor = backgroundColor;
            this.iconResId = iconResId;
            this.iconSelectedResId = iconSelectedResId;
            this.title = title;
        }


    }

    public static class ViewHolder {
        /**
         * Must have a public no-argument constructor, because getFragmentInstance creates it by
         * reflection.
         */
        public Class fragmentClass;
        public int tabIndex;
        public ImageView tabIcon;
        public TextView tabTitle;
        public ImageView circleRedIcon;
        public TabParam pageParam;
        /**
         * Equals the tab title and is used as the fragment tag in the fragment manager.
         */
        public String tag;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(ViewHolder selectedTab);
    }

    public TabStripView(Context context) {
        this(context, null);
    }

    public TabStripView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabStripView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attribute indices: 0 is the content container id, 1 the selected text color, 2 the
        // normal text color and 3 the text size in pixels (0 means the size is left as it is).
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TabStripView, 0, 0);
        ColorStateList stateList = obtainStyledAttributes.getColorStateList(2);
        ColorStateList stateList2 = obtainStyledAttributes.getColorStateList(1);
        mTabTextSize = (float) obtainStyledAttributes.getDimensionPixelSize(3, 0);
        mMainContentLayoutId = obtainStyledAttributes.getResourceId(0, 0);
        if (stateList == null) {
            stateList = ContextCompat.getColorStateList(context, R.color.abc_tab_text_normal);
        }
        mNormalTextColor = stateList;
        // Without a selected color attribute, the theme's colorPrimary resource is used.
        if (stateList2 != null) {
            mSelectedTextColor = stateList2;
        } else {
            ScreenUtil.checkAppCompatTheme(context);
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            mSelectedTextColor = ContextCompat.getColorStateList(context, typedValue.resourceId);
        }
        mViewHolderList = new ArrayList<>();
    }

    /**
     * Creates a fragment for the first tab whose tag matches. It returns null when no tab matches
     * or reflection fails.
     */
    private Fragment getFragmentInstance(String str) {
        try {
            Iterator it = mViewHolderList.iterator();
            while (it.hasNext()) {
                ViewHolder holder = (ViewHolder) it.next();
                if (TextUtils.equals(str, holder.tag)) {
                    return (Fragment) Class.forName(holder.fragmentClass.getName()).newInstance();
                }
            }
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
            return null;
        } catch (ClassNotFoundException e3) {
            e3.printStackTrace();
            return null;
        }
    }

    /**
     * Hides, in one committed transaction, every fragment whose tag belongs to a registered tab
     * and is visible. After recreation the fragment manager may have restored several of them as
     * visible.
     */
    private void hideAllFragment() {
        if (mViewHolderList != null && mViewHolderList.size() != 0) {
            FragmentTransaction beginTransaction = mFragmentActivity.getSupportFragmentManager().beginTransaction();
            for (ViewHolder holder : mViewHolderList) {
                Fragment findFragmentByTag = mFragmentActivity.getSupportFragmentManager().findFragmentByTag(holder.tag);
                if (!(findFragmentByTag == null || findFragmentByTag.isHidden())) {
                    beginTransaction.hide(findFragmentByTag);
                }
            }
            beginTransaction.commit();
        }
    }

    /**
     * Returns true when str is already the current tag. Otherwise it hides the current fragment in
     * the caller's transaction, so the old fragment is hidden and the new one shown in a single
     * commit.
     */
    private boolean isFragmentShown(FragmentTransaction fragmentTransaction, String str) {
        if (TextUtils.equals(str, mCurrentTag)) {
            return true;
        }
        if (TextUtils.isEmpty(mCurrentTag)) {
            return false;
        }
        Fragment findFragmentByTag = mFragmentActivity.getSupportFragmentManager().findFragmentByTag(mCurrentTag);
        if (!(findFragmentByTag == null || findFragmentByTag.isHidden())) {
            fragmentTransaction.hide(findFragmentByTag);
        }
        return false;
    }

    /**
     * Only the previous and new tabs change their look. With duplicate titles, every tab sharing
     * the tag is changed.
     */
    private void setCurrSelectedTabByTag(String str) {
        if (!TextUtils.equals(mCurrentTag, str)) {
            for (ViewHolder holder : mViewHolderList) {
                if (TextUtils.equals(mCurrentTag, holder.tag)) {
                    holder.tabIcon.setImageResource(holder.pageParam.iconResId);
                    holder.tabTitle.setTextColor(mNormalTextColor);
                } else if (TextUtils.equals(str, holder.tag)) {
                    holder.tabIcon.setImageResource(holder.pageParam.iconSelectedResId);
                    holder.tabTitle.setTextColor(mSelectedTextColor);
                }
            }
            mCurrentTag = str;
        }
    }

    /**
     * Example: with Home current and Card tapped, Home is hidden, the icons and colors swap, Card
     * is added or shown, and mCurrentSelectedTab takes Card's index. Tapping Home again changes
     * nothing.
     */
    private void showFragment(ViewHolder holder) {
        FragmentTransaction beginTransaction = mFragmentActivity.getSupportFragmentManager().beginTransaction();
        if (!isFragmentShown(beginTransaction, holder.tag)) {
            setCurrSelectedTabByTag(holder.tag);
            beginTransaction.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out);
            Fragment findFragmentByTag = mFragmentActivity.getSupportFragmentManager().findFragmentByTag(holder.tag);
            if (findFragmentByTag == null) {
                // The first time a tab is shown, its fragment is added under its tag, so later
                // visits find it and only show it.
                beginTransaction.add(mMainContentLayoutId, getFragmentInstance(holder.tag), holder.tag);
            } else {
                beginTransaction.show(findFragmentByTag);
            }
            beginTransaction.commitAllowingStateLoss();
            mCurrentSelectedTab = holder.tabIndex;
        }
    }

    public void addTab(Class cls, TabParam param) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.abc_navi_tab_view, null);
        inflate.setFocusable(true);
        ViewHolder holder = new ViewHolder();
        // Counts registered tabs only, so a tab without both icons does not take an index, and
        // list indices can differ from child view positions.
        holder.tabIndex = mViewHolderList.size();
        holder.fragmentClass = cls;
        // The title doubles as the fragment tag. Tabs built with titleStringRes get that string as
        // their title. Two tabs with the same title resolve to the first fragment found.
        if (param.title == null && param.titleStringRes != 0) {
            param.title = getContext().getString(param.titleStringRes);
        }
        holder.tag = param.title;
        holder.pageParam = param;
        holder.tabIcon = (ImageView) inflate.findViewById(R.id.tab_icon);
        holder.tabTitle = (TextView) inflate.findViewById(R.id.tab_title);
        holder.circleRedIcon = (ImageView) inflate.findViewById(R.id.iv_red_circle);
        if (TextUtils.isEmpty(param.title)) {
            holder.tabTitle.setVisibility(GONE);
        } else {
            holder.tabTitle.setText(param.title);
        }
        if (mTabTextSize != 0.0f) {
            holder.tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);
        }
        if (mNormalTextColor != null) {
            holder.tabTitle.setTextColor(mNormalTextColor);
        }
        if (param.backgroundColor > 0) {
            inflate.setBackgroundResource(param.backgroundColor);
        }
        if (param.iconResId > 0) {
            holder.tabIcon.setImageResource(param.iconResId);
        } else {
            holder.tabIcon.setVisibility(INVISIBLE);
        }
        // A tab lacking either icon is shown but is not clickable and is not registered, so it
        // cannot be selected or given a red dot.
        if (param.iconResId > 0 && param.iconSelectedResId > 0) {
            inflate.setTag(holder);
            inflate.setForeground(ContextCompat.getDrawable(getContext(), R.drawable.ripple_nav));
            inflate.setOnClickListener(this);
            mViewHolderList.add(holder);
        }
        // Each tab fills the strip with weight 1, so all tabs share the space equally.
        addView(inflate, new LayoutParams(-1, -1, 1.0f));
    }

    public int getCurrentSelectedTab() {
        return mCurrentSelectedTab;
    }

    public List<ViewHolder> getmViewHolderList() {
        return mViewHolderList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The container id comes from the attribute at index 0 or from setFrameLayoutId.
        if (mMainContentLayoutId == 0) {
            throw new RuntimeException("mFrameLayoutId Cannot be 0");
        } else if (mViewHolderList.size() == 0) {
            throw new RuntimeException("mViewHolderList.size Cannot be 0, Please call addTab()");
        } else if (getContext() instanceof FragmentActivity) {
            mFragmentActivity = (FragmentActivity) getContext();
            hideAllFragment();
            ViewHolder holder = null;
            // mRestoreTag is cleared only when it matches a tab, so a later attach retries a tag
            // that did not match.
            if (!TextUtils.isEmpty(mRestoreTag)) {
                Iterator it = mViewHolderList.iterator();
                while (true) {
                    if (it.hasNext()) {
                        ViewHolder candidate = (ViewHolder) it.next();
                        if (TextUtils.equals(mRestoreTag, candidate.tag)) {
                            holder = candidate;
                            mRestoreTag = null;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            } else {
                holder = mViewHolderList.get(mDefaultSelectedTab);
            }
            // A saved tag that no tab has any more, such as a title in another language, falls
            // back to the default tab.
            if (holder == null) {
                holder = mViewHolderList.get(mDefaultSelectedTab);
            }
            // hideAllFragment hid the current tab's fragment too, so it must be shown again.
            if (TextUtils.equals(holder.tag, mCurrentTag)) {
                mCurrentTag = null;
            }
            showFragment(holder);
        } else {
            throw new RuntimeException("parent activity must is extends FragmentActivity");
        }
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag != null && tag instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) view.getTag();
            showFragment(holder);
            if (mTabSelectListener != null) {
                mTabSelectListener.onTabSelected(holder);
            }
        }
    }

    /**
     * Takes a Bundle, so the host must call it, and before the view is attached, because only
     * onAttachedToWindow reads mRestoreTag.
     */
    public void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            mRestoreTag = bundle.getString(KEY_CURRENT_TAG);
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        // Saves the title, not the index, so a tab whose title changes between runs is not found
        // on restore.
        bundle.putString(KEY_CURRENT_TAG, mCurrentTag);
    }

    /**
     * Uses param.title as it is and does not resolve titleStringRes. It does not change the
     * selected tab or touch any fragment already added under the old tag.
     */
    public void replaceTab(Class cls, TabParam param, int i) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.abc_navi_tab_view, null);
        inflate.setFocusable(true);
        ViewHolder holder = new ViewHolder();
        holder.tabIndex = i;
        holder.fragmentClass = cls;
        holder.tag = param.title;
        holder.pageParam = param;
        holder.tabIcon = (ImageView) inflate.findViewById(R.id.tab_icon);
        holder.tabTitle = (TextView) inflate.findViewById(R.id.tab_title);
        holder.circleRedIcon = (ImageView) inflate.findViewById(R.id.iv_red_circle);
        if (TextUtils.isEmpty(param.title)) {
            holder.tabTitle.setVisibility(GONE);
        } else {
            holder.tabTitle.setText(param.title);
        }
        if (mTabTextSize != 0.0f) {
            holder.tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);
        }
        if (mNormalTextColor != null) {
            holder.tabTitle.setTextColor(mNormalTextColor);
        }
        if (param.backgroundColor > 0) {
            inflate.setBackgroundResource(param.backgroundColor);
        }
        if (param.iconResId > 0) {
            holder.tabIcon.setImageResource(param.iconResId);
        } else {
            holder.tabIcon.setVisibility(INVISIBLE);
        }
        // If the new tab lacks either icon, the list keeps the old holder while the old view is
        // still removed below.
        if (param.iconResId > 0 && param.iconSelectedResId > 0) {
            inflate.setTag(holder);
            inflate.setForeground(ContextCompat.getDrawable(getContext(), R.drawable.ripple_nav));
            inflate.setOnClickListener(this);
            mViewHolderList.set(i, holder);
        }
        // The tab at index i is replaced in place.
        removeViewAt(i);
        addView(inflate, i, new LayoutParams(-1, -1, 1.0f));
    }

    /**
     * Out-of-range indices are ignored, and the tab select listener is not notified.
     */
    public void setCurrentSelectedTab(int i) {
        if (i >= 0 && i < mViewHolderList.size()) {
            showFragment(mViewHolderList.get(i));
        }
    }

    /**
     * The range is checked against the tabs added so far, so call this after addTab or the value
     * is ignored.
     */
    public void setDefaultSelectedTab(int i) {
        if (i >= 0 && i < mViewHolderList.size()) {
            mDefaultSelectedTab = i;
        }
    }

    /**
     * Must be non-zero before the view is attached.
     */
    public void setFrameLayoutId(int i) {
        mMainContentLayoutId = i;
    }

    /**
     * visibility takes View values such as VISIBLE or GONE, and the index counts registered tabs
     * only.
     */
    public void setRedCircle(int tabIndex, int visibility) {
        if (tabIndex >= 0 && tabIndex < mViewHolderList.size()) {
            mViewHolderList.get(tabIndex).circleRedIcon.setVisibility(visibility);
        }
    }

    /**
     * Applies only to tabs selected from now on; the current tab keeps its color until it is
     * selected again.
     */
    public void setSelectedTabTextColor(int i) {
        mSelectedTextColor = ColorStateList.valueOf(i);
    }

    public void setSelectedTabTextColor(ColorStateList colorStateList) {
        mSelectedTextColor = colorStateList;
    }

    public void setTabSelectListener(OnTabSelectedListener listener) {
        mTabSelectListener = listener;
    }

    /**
     * addTab applies the normal color when it creates a tab, so existing tabs change only when
     * they are deselected.
     */
    public void setTabTextColor(int i) {
        mNormalTextColor = ColorStateList.valueOf(i);
    }

    public void setTabTextColor(ColorStateList colorStateList) {
        mNormalTextColor = colorStateList;
    }
}
