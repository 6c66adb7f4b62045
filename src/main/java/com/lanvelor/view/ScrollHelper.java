/*
 * Holds the scroll-then-wait helper and its stop listener.
 */
package com.lanvelor.view;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollHelper {
    public interface OnScrollStopListener {
        void onStop();
    }

    /**
     * Scrolls smoothly to position and tells listener once the list has stopped, looking again
     * each frame while it still moves.
     */
    public static void scrollAndStop(RecyclerView recyclerView, int position, OnScrollStopListener listener) {
        recyclerView.smoothScrollToPosition(position);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Either flag keeps the check waiting, so onStop runs once, after the smooth
                // scroller and any other scrolling have both ended. A list that never moves gets
                // onStop on the first check.
                if (recyclerView.getLayoutManager().isSmoothScrolling() || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.postDelayed(this, 16);
                } else {
                    listener.onStop();
                }
            }
        });
    }
}
