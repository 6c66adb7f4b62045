package com.lanvelor.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollHelper {
    public interface OnScrollStopListener {
        void onStop();
    }

    /**
     * Scrolls smoothly to position and tells listener once, when the list has stopped: at the end
     * of the scroll, or at the next frame when there was nothing to scroll.
     */
    public static void scrollAndStop(RecyclerView recyclerView, int position, OnScrollStopListener listener) {
        RecyclerView.OnScrollListener stopWatcher = new RecyclerView.OnScrollListener() {
            private boolean stopped;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !stopped) {
                    stopped = true;
                    view.removeOnScrollListener(this);
                    listener.onStop();
                }
            }
        };
        recyclerView.addOnScrollListener(stopWatcher);
        recyclerView.smoothScrollToPosition(position);
        recyclerView.post(() -> {
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                stopWatcher.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
            }
        });
    }
}
