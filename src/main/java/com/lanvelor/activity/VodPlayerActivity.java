/*
 * Reads the drama, the episode and an optional episode list from the starting Intent, writes them
 * into one TextView through the player_vod string, and posts a TimeReport on the default EventBus
 * once the view is set.
 */
package com.lanvelor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvelor.R;
import com.lanvelor.model.DramaDetailBean;
import com.lanvelor.model.NewDramaInfo;
import com.lanvelor.model.TimeReport;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Stand-in for the VOD player: playback itself is not rebuilt here. It shows the drama, the
 * episode and its address, and how many episodes it was given to play, and posts a TimeReport as
 * it starts playing; BACK closes it.
 */
public class VodPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both dramaInfo and videoInfo are required, because the text below dereferences them
        // directly.
        NewDramaInfo drama = getIntent().getParcelableExtra("dramaInfo");
        DramaDetailBean.VideoInfosDTO episode = getIntent().getParcelableExtra("videoInfo");
        ArrayList<DramaDetailBean.VideoInfosDTO> episodes = getIntent().getParcelableArrayListExtra("series_season");
        TextView view = new TextView(this);
        // When the series_season list is absent, the count shown is 1, the single episode that was
        // passed in.
        view.setText(getString(R.string.player_vod, drama.getName(), episode.getSeason(), episode.getEpisode(),
                episode.getP2purl(), episodes == null ? 1 : episodes.size()));
        setContentView(view);
        EventBus.getDefault().post(new TimeReport());
    }
}
