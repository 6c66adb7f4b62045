/*
 * Starts with no list and a null LayoutHelper, so it shows nothing until setNewData supplies
 * dramas; clicks open the detail screen through DramaAdapter. selected only follows focus and
 * never marks a cell as selected.
 */
package com.lanvelor.adapter;

import android.content.Context;
import android.view.View;

import com.lanvelor.model.NewDramaInfo;

import java.util.List;

/** The recommendation row of the detail screen. */
public class RecommendAdapter extends DramaAdapter {
    private int selected;

    public RecommendAdapter(Context context) {
        super(null, null);
    }

    public void setNewData(List<NewDramaInfo> dramas) {
        items = dramas;
        notifyDataSetChanged();
    }

    /** The focused item's position. */
    public int getSelected() {
        return selected;
    }

    @Override
    protected void onItemFocused(View view, int position) {
        selected = position;
    }
}
