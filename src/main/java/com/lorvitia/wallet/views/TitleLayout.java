package com.lorvitia.wallet.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvitia.cardwiser.R;

/**
 * Title bar at the top of a screen: a back button, a centred title and an optional right button
 * that is either an icon or a text. The title can be given in XML with android:text. Until
 * setOnBackButtonClickListener replaces it, the back button finishes the activity that holds the
 * bar.
 */
public class TitleLayout extends RelativeLayout {
    private ImageView backButton;
    private TextView titleText;
    private ImageView rightButton;
    private TextView rightText;

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_title, this, true);
        backButton = findViewById(R.id.bar_back);
        titleText = findViewById(R.id.bar_title);
        rightButton = findViewById(R.id.bar_right_icon);
        rightText = findViewById(R.id.bar_right_text);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence title = a.getText(0);
            a.recycle();
            if (title != null) {
                titleText.setText(title);
            }
        }

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar's context may wrap the activity, as with a theme set on the bar. Without
                // an activity behind it the default back does nothing.
                Context context = getContext();
                while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public String getTitle() {
        return titleText.getText().toString();
    }

    /**
     * colorRes is a colour resource id, resolved against the given context.
     */
    public void setTitleColor(Context context, int colorRes) {
        titleText.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public void setBackButton(int drawableRes) {
        backButton.setImageResource(drawableRes);
    }

    public void setBackButtonVisibility(boolean visible) {
        backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the default back action, so the activity is no longer finished unless the listener
     * does it.
     */
    public void setOnBackButtonClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    /**
     * Shows an icon on the right. It replaces a right text set earlier.
     */
    public void setRightButton(int drawableRes, OnClickListener listener) {
        rightText.setVisibility(View.GONE);
        rightButton.setImageResource(drawableRes);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(listener);
    }

    /**
     * Shows a text on the right. It replaces a right icon set earlier.
     */
    public void setRightButton(String text, OnClickListener listener) {
        rightButton.setVisibility(View.GONE);
        rightText.setText(text);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(listener);
    }

    /**
     * The right icon view, also before setRightButton has shown it.
     */
    public ImageView getRightButton() {
        return rightButton;
    }
}
