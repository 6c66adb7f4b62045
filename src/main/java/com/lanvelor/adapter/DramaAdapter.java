/*
 * Shared base of the drama sections. Each cell shows the drama's name, and a click opens
 * NewFilmDetailActivity with the drama and its content id, in place of TextItemAdapter's
 * ItemClickListener.
 */
package com.lanvelor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.lanvelor.activity.NewFilmDetailActivity;
import com.lanvelor.model.NewDramaInfo;

import java.util.List;

/** Drama items, showing the drama's name; OK on one opens its detail screen. */
public abstract class DramaAdapter extends TextItemAdapter<NewDramaInfo> {
    DramaAdapter(LayoutHelper layoutHelper, List<NewDramaInfo> dramas) {
        super(layoutHelper, dramas);
    }

    @Override
    protected String getLabel(Context context, NewDramaInfo drama) {
        return drama.getName();
    }

    @Override
    protected void onItemClicked(View view, int position) {
        NewDramaInfo drama = getItem(position);
        view.getContext().startActivity(new Intent(view.getContext(), NewFilmDetailActivity.class)
                .putExtra("dramaInfo", drama)
                .putExtra("contentId", drama.getContentId()));
    }
}
