/*
 * Lists live channels, labelled by getDname, in a vlayout section; clicks are reported by position
 * through the ItemClickListener, and no cell is marked selected.
 */
package com.lanvelor.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.lanvelor.model.LiveChannelInfo;

import java.util.List;

public class LiveChannelAdapter extends TextItemAdapter<LiveChannelInfo> {
    public LiveChannelAdapter(Context context, LayoutHelper layoutHelper, List<LiveChannelInfo> channels) {
        super(layoutHelper, channels);
    }

    @Override
    protected String getLabel(Context context, LiveChannelInfo channel) {
        return channel.getDname();
    }
}
