/*
 * Drives the home activity with remote keys against the local API server and checks the home page.
 * It covers the order of the sections, when focus hides the top bar, moving between the bar and
 * the page, loading again after a failed request, and opening a drama's detail. start and
 * showProvider return only after the host has settled, so the server's replies are already shown.
 */
package com.lanvelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.home.HomeContentFragment;
import com.lanvelor.activity.NewFilmDetailActivity;
import com.lanvelor.activity.NewVodHomeActivity;
import com.lanvelor.model.NewDramaInfo;
import com.lanvelor.util.AppConfig;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {
    private NewVodHomeActivity start() {
        return host.start(NewVodHomeActivity.class, new Intent());
    }

    @Test
    public void startShowsHomePageSectionsInOrder() {
        NewVodHomeActivity activity = start();
        assertTrue(activity.findViewById(R.id.tab_home).isFocused());
        // The home page is the first fragment the activity adds.
        HomeContentFragment home = (HomeContentFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertFalse(home.isLoadingVisible());
        // The labels follow the order the server builds. First come up to two of the most played
        // dramas, then the four newest. Next come "All" and the genres in alphabetical order, then
        // the "Hot this week" header and its dramas.
        assertEquals(List.of("The Long Winter", "Deep Blue",
                "Night Shift", "Harbour Lights", "City of Glass", "Little Explorers",
                "All", "Comedy", "Documentary", "Drama", "Family", "Kids", "Romance", "Thriller",
                "Hot this week", "Harbour Lights", "The Long Winter", "City of Glass", "Family"),
                labels(activity.findViewById(R.id.rv_vod_recyclerview_id)).subList(0, 19));
    }

    /** Focus below the page's threshold shows the top bar, at or past it hides the bar. */
    @Test
    public void topBarThresholdFollowsTheSections() {
        NewVodHomeActivity activity = start();
        View bar = activity.findViewById(R.id.ll_top_bar);
        // Provider 3: no first dramas, so 8; its two groups each get a header.
        View list = showProvider(activity, 3);
        // showProvider left the bar GONE, so VISIBLE here shows that focusing item 6, below the
        // threshold of 8, brought the bar back. Item 8 is at the threshold and hides it.
        item(list, 6).requestFocus();
        assertEquals(View.VISIBLE, bar.getVisibility());
        item(list, 8).requestFocus();
        assertEquals(View.GONE, bar.getVisibility());
        // Provider 2: a single group, so no header and 12.
        list = showProvider(activity, 2);
        // With 10 items and a threshold of 12, even the last item, index 9, keeps the bar shown.
        assertEquals(10, labels(list).size());
        item(list, 9).requestFocus();
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    /**
     * Puts a page for provider cpId in place of the current one. commitNow builds its view at
     * once, so the loading view can be checked before settle lets the reply arrive. The bar is
     * hidden last, so each check after it starts from GONE.
     */
    private View showProvider(NewVodHomeActivity activity, int cpId) {
        HomeContentFragment page = new HomeContentFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("cpid", cpId);
        page.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, page).commitNow();
        assertTrue(page.isLoadingVisible());
        host.settle();
        assertFalse(page.isLoadingVisible());
        activity.setTopBarVisibility(View.GONE);
        return page.getView().findViewById(R.id.rv_vod_recyclerview_id);
    }

    @Test
    public void remoteMovesBetweenTopBarAndPage() {
        NewVodHomeActivity activity = start();
        View list = activity.findViewById(R.id.rv_vod_recyclerview_id);
        View bar = activity.findViewById(R.id.ll_top_bar);
        // From the Home tab, down moves focus to the page's first item and up returns it to the
        // tab.
        host.press("DPAD_DOWN");
        assertTrue(item(list, 0).isFocused());
        host.press("DPAD_UP");
        assertTrue(activity.findViewById(R.id.tab_home).isFocused());
        // Three steps down take focus far enough to hide the bar. Back then shows the bar, hands
        // focus to the tab and scrolls the list back to its top.
        host.press("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN");
        assertEquals(View.GONE, bar.getVisibility());
        host.press("BACK");
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(activity.findViewById(R.id.tab_home).isFocused());
        assertFalse(list.canScrollVertically(-1));
    }

    /** A failed request ends the loading and is sent again when the tab shows; a new view loads again. */
    @Test
    public void pageLoadsAgainAfterAFailureOrANewView() {
        String url = AppConfig.serverUrl;
        // The extra missing/ segment puts every API path outside the server's /video/api/ context,
        // so each request gets the JDK server's 404, which the app shows as a toast.
        AppConfig.serverUrl = url + "missing/";
        NewVodHomeActivity activity = start();
        HomeContentFragment home = (HomeContentFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertFalse(home.isLoadingVisible());
        assertEquals("HTTP 404", ShadowToast.getTextOfLatestToast());
        AppConfig.serverUrl = url;
        // With the address restored, the keys open the Live tab and then the Home tab again, and
        // showing Home sends the failed request again.
        host.press("DPAD_RIGHT", "DPAD_CENTER", "DPAD_LEFT", "DPAD_CENTER");
        assertEquals("The Long Winter", labels(home.getView().findViewById(R.id.rv_vod_recyclerview_id)).get(0));
        // Detaching and attaching the fragment gives it a new view, which loads its content again
        // once settled.
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        host.settle();
        assertEquals("The Long Winter", labels(home.getView().findViewById(R.id.rv_vod_recyclerview_id)).get(0));
    }

    @Test
    public void okOnDramaOpensItsDetail() {
        start();
        // Down focuses the first drama and centre starts its detail screen, which settle pushes on
        // top.
        host.press("DPAD_DOWN", "DPAD_CENTER");
        NewFilmDetailActivity detail = (NewFilmDetailActivity) host.top();
        assertEquals("1002", detail.getIntent().getStringExtra("contentId"));
        assertEquals("The Long Winter", detail.getIntent().<NewDramaInfo>getParcelableExtra("dramaInfo").getName());
    }
}
