/*
 * Holds the item list and an optional LayoutHelper, inflates R.layout.item_text for every cell,
 * and binds it through hooks that subclasses override: getLabel gives the text, isSelected the
 * selected state, onItemFocused runs when a cell gains focus, and onItemClicked runs on click. The
 * default click passes the position to an ItemClickListener when one is set. showSelection lets a
 * subclass mark a row's cells again without rebinding, after it has changed what isSelected
 * returns.
 */
package com.lanvelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.lanvelor.R;

import java.util.List;

import basic.app.callback.ItemClickListener;

/**
 * Base of the list adapters: each item is a focusable text cell that shows focus, and selection
 * where the adapter keeps one. OK on an item, like a click, is its click. The vlayout sub-adapters
 * give their LayoutHelper; in a plain RecyclerView row it is null.
 */
public abstract class TextItemAdapter<T> extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * Protected so that subclasses can swap in a new list before calling notifyDataSetChanged; a
     * null list counts as empty.
     */
    protected List<T> items;
    private final LayoutHelper layoutHelper;
    private ItemClickListener onItemClickListener;

    TextItemAdapter(LayoutHelper layoutHelper, List<T> items) {
        this.layoutHelper = layoutHelper;
        this.items = items;
    }

    /** The text of the item. */
    protected abstract String getLabel(Context context, T item);

    protected boolean isSelected(int position) {
        return false;
    }

    protected void onItemFocused(View view, int position) {
    }

    protected void onItemClicked(View view, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        onItemClickListener = listener;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /** Rows that are redrawn with notifyDataSetChanged while they hold focus keep it with stable ids. */
    @Override
    public long getItemId(int position) {
        // The id is the position itself. Example: the third cell has id 2, whatever item it holds.
        return position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(getLabel(view.getContext(), items.get(position)));
        view.setSelected(isSelected(position));
        // The listeners are set again on each bind and capture that bind's position, so a recycled
        // cell reports its new item.
        view.setOnClickListener(v -> onItemClicked(v, position));
        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                onItemFocused(v, position);
            }
        });
    }

    /** Marks the selected items of a row again, in place, after the selection changed. */
    protected void showSelection(View item) {
        // The cell's parent must be the RecyclerView itself. Only attached children are updated;
        // detached or cached cells get their state at their next bind.
        RecyclerView row = (RecyclerView) item.getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            child.setSelected(isSelected(row.getChildAdapterPosition(child)));
        }
    }
}
