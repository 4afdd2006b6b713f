package com.lorvitia.wallet.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Colours two phrases inside a text and makes each clickable.
 */
public class SpannalbeStringUtils {

    /**
     * The first occurrence of text1 gets color1 and span2, the first occurrence of text2 gets
     * color2 and span1: the screens hand over the second phrase's link first. A phrase not found
     * in the text is left plain. The TextView needs LinkMovementMethod for the spans' onClick to
     * fire.
     */
    public static SpannableStringBuilder setTextColor(String text, int color1, String text1,
                                                      int color2, String text2,
                                                      ClickableSpan span1, ClickableSpan span2) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start1 = text.indexOf(text1);
        if (start1 >= 0) {
            int end1 = start1 + text1.length();
            builder.setSpan(span2, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(color1), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int start2 = text.indexOf(text2);
        if (start2 >= 0) {
            int end2 = start2 + text2.length();
            builder.setSpan(span1, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(color2), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
