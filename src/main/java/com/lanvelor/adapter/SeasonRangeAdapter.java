/*
 * Keeps two indexes: position, the range whose episodes the owner shows, and selectedPosition, the
 * cell drawn as selected. setPosition moves both together, while setSelectedPosition moves only
 * the mark, so the two can differ until the next choice. Focus or click on a range other than
 * position goes through select, which updates both, marks the cells again in place and notifies
 * the listener.
 */
package com.lanvelor.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * The episode range row ("1-20", "21-40", ...). position is the range whose episodes are shown;
 * a range is chosen when it is focused or clicked.
 */
public class SeasonRangeAdapter extends TextItemAdapter<String> {
    public interface OnRangeSelectedListener {
        void onRangeSelected(int position);
    }

    private OnRangeSelectedListener onRangeSelectedListener;
    private int position;
    private int selectedPosition;

    public SeasonRangeAdapter(List<String> ranges) {
        super(null, ranges);
        setHasStableIds(true);
    }

    public void setOnRangeSelectedListener(OnRangeSelectedListener listener) {
        onRangeSelectedListener = listener;
    }

    /** The range marked as selected. */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getPosition() {
        return position;
    }

    /** Shows the range at position as the chosen one, without telling the listener. */
    public void setPosition(int position) {
        this.position = position;
        selectedPosition = position;
    }

    @Override
    protected String getLabel(Context context, String range) {
        return range;
    }

    @Override
    protected boolean isSelected(int position) {
        return position == selectedPosition;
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
        // The check compares against position, not selectedPosition, so focusing a cell that is
        // only marked still notifies the listener. Example: with position 0 and selectedPosition
        // 2, focus on cell 2 calls onRangeSelected(2).
        if (position != this.position) {
            setPosition(position);
            showSelection(view);
            onRangeSelectedListener.onRangeSelected(position);
        }
    }
}
