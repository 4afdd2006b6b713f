/*
 * Turns AppBarLayout offset callbacks into three states and calls onStateChanged only when the
 * state changes. Offset 0 counts as expanded, an absolute offset at or past the total scroll range
 * as collapsed, and anything in between as idle. The state starts as IDLE, so a first offset in
 * the middle range fires no callback.
 */
package ui.appbar;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {
    private State state = State.IDLE;

    @Override
    public final void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
        if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State AppBarState);

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
