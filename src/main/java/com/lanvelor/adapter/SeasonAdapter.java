/*
 * Each cell shows the text_season string with its season number, and selected is the one marked
 * cell. Focus and click both go through select, which on a change updates selected, marks the
 * visible cells again with showSelection, and then tells the listener. Moving focus along the row
 * therefore switches seasons as it goes.
 */
package com.lanvelor.adapter;

import android.content.Context;
import android.view.View;

import com.lanvelor.R;
import com.lanvelor.model.DramaDetailBean;

import java.util.List;

/** The season row; a season is selected when it is focused or clicked. */
public class SeasonAdapter extends TextItemAdapter<DramaDetailBean.SeasonsDTO> {
    public interface OnSeasonSelectedListener {
        void onSeasonSelected(int position);
    }

    private OnSeasonSelectedListener onSeasonSelectedListener;
    private int selected;

    public SeasonAdapter(List<DramaDetailBean.SeasonsDTO> seasons) {
        super(null, seasons);
        setHasStableIds(true);
    }

    public void setOnSeasonSelectedListener(OnSeasonSelectedListener listener) {
        onSeasonSelectedListener = listener;
    }

    /**
     * Sets the mark without redrawing or notifying; visible cells change at their next bind.
     */
    public void setSelected(int position) {
        selected = position;
    }

    public int getSelected() {
        return selected;
    }

    @Override
    protected String getLabel(Context context, DramaDetailBean.SeasonsDTO season) {
        return context.getString(R.string.text_season, season.getSeason());
    }

    @Override
    protected boolean isSelected(int position) {
        return position == selected;
    }

    @Override
    protected void onItemFocused(View view, int position) {
        select(view, position);
    }

    @Override
    protected void onItemClicked(View view, int position) {
        select(view, position);
    }

    private void select(View view, int position) {
        // Focusing or clicking the season that is already selected does nothing, so the listener
        // is not called again for it.
        if (position != selected) {
            selected = position;
            showSelection(view);
            onSeasonSelectedListener.onSeasonSelected(position);
        }
    }
}
