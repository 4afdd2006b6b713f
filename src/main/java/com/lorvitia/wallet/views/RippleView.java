package com.lorvitia.wallet.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lorvitia.cardwiser.R;

/**
 * Rings that keep spreading out from the centre and fade as they grow, as a "hold the card here"
 * sign. It animates while it is visible and attached.
 */
public class RippleView extends View {
    private static final int RING_COUNT = 3;
    private static final long PERIOD_MS = 2400;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RippleView(Context context) {
        super(context);
        init(context);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        long now = SystemClock.uptimeMillis();
        // The rings are spread evenly over one period, so one starts as another fades out.
        for (int i = 0; i < RING_COUNT; i++) {
            float progress = ((now + i * PERIOD_MS / RING_COUNT) % PERIOD_MS) / (float) PERIOD_MS;
            paint.setAlpha((int) (255 * (1 - progress) * 0.6f));
            canvas.drawCircle(cx, cy, maxRadius * progress, paint);
        }
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
