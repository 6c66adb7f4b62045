/*
 * Keeps one DramaHistory per drama in history.db through JsonTable, keyed by getDramaid, so saving
 * a later episode overwrites that drama's earlier entry. getInstance builds the helper lazily, and
 * builds it again whenever MyApplication's instance differs from the one it was built with.
 */
package basic.app.data;

import android.content.Context;

import com.lanvelor.application.MyApplication;
import com.lanvelor.model.DramaHistory;

/** The watch history: the latest episode played of each drama. */
public class HistoryDatabase extends JsonTable<DramaHistory> {
    private static HistoryDatabase instance;

    private HistoryDatabase(Context context) {
        super(context, "history.db", DramaHistory.class);
    }

    /** The database of the running application. */
    public static synchronized HistoryDatabase getInstance() {
        if (instance == null || instance.context != MyApplication.getInstance()) {
            instance = new HistoryDatabase(MyApplication.getInstance());
        }
        return instance;
    }

    public void save(DramaHistory history) {
        put(history.getDramaid(), history);
    }

    /** The history of the drama, or null. */
    public DramaHistory query(String dramaId) {
        return get(dramaId);
    }
}
