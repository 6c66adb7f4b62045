/*
 * Shows one TextView whose text is the player_live string filled with three saved preferences: the
 * channel name, the channel id and the classify id.
 */
package com.lanvelor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvelor.R;
import com.lanvelor.util.PreferenceHelper;

/**
 * Stand-in for the live TV player: playback itself is not rebuilt here. It shows the channel that
 * preferences name; BACK closes it.
 */
public class FullScreenPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceHelper preferences = new PreferenceHelper(this);
        TextView view = new TextView(this);
        // Each missing key falls back to its given default, so the format always gets all three
        // arguments.
        view.setText(getString(R.string.player_live, preferences.get("save_channel_name", ""),
                preferences.get("save_channel_id", ""), preferences.get("save_classify_id", "")));
        setContentView(view);
    }
}
