/*
 * NewVodHomeActivity implements this contract with onKeyIntercept returning true, which moves
 * focus back up to the selected tab and consumes the key.
 */
package app.ui.listener;

import android.view.KeyEvent;

/**
 * Key hand-off of a vertical CentreTvRecyclerView page: onKeyIntercept sees each key event first
 * and consumes it by returning true, onKeyBefore is told the position that focus moves to, and
 * onKeyAfter gets the event after the list handled it.
 */
public interface KeyInterceptListener
{
    boolean onKeyIntercept(KeyEvent event);

    void onKeyBefore(int position);

    boolean onKeyAfter(KeyEvent event);
}
