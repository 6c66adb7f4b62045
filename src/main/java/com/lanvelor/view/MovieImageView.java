/*
 * A plain ImageView with the two-argument constructor that layouts need; it adds no behaviour.
 */
package com.lanvelor.view;

import android.content.Context;
import android.util.AttributeSet;

/** The poster of the detail screen. */
public class MovieImageView extends android.widget.ImageView {
    public MovieImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
