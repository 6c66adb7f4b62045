/*
 * Stores DramaFavorite records in favorite.db through JsonTable, keyed by content id, so a second
 * insert for the same drama replaces the first. Callers get it from getInstance and then insert,
 * look up or remove records by content id.
 */
package basic.app.data;

import android.content.Context;

import com.lanvelor.application.MyApplication;
import com.lanvelor.model.DramaFavorite;

/** The favourite dramas, one record per drama. */
public class FavoriteDatabase extends JsonTable<DramaFavorite> {
    private static FavoriteDatabase instance;

    private FavoriteDatabase(Context context) {
        super(context, "favorite.db", DramaFavorite.class);
    }

    /** The database of the running application. */
    public static synchronized FavoriteDatabase getInstance() {
        // Rebuilt whenever the application object differs from the one it was built with, so the
        // helper never keeps an earlier application's context.
        if (instance == null || instance.context != MyApplication.getInstance()) {
            instance = new FavoriteDatabase(MyApplication.getInstance());
        }
        return instance;
    }

    public void insert(DramaFavorite favorite) {
        put(favorite.getContentId(), favorite);
    }

    /** The favourite of the drama, or null. */
    public DramaFavorite getFavorite(String contentId) {
        return get(contentId);
    }

    public void remove(String contentId) {
        delete(contentId);
    }
}
