/*
 * Shared helpers: one date pattern and a conversion from dp to pixels.
 */
package com.lanvelor.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CommonUtils {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);

    public static int dpToPx(Context context, int dp) {
        // Scales by the screen density and rounds, so 10 dp at density 1.5 gives 15 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
