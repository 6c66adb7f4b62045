/*
 * Tests playing from the detail screen of content 1003 against the local server. The play button
 * starts the player on episode 1 with the season's episodes, raises the play count and writes
 * watch history. An episode without an address only shows a toast. Stored history picks the
 * episode range and the focused episode.
 */
package com.lanvelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import basic.app.callback.DataCallback;
import basic.app.data.HistoryDatabase;
import com.lanvelor.activity.NewFilmDetailActivity;
import com.lanvelor.activity.VodPlayerActivity;
import com.lanvelor.model.DramaDetailBean;
import com.lanvelor.model.DramaHistory;
import com.lanvelor.util.ApiClient;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PlayTest extends AppTest {
    /**
     * Starts the detail screen for contentId with its drama extra, and settles so its detail reply
     * is shown.
     */
    private NewFilmDetailActivity open(String contentId) {
        return host.start(NewFilmDetailActivity.class,
                new Intent().putExtra("dramaInfo", drama(contentId)).putExtra("contentId", contentId));
    }

    @Test
    public void playButtonPlaysFirstEpisodeAndKeepsHistoryAndCount() throws Exception {
        open("1003").findViewById(R.id.btn_play).performClick();
        host.settle();
        VodPlayerActivity player = (VodPlayerActivity) host.top();
        DramaDetailBean.VideoInfosDTO episode = player.getIntent().getParcelableExtra("videoInfo");
        assertEquals(1, episode.getEpisode());
        // The player receives 41 episodes in series_season, the last of them numbered 41.
        ArrayList<DramaDetailBean.VideoInfosDTO> following = player.getIntent().getParcelableArrayListExtra("series_season");
        assertEquals(41, following.size());
        assertEquals(41, following.get(40).getEpisode());

        // The player's TimeReport raised the play count by one: this call makes it 95 + 2.
        List<String> count = new ArrayList<>();
        // The callback records only a successful reply, which arrives on the main looper, so
        // settle runs before the check. The server adds one to its in-memory count on each call
        // and returns the new value.
        ApiClient.post("video/api/incrPlayCount", Map.of("contentId", "1003"), new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                count.add(data);
            }

            @Override
            public void onFailure(String message) {
            }
        });
        host.settle();
        assertEquals(List.of("97"), count);

        // The history row may not exist yet, so the test polls with real sleeps for at most 50 ×
        // 100 ms = 5 s before reading it.
        for (int wait = 0; wait < 50 && HistoryDatabase.getInstance().query("1003") == null; wait++) {
            Thread.sleep(100);
        }
        assertEquals(1, HistoryDatabase.getInstance().query("1003").getNum());
        // Back finishes the player, and settle resumes the detail screen, whose history line now
        // reads season 1, episode 1.
        host.press("BACK");
        assertEquals("Watched 1-1", ((TextView) host.top().findViewById(R.id.tv_history)).getText().toString());
    }

    @Test
    public void episodeWithoutAddressShowsToast() {
        NewFilmDetailActivity activity = open("1003");
        // The episode button at index 2 has no address, because the server sends an empty p2purl
        // for episodes listed under noAddress. The app therefore shows a toast and starts no
        // player.
        item(activity.findViewById(R.id.recy_play_num), 2).performClick();
        host.settle();
        assertEquals(activity.getString(R.string.no_play_address), ShadowToast.getTextOfLatestToast());
        assertSame(activity, host.top());
    }

    @Test
    public void historyPagesEpisodesToIt() {
        DramaHistory history = new DramaHistory();
        history.setDramaid("1003");
        history.setSeason(1);
        history.setNum(57);
        HistoryDatabase.getInstance().save(history);
        // The same drama is saved again at episode 58, and the screen shows this later save.
        history.setNum(58);
        HistoryDatabase.getInstance().save(history);

        NewFilmDetailActivity activity = open("1003");
        assertEquals("Watched 1-58", ((TextView) activity.findViewById(R.id.tv_history)).getText().toString());
        View ranges = activity.findViewById(R.id.recy_class);
        // Episode 58 falls in the third range, whose first button is 41, so it is focused at index
        // 17: 41 + 17 = 58.
        assertTrue(item(ranges, 2).isSelected());
        View episodes = activity.findViewById(R.id.recy_play_num);
        assertEquals("41", ((TextView) item(episodes, 0)).getText().toString());
        assertTrue(item(episodes, 17).isFocused());
        // Content 1001 was never played here, so it has no history.
        assertNull(HistoryDatabase.getInstance().query("1001"));
    }
}
