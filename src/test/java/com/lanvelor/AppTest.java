/*
 * The base of the UI tests: each test gets a fresh Host and closes it afterwards, and the helpers
 * read RecyclerViews by adapter position. labels and item see only laid-out items, while count
 * asks the adapter, so count can be larger than the size of labels.
 */
package com.lanvelor;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvelor.model.NewDramaInfo;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** Runs each test with a Host, whose API server stand-in is up before the application is created. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTest {
    protected Host host;

    @Before
    public void startHost() throws Exception {
        host = new Host();
        // With lazy loading on, this call creates the application, so it must come after new
        // Host().
        RuntimeEnvironment.getApplication();
    }

    @After
    public void closeHost() {
        host.close();
    }

    /** The texts of a list's laid-out items, by adapter position. */
    protected static List<String> labels(View list) {
        RecyclerView.LayoutManager layout = ((RecyclerView) list).getLayoutManager();
        List<String> labels = new ArrayList<>();
        for (int position = 0; position < layout.getItemCount(); position++) {
            View item = layout.findViewByPosition(position);
            if (item != null) {
                // Every laid-out item view must be a TextView, or this cast fails.
                labels.add(((TextView) item).getText().toString());
            }
        }
        return labels;
    }

    protected static int count(View list) {
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    protected static View item(View list, int position) {
        return ((RecyclerView) list).getLayoutManager().findViewByPosition(position);
    }

    protected static NewDramaInfo drama(String contentId) {
        // NewDramaInfo has no setters for these fields, so the test drama is parsed from JSON,
        // named "drama " plus the id.
        return new Gson().fromJson("{\"contentId\":\"" + contentId + "\",\"albumTitle\":\"\",\"name\":\"drama " + contentId + "\"}", NewDramaInfo.class);
    }
}
