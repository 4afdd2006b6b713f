// Stand-in for SpringView (com.liaoinstan.springview), a pull-to-refresh container, which no
// package registry serves. It does the same job in the plainest way: its first child is the
// content; when the content is at its top (or bottom) a vertical drag pulls it down (or up) with
// the header (or footer) following it, and letting go past the header's (footer's) height calls
// the listener's onRefresh (onLoadmore) and holds the header (footer) in view until
// onFinishFreshAndLoad.
package com.liaoinstan.springview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.liaoinstan.springview.container.BaseFooter;
import com.liaoinstan.springview.container.BaseHeader;

public class SpringView extends FrameLayout {

    /**
     * How the header moves: FOLLOW moves it together with the content.
     */
    public enum Type {
        FOLLOW
    }

    /**
     * Which pulls are allowed: TOP only the pull down, BOTH also the pull up.
     */
    public enum Give {
        BOTH, TOP
    }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final int touchSlop;
    private View content;
    private BaseHeader header;
    private BaseFooter footer;
    private OnFreshListener listener;
    private Type type = Type.FOLLOW;
    private Give give = Give.BOTH;
    private boolean enable = true;
    private int state = IDLE;
    private float offset;
    private float downY;
    private float lastY;
    private boolean beyondLimit;
    private ValueAnimator animator;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setGive(Give give) {
        this.give = give;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(BaseHeader header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setFooter(BaseFooter footer) {
        if (this.footer != null) {
            removeView(this.footer);
        }
        this.footer = footer;
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Ends a refresh or load started by a pull: the header or footer slides away.
     */
    public void onFinishFreshAndLoad() {
        if (state == REFRESHING && header != null) {
            header.onFinishAnim();
        } else if (state == LOADING && footer != null) {
            footer.onFinishAnim();
        }
        state = IDLE;
        animateTo(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enable || content == null || state != IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()))) {
                    lastY = ev.getY();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enable || content == null || state != IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                return canPullDown() || canPullUp();
            case MotionEvent.ACTION_MOVE:
                // The content moves half as far as the finger, at most a third of this view.
                float max = getHeight() / 3f;
                offset += (ev.getY() - lastY) / 2f;
                offset = Math.max(canPullUp() ? -max : 0, Math.min(canPullDown() ? max : 0, offset));
                lastY = ev.getY();
                applyOffset();
                updateLimit();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    private boolean canPullDown() {
        return header != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return footer != null && give == Give.BOTH && !content.canScrollVertically(1);
    }

    private void updateLimit() {
        boolean beyond = offset > 0 ? header != null && offset >= header.getHeight()
                : footer != null && offset < 0 && -offset >= footer.getHeight();
        if (beyond != beyondLimit) {
            beyondLimit = beyond;
            if (offset > 0 && header != null) {
                header.onLimitDes(beyond);
            } else if (offset < 0 && footer != null) {
                footer.onLimitDes(beyond);
            }
        }
    }

    private void release() {
        beyondLimit = false;
        if (header != null && offset > 0 && offset >= header.getHeight()) {
            state = REFRESHING;
            header.onStartAnim();
            animateTo(header.getHeight());
            if (listener != null) {
                listener.onRefresh();
            }
        } else if (footer != null && offset < 0 && -offset >= footer.getHeight()) {
            state = LOADING;
            footer.onStartAnim();
            animateTo(-footer.getHeight());
            if (listener != null) {
                listener.onLoadmore();
            }
        } else {
            animateTo(0);
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            offset = (float) animation.getAnimatedValue();
            applyOffset();
        });
        animator.start();
    }

    private void applyOffset() {
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (header != null) {
            header.setTranslationY(offset - header.getHeight());
        }
        if (footer != null) {
            footer.setTranslationY(offset + footer.getHeight());
        }
    }
}
