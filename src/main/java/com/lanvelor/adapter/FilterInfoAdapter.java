/*
 * Shows each NewVodCateInfo by its name in a vlayout section with TextItemAdapter's defaults:
 * nothing is marked selected, and clicks go to the ItemClickListener when one is set.
 */
package com.lanvelor.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.lanvelor.model.NewVodCateInfo;

import java.util.List;

public class FilterInfoAdapter extends TextItemAdapter<NewVodCateInfo> {
    public FilterInfoAdapter(Context context, LayoutHelper layoutHelper, List<NewVodCateInfo> filters) {
        super(layoutHelper, filters);
    }

    @Override
    protected String getLabel(Context context, NewVodCateInfo filter) {
        return filter.getName();
    }
}
