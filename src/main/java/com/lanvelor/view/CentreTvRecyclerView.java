/*
 * Key events pass through dispatchKeyEvent in a fixed order: the page listener, then the row
 * listener, then normal RecyclerView handling, then the page listener's onKeyAfter. Focus changes
 * go through requestChildFocus, which tells the page listener the new position and then scrolls.
 * Horizontal scrolling reports its offset to the row listener. Besides the two listeners,
 * shouldMoveIndex is the only state, and it is read on every focus change.
 */
package com.lanvelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView for the remote. Key events go first to the intercept listener of the page
 * (app.ui.listener) or of the row (basic.app.callback); true from them consumes the event.
 * From the position set by setShouldMoveIndex on, the focused item is kept in the centre;
 * below it the list stays at its top.
 */
public class CentreTvRecyclerView extends RecyclerView {
    private app.ui.listener.KeyInterceptListener pageListener;
    private basic.app.callback.KeyInterceptListener rowListener;
    /**
     * Integer.MAX_VALUE until it is set, so by default the list never centres an item and never
     * snaps back to the top.
     */
    private int shouldMoveIndex = Integer.MAX_VALUE;

    public CentreTvRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInterceptListener(app.ui.listener.KeyInterceptListener listener) {
        pageListener = listener;
    }

    public void setOnInterceptListener(basic.app.callback.KeyInterceptListener listener) {
        rowListener = listener;
    }

    public void setShouldMoveIndex(int index) {
        shouldMoveIndex = index;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (pageListener != null && pageListener.onKeyIntercept(event)) {
            return true;
        }
        // The row listener sees ACTION_DOWN through onKeyDown and every other action through
        // onKeyUp.
        if (rowListener != null && (event.getAction() == KeyEvent.ACTION_DOWN ? rowListener.onKeyDown(event) : rowListener.onKeyUp(event))) {
            return true;
        }
        boolean handled = super.dispatchKeyEvent(event);
        if (pageListener != null) {
            // Or-ed in after normal handling, so onKeyAfter always runs and can only add to
            // handled.
            handled |= pageListener.onKeyAfter(event);
        }
        return handled;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Can be -1 when the child has no adapter position, which stays below any shouldMoveIndex
        // of 0 or more.
        int position = getChildAdapterPosition(child);
        if (pageListener != null) {
            pageListener.onKeyBefore(position);
        }
        if (position >= shouldMoveIndex) {
            // Moves the child's middle to the list's middle: with top 300, bottom 500 and height
            // 600, (800 - 600) / 2 scrolls 100 px down.
            smoothScrollBy(0, (child.getTop() + child.getBottom() - getHeight()) / 2);
        } else if (shouldMoveIndex != Integer.MAX_VALUE && canScrollVertically(-1)) {
            smoothScrollToPosition(0);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Vertical scrolls are not reported, and the value passed on is the total horizontal
        // offset, not dx.
        if (rowListener != null && dx != 0) {
            rowListener.onPositionChanged(computeHorizontalScrollOffset());
        }
    }

    /** The adapter position of the focused item, or -1. */
    public int getCurFocusViewIndex() {
        View focused = getFocusedChild();
        return focused == null ? -1 : getChildAdapterPosition(focused);
    }

    public void scrollToItem(int position) {
        scrollToPosition(position);
    }

    public void scrollToIndex(int position) {
        scrollToPosition(position);
    }

    /** Scrolls a horizontal row so that the item at position stands in its middle. */
    public void scrollToCenter(int position) {
        View child = getLayoutManager().findViewByPosition(position);
        // A child that is not laid out counts as width 0, which puts the item's left edge at the
        // middle. A list 1000 wide with a child 200 wide gives an offset of 400. This needs a
        // LinearLayoutManager.
        int width = child == null ? 0 : child.getWidth();
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, (getWidth() - width) / 2);
    }

    public void scrollToPositionAndStop(int position, ScrollHelper.OnScrollStopListener listener) {
        ScrollHelper.scrollAndStop(this, position, listener);
    }
}
