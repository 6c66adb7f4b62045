/*
 * Wraps one title string in a single-item list so that TextItemAdapter shows it in the given
 * vlayout section. It reuses the item_text cell but makes it unfocusable and removes its
 * background.
 */
package com.lanvelor.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.Collections;

/** One header line, which takes no focus. */
public class TitleHeaderAdapter extends TextItemAdapter<String> {
    public TitleHeaderAdapter(LayoutHelper layoutHelper, String title) {
        super(layoutHelper, Collections.singletonList(title));
    }

    @Override
    protected String getLabel(Context context, String title) {
        return title;
    }

    /** Headers are made apart from the focusable items, also where the pages share view types. */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        TextView view = (TextView) holder.itemView;
        // Without focus, D-pad navigation skips the header, and without the background it shows no
        // focus or selection highlight.
        view.setFocusable(false);
        view.setBackground(null);
        return holder;
    }
}
