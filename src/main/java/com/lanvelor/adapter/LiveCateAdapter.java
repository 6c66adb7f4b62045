/*
 * Lists live categories by name in a vlayout section; it keeps no selection, and a click reaches
 * the ItemClickListener with the category's position.
 */
package com.lanvelor.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.lanvelor.model.LiveCateInfo;

import java.util.List;

public class LiveCateAdapter extends TextItemAdapter<LiveCateInfo> {
    public LiveCateAdapter(Context context, LayoutHelper layoutHelper, List<LiveCateInfo> categories) {
        super(layoutHelper, categories);
    }

    @Override
    protected String getLabel(Context context, LiveCateInfo category) {
        return category.getName();
    }
}
