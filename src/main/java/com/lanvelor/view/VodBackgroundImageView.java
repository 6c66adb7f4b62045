/*
 * Downloads a picture on a new thread for each call and sets it on the view through post, because
 * views may only change on the main thread.
 */
package com.lanvelor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/** The background picture of the detail screen, loaded from its address. */
public class VodBackgroundImageView extends ImageView {
    public VodBackgroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the picture off the main thread and shows it; a picture that fails to load leaves the view as it is. */
    public void loadImage(String url) {
        // Calls do not cancel each other: when two loads are under way, the one that finishes last
        // is shown.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                post(() -> setImageBitmap(bitmap));
            } catch (Exception ignored) {
            }
        }).start();
    }
}
