/*
 * Subclasses are registered on the default EventBus from onCreate until onDestroy, so their
 * @Subscribe methods receive events only in that span. showLoading adds one ProgressBar to the
 * window's content frame the first time it runs and afterwards only changes its visibility.
 */
package com.lanvelor.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lanvelor.util.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * An activity that receives its @Subscribe events while it lives, with a loading indicator over
 * its content.
 */
public class BaseActivity extends Activity {
    protected Context context;
    protected Logger logger = new Logger(getClass().getSimpleName());
    private ProgressBar loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // EventBus throws when it registers a class with no @Subscribe methods, so every subclass
        // needs at least one.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void showLoading() {
        if (loadingView == null) {
            // Created on first use and centred over the content; later calls reuse the same view.
            loadingView = new ProgressBar(this);
            ((ViewGroup) findViewById(android.R.id.content)).addView(loadingView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        // Before any showLoading there is no view, so this call does nothing.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
