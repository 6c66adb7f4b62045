/*
 * Opens NewFilmDetailActivity through host.start for the test server's dramas and checks what it
 * shows and how the remote moves focus. The checks cover texts, recommendations, rating stars, the
 * season, range and episode rows, and the error path. The drama id chooses the server reply: 1001
 * has no season row, 1002 has three seasons and 9999 is unknown.
 */
package com.lanvelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelor.activity.NewFilmDetailActivity;
import androidx.test.platform.app.InstrumentationRegistry;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DetailTest extends AppTest {
    /**
     * Passes the drama both as the Parcelable dramaInfo, which crosses as JSON, and as the plain
     * contentId string.
     */
    private NewFilmDetailActivity open(String contentId) {
        return host.start(NewFilmDetailActivity.class,
                new Intent().putExtra("dramaInfo", drama(contentId)).putExtra("contentId", contentId));
    }

    private static String text(NewFilmDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDramaFromTheServer() {
        NewFilmDetailActivity activity = open("1001");
        assertEquals("The Harbour Lights", text(activity, R.id.tv_name));
        assertEquals("Director: Ana Ruiz", text(activity, R.id.tv_director));
        assertEquals("Actors: Mia Chen, Leo Hart", text(activity, R.id.tv_actor));
        assertEquals("45min", text(activity, R.id.tv_duration));
        // Index 0 of getCompoundDrawables is the left drawable, so the duration text must carry an
        // icon there.
        assertNotNull(((TextView) activity.findViewById(R.id.tv_duration)).getCompoundDrawables()[0]);
        assertEquals(List.of("The Long Winter", "Mountain Echo", "City of Glass"), labels(activity.findViewById(R.id.recy_video)));
        // Drama 1001 has no season row at all, and 10 episodes.
        assertEquals(View.GONE, activity.findViewById(R.id.recy_type).getVisibility());
        assertEquals(10, count(activity.findViewById(R.id.recy_play_num)));
        // A nested title array gives its first entry; an unknown drama leaves the name.
        assertEquals("City of Glass", text(open("1008"), R.id.tv_name));
    }

    @Test
    public void ratingShowsFilledStarsByScore() {
        String[][] cases = {{"1001", "4"}, {"1002", "3"}, {"1003", "2"}, {"1004", "1"}};
        for (String[] drama : cases) {
            LinearLayout rating = open(drama[0]).findViewById(R.id.ll_score);
            int filled = 0;
            // Counting starts at child 1, so child 0 is never counted; with five children, at most
            // four stars can count as filled.
            for (int i = 1; i < rating.getChildCount(); i++) {
                // A star counts as filled when Robolectric reports that its drawable was created
                // from abc_color.
                if (shadowOf(((ImageView) rating.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.abc_color) {
                    filled++;
                }
            }
            // The drama id is the failure message, so a wrong count names the drama.
            assertEquals(drama[0], drama[1], String.valueOf(filled));
            assertEquals(5, rating.getChildCount());
        }
        // Drama 1007 hides the rating row with INVISIBLE, which keeps its space in the layout,
        // rather than GONE.
        assertEquals(View.INVISIBLE, open("1007").findViewById(R.id.ll_score).getVisibility());
    }

    @Test
    public void choosingSeasonRebuildsEpisodes() {
        NewFilmDetailActivity activity = open("1002");
        View seasons = activity.findViewById(R.id.recy_type);
        assertEquals(List.of("Season 1", "Season 2", "Season 3"), labels(seasons));
        // The first season starts focused with its 8 episodes listed; moving right selects season
        // 2 and rebuilds the row with 10.
        assertTrue(item(seasons, 0).isFocused());
        assertEquals(8, count(activity.findViewById(R.id.recy_play_num)));
        host.press("DPAD_RIGHT");
        assertTrue(item(seasons, 1).isSelected());
        assertEquals(10, count(activity.findViewById(R.id.recy_play_num)));
        host.press("DPAD_UP");
        assertTrue(activity.findViewById(R.id.btn_play).isFocused());
        assertTrue(item(seasons, 1).isSelected());
        // Reused for another drama, the screen starts at its first season, of 14 episodes; the
        // second, of one, has neither range nor episode row.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity,
                new Intent().putExtra("dramaInfo", drama("1008")).putExtra("contentId", "1008"));
        // Lets the detail request for 1008 be answered before its rows are read.
        host.settle();
        View ranges = activity.findViewById(R.id.recy_class);
        // Ranges of ten here, so 14 episodes give 1-10 and 11-14.
        assertEquals(List.of("1-10", "11-14"), labels(ranges));
        host.press("DPAD_RIGHT");
        assertEquals(View.GONE, ranges.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recy_play_num).getVisibility());
    }

    @Test
    public void choosingRangeShowsItsEpisodes() {
        NewFilmDetailActivity activity = open("1003");
        View ranges = activity.findViewById(R.id.recy_class);
        View episodes = activity.findViewById(R.id.recy_play_num);
        assertEquals("1-20", labels(ranges).get(0));
        // Drama 1003 starts with focus on its first episode; the range row lies below the
        // episodes, so DOWN reaches it.
        assertTrue(item(episodes, 0).isFocused());
        host.press("DPAD_DOWN");
        assertTrue(item(ranges, 0).isFocused());
        host.press("DPAD_RIGHT");
        // Moving right to the second range replaces the episodes, which now start at 21.
        assertEquals("21", labels(episodes).get(0));
        host.press("DPAD_UP");
        // UP from the range row lands on the first episode of the new range, read from whichever
        // view has focus in the window.
        assertEquals("21", ((TextView) host.window().findFocus()).getText().toString());
        assertEquals(7, count(ranges));
    }

    @Test
    public void downFromPlayGoesToSeasonsOrEpisodes() {
        // 1002 has seasons, so DOWN from play reaches the season row; 1001 has none, so DOWN
        // reaches the first episode.
        NewFilmDetailActivity activity = open("1002");
        host.press("DPAD_UP");
        assertTrue(activity.findViewById(R.id.btn_play).isFocused());
        host.press("DPAD_DOWN");
        assertTrue(item(activity.findViewById(R.id.recy_type), 0).isFocused());

        activity = open("1001");
        host.press("DPAD_UP");
        assertTrue(activity.findViewById(R.id.btn_play).isFocused());
        host.press("DPAD_DOWN");
        assertTrue(item(activity.findViewById(R.id.recy_play_num), 0).isFocused());
    }

    @Test
    public void missingDramaInfoClosesTheScreen() {
        // With no dramaInfo extra at all, the activity is already finishing once started.
        assertTrue(host.start(NewFilmDetailActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void failedDetailRequestShowsTheError() {
        ViewGroup content = open("9999").findViewById(android.R.id.content);
        // The server's msg for an unknown id reaches the user as a toast, and the second child of
        // the content view is hidden.
        assertEquals("unknown contentId", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, content.getChildAt(1).getVisibility());
    }
}
