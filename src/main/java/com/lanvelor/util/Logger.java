/*
 * A thin wrapper over android.util.Log that fixes the tag at construction; log does the same as d.
 */
package com.lanvelor.util;

import android.util.Log;

/** Debug logging under one tag. */
public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void log(String message) {
        d(message);
    }

    public void d(String message) {
        Log.d(tag, message);
    }

    public void i(String message) {
        Log.i(tag, message);
    }
}
