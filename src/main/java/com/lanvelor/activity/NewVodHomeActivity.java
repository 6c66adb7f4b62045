/*
 * Adds both tab pages to fl_content once, with the live page hidden, and from then on only shows
 * and hides them in showTab. Two key hooks move focus between the bar and a page: the listener
 * given to both pages sends focus back to the selected tab, and each tab's OnKeyListener sends
 * DOWN into the selected page. Both hooks read currentTab, which starts at -1 so that the first
 * showTab(0) is not skipped.
 */
package com.lanvelor.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvelor.R;

import app.home.BaseFragment;
import app.home.HomeContentFragment;
import app.home.LiveFragment;
import app.ui.listener.KeyInterceptListener;

/**
 * The launcher: a top bar with the tabs Home and Live over the current tab's page. OK on a tab
 * shows its page; DOWN in the bar focuses the page's first item, and a page hands keys back to
 * the current tab.
 */
public class NewVodHomeActivity extends FragmentActivity {
    /**
     * One pool for every RecyclerView that asks for it through getSharedViewPool, so item views
     * can be reused across lists.
     */
    private final RecyclerView.RecycledViewPool sharedViewPool = new RecyclerView.RecycledViewPool();
    private View topBar;
    private View[] tabs;
    private HomeContentFragment homeFragment;
    private LiveFragment liveFragment;
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_home);
        topBar = findViewById(R.id.ll_top_bar);
        tabs = new View[]{findViewById(R.id.tab_home), findViewById(R.id.tab_live)};

        homeFragment = new HomeContentFragment();
        Bundle arguments = new Bundle();
        // Provider 0: the dramas of all providers.
        arguments.putInt("cpid", 0);
        homeFragment.setArguments(arguments);
        liveFragment = new LiveFragment();
        KeyInterceptListener toTopBar = new KeyInterceptListener() {
            @Override
            public boolean onKeyIntercept(KeyEvent event) {
                // Every key a page hands over moves focus to the tab now shown, and the key is
                // consumed.
                tabs[currentTab].requestFocus();
                return true;
            }

            @Override
            public void onKeyBefore(int position) {
            }

            @Override
            public boolean onKeyAfter(KeyEvent event) {
                return false;
            }
        };
        homeFragment.setKeyListener(toTopBar);
        liveFragment.setKeyListener(toTopBar);
        // commitNow attaches both pages synchronously, so the showTab(0) below and the first key
        // press find them added.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, homeFragment).add(R.id.fl_content, liveFragment).hide(liveFragment).commitNow();

        View.OnKeyListener downToPage = (view, keyCode, event) -> {
            // Only DOWN is handled here; other keys return false and keep their default navigation
            // within the bar.
            if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
                return false;
            }
            // Focus moves on the press only, but the release is consumed too, so it never reaches
            // the default focus search.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (currentTab == 0) {
                    homeFragment.focusFirstItem();
                } else {
                    liveFragment.focusFirstItem();
                }
            }
            return true;
        };
        for (int i = 0; i < tabs.length; i++) {
            int tab = i;
            tabs[i].setOnClickListener(view -> showTab(tab));
            tabs[i].setOnKeyListener(downToPage);
        }
        showTab(0);
        tabs[0].requestFocus();
    }

    private void showTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        currentTab = tab;
        BaseFragment page = tab == 0 ? homeFragment : liveFragment;
        BaseFragment other = tab == 0 ? liveFragment : homeFragment;
        tabs[tab].setSelected(true);
        // 1 - tab is the other of the two tabs: tab 0 clears tab 1, and tab 1 clears tab 0.
        tabs[1 - tab].setSelected(false);
        getSupportFragmentManager().beginTransaction().show(page).hide(other).commitAllowingStateLoss();
        // Runs after every real switch, so BaseFragment.lazyLoad runs each time a page is shown.
        page.setUserVisibleHint(true);
    }

    public RecyclerView.RecycledViewPool getSharedViewPool() {
        return sharedViewPool;
    }

    /** 0 shows the top bar, 8 hides it. */
    public void setTopBarVisibility(int visibility) {
        topBar.setVisibility(visibility);
    }
}
