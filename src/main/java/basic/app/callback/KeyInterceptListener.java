/*
 * Lets an owner take key events from a horizontal row before the row handles them; returning false
 * from onKeyDown or onKeyUp leaves the key to the row.
 */
package basic.app.callback;

import android.view.KeyEvent;

/**
 * Key hand-off of a CentreTvRecyclerView row: onKeyDown and onKeyUp see the key events first and
 * consume them by returning true; onPositionChanged gets the row's horizontal scroll offset.
 */
public interface KeyInterceptListener {
    boolean onKeyDown(KeyEvent event);

    boolean onKeyUp(KeyEvent event);

    void onPositionChanged(int scrollX);
}
