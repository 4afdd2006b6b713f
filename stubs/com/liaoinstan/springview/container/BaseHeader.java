// Stand-in for BaseHeader of SpringView (com.liaoinstan.springview), which no package registry
// serves: the view shown above the content while it is pulled down, told how the pull goes.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

public abstract class BaseHeader extends LinearLayout {

    protected BaseHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * The pull has gone past (true) or back above (false) the height that starts a refresh.
     */
    public abstract void onLimitDes(boolean beyondLimit);

    /**
     * The refresh has started.
     */
    public abstract void onStartAnim();

    /**
     * The refresh has ended and the header goes away.
     */
    public abstract void onFinishAnim();
}
