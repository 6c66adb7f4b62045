/*
 * Tests the Live page of the home activity. It checks the list built from the server's live data
 * and playing a channel with the centre key. It also checks the ids saved in preferences, the
 * single rebuild after returning from the player, and which data event rebuilds the page.
 */
package com.lanvelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.home.LiveFragment;
import com.lanvelor.activity.FullScreenPlayerActivity;
import com.lanvelor.activity.NewVodHomeActivity;
import com.lanvelor.model.InitLiveDataEvent;
import com.lanvelor.util.PreferenceHelper;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

public class LiveTest extends AppTest {
    private NewVodHomeActivity activity;

    /**
     * Right then centre from the Home tab opens the Live tab. The activity is kept in the field
     * for saved and for the focus checks.
     */
    private View openLivePage() {
        activity = host.start(NewVodHomeActivity.class, new Intent());
        host.press("DPAD_RIGHT", "DPAD_CENTER");
        return activity.findViewById(R.id.rv_cate_list);
    }

    /**
     * Reads what the app saved under key in its preferences, or null when nothing is saved.
     */
    private String saved(String key) {
        return new PreferenceHelper(activity).get(key, null);
    }

    @Test
    public void livePageShowsFavouritesThenCategories() {
        View list = openLivePage();
        // After the first entry come the favourite channels, which the server resolves from ids to
        // channel objects, and then the categories.
        assertEquals(List.of("收藏", "Goal TV", "Cartoon Hour", "World News 24", "News", "Sports", "Movies", "Kids"), labels(list));
    }

    @Test
    public void okOnFavouriteOrCategoryPlaysItsChannel() {
        openLivePage();
        // Down focuses the first favourite and centre starts the full-screen player on it, which
        // settle pushes before the saved ids are read.
        host.press("DPAD_DOWN", "DPAD_CENTER");
        FullScreenPlayerActivity player = (FullScreenPlayerActivity) host.top();
        assertEquals("c3", saved("save_channel_id"));
        assertEquals("2", saved("save_classify_id"));
        // The player's content view holds a text view that names the channel being played.
        TextView screen = (TextView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(screen.getText().toString().startsWith("Live: Goal TV"));

        // Back on the page it is rebuilt once, which hands focus to the Live tab.
        host.press("BACK");
        // The Live page is the second fragment, added when its tab was first opened.
        LiveFragment live = (LiveFragment) activity.getSupportFragmentManager().getFragments().get(1);
        assertTrue(activity.findViewById(R.id.tab_live).isFocused());
        assertFalse(live.needRefresh);

        // A category plays its first channel.
        host.press("DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER");
        assertTrue(host.top() instanceof FullScreenPlayerActivity);
        assertEquals("1", saved("save_classify_id"));
        assertEquals("World News 24", saved("save_channel_name"));
        assertEquals("c1", saved("save_channel_id"));
    }

    @Test
    public void onlyLoadedStateRebuildsThePage() {
        View list = openLivePage();
        host.press("DPAD_DOWN");
        View channel = item(list, 1);
        assertTrue(channel.isFocused());
        // An event with 2 leaves the page as it is, so the channel keeps focus. An event with 1
        // rebuilds the page, and the rebuilt page hands focus to the Live tab.
        EventBus.getDefault().post(new InitLiveDataEvent(2));
        host.settle();
        assertTrue(channel.isFocused());
        EventBus.getDefault().post(new InitLiveDataEvent(1));
        host.settle();
        assertTrue(activity.findViewById(R.id.tab_live).isFocused());
    }
}
