/*
 * Labels each cell with its episode number and passes a null LayoutHelper, for use in a plain
 * RecyclerView row. Two positions are kept: currentPosition marks the selected cell, and
 * focusedPosition follows focus and falls back to currentPosition while it is -1.
 */
package com.lanvelor.adapter;

import android.content.Context;
import android.view.View;

import com.lanvelor.model.DramaDetailBean;

import java.util.List;

/**
 * The episode row: one page of a season's episodes. The current episode is marked; the focused
 * one is remembered.
 */
public class EpisodeAdapter extends TextItemAdapter<DramaDetailBean.VideoInfosDTO> {
    private int currentPosition;
    private int focusedPosition = -1;

    public EpisodeAdapter(List<DramaDetailBean.VideoInfosDTO> episodes) {
        super(null, episodes);
        setHasStableIds(true);
    }

    public void setData(List<DramaDetailBean.VideoInfosDTO> episodes) {
        // The list is swapped, not copied, and the row is redrawn; currentPosition and
        // focusedPosition are not reset here.
        items = episodes;
        notifyDataSetChanged();
    }

    public void setCurrentPosition(int position) {
        // This only stores the value; cells show it at their next bind, since nothing here redraws
        // the row.
        currentPosition = position;
    }

    /** -1 forgets the focused item, so that getFocusedPosition gives the current one. */
    public void setFocusedPosition(int position) {
        focusedPosition = position;
    }

    public int getFocusedPosition() {
        return focusedPosition < 0 ? currentPosition : focusedPosition;
    }

    @Override
    protected String getLabel(Context context, DramaDetailBean.VideoInfosDTO episode) {
        return String.valueOf(episode.getEpisode());
    }

    @Override
    protected boolean isSelected(int position) {
        return position == currentPosition;
    }

    @Override
    protected void onItemFocused(View view, int position) {
        focusedPosition = position;
    }
}
