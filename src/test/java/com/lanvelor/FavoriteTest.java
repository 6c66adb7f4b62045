/*
 * Tests the favourite button of the film detail screen against the favourites store. A first click
 * opens a folder dialog and stores the drama under the folder picked with the remote. A click on a
 * stored favourite removes it at once. The button's icon and label colour follow each change.
 */
package com.lanvelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import basic.app.data.FavoriteDatabase;
import com.lanvelor.activity.NewFilmDetailActivity;
import com.lanvelor.dialog.FavoriteDialog;
import com.lanvelor.dialog.FolderDialog;
import com.lanvelor.util.PreferenceHelper;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FavoriteTest extends AppTest {
    /**
     * Starts the detail screen for content 1001 through the host, which pushes it above any screen
     * already open and settles, so each call gives a fresh screen.
     */
    private NewFilmDetailActivity open() {
        return host.start(NewFilmDetailActivity.class,
                new Intent().putExtra("dramaInfo", drama("1001")).putExtra("contentId", "1001"));
    }

    /**
     * The icon is compared by the resource it was loaded from. Shown means ic_collection_select
     * with a green_07 label; not shown means ic_collection with a white label.
     */
    private static void assertFavoriteShown(NewFilmDetailActivity activity, boolean shown) {
        ImageView button = activity.findViewById(R.id.btn_collection);
        assertEquals(shown ? R.drawable.ic_collection_select : R.drawable.ic_collection, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getColor(shown ? R.color.green_07 : R.color.white),
                ((TextView) activity.findViewById(R.id.tv_collection)).getCurrentTextColor());
    }

    @Test
    public void favouriteGoesIntoChosenFolderAndIsRemovedAgain() {
        NewFilmDetailActivity activity = open();
        activity.findViewById(R.id.btn_collection).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FavoriteDialog);
        // Lets the dialog lay out and take focus, so the centre key, which the host sends to the
        // showing dialog, acts on its first folder, "All".
        host.settle();
        host.press("DPAD_CENTER");
        assertEquals("All", FavoriteDatabase.getInstance().getFavorite("1001").getTitle());
        assertFavoriteShown(activity, true);
        assertEquals(activity.getString(R.string.favorite_add), ShadowToast.getTextOfLatestToast());
        // A screen opened for a stored favourite shows it as one.
        activity = open();
        assertFavoriteShown(activity, true);

        // With the drama already stored, this click removes it without any dialog.
        activity.findViewById(R.id.btn_collection).performClick();
        assertNull(FavoriteDatabase.getInstance().getFavorite("1001"));
        assertFavoriteShown(activity, false);
        assertEquals(activity.getString(R.string.favorite_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addFolderNamesANewFolderBeforeAdd() {
        NewFilmDetailActivity activity = open();
        activity.findViewById(R.id.btn_collection).performClick();
        host.settle();
        // Right moves focus from "All" to the next entry, which opens the folder dialog instead of
        // storing the drama.
        host.press("DPAD_RIGHT", "DPAD_CENTER");
        FolderDialog folderDialog = (FolderDialog) ShadowDialog.getLatestDialog();
        ((EditText) folderDialog.findViewById(R.id.et_folder)).setText("Kids");
        folderDialog.findViewById(R.id.btn_confirm).performClick();
        // The new name goes in before "Add", which stays last, and the drama is stored under the
        // new folder rather than "All".
        assertEquals("All,Kids,Add", new PreferenceHelper(activity).get("vod_fav_kinds", null));
        assertEquals("Kids", FavoriteDatabase.getInstance().getFavorite("1001").getTitle());
        assertFavoriteShown(activity, true);
    }
}
