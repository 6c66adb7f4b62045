/*
 * Base of the tab pages. A page does its loading in lazyLoad, which setUserVisibleHint runs every
 * time the hint turns true, so a page that is shown again loads again. The subscriber method has
 * an empty body by default, so pages that don't override it ignore the event.
 */
package app.home;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.lanvelor.model.InitLiveDataEvent;
import com.lanvelor.util.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A tab page. lazyLoad runs whenever the page is marked visible.
 */
public abstract class BaseFragment extends Fragment
{
    protected View rootView;
    protected Logger logger = new Logger(getClass().getSimpleName());

    /**
     * Runs on every true hint, not only the first, so an implementation must cope with being
     * called many times.
     */
    protected abstract void lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // A false hint loads nothing; only the superclass records it.
        if (isVisibleToUser)
        {
            lazyLoad();
        }
    }

    /**
     * The pages register on EventBus; a page that needs the live lists overrides this.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InitLiveDataEvent event)
    {
    }
}
