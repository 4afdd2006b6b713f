// Stand-in for BaseFooter of SpringView (com.liaoinstan.springview), which no package registry
// serves: the view shown below the content while it is pulled up, told how the pull goes.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

public abstract class BaseFooter extends LinearLayout {

    protected BaseFooter(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * The pull has gone past (true) or back below (false) the height that starts loading more.
     */
    public abstract void onLimitDes(boolean beyondLimit);

    /**
     * Loading more has started.
     */
    public abstract void onStartAnim();

    /**
     * Loading has ended and the footer goes away.
     */
    public abstract void onFinishAnim();
}
