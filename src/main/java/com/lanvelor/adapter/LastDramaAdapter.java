/*
 * Behaves like FirstDramaAdapter: a DramaAdapter over the given LayoutHelper, labelled by drama
 * name, opening the detail screen on click.
 */
package com.lanvelor.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.lanvelor.model.NewDramaInfo;

import java.util.List;

public class LastDramaAdapter extends DramaAdapter {
    public LastDramaAdapter(Context context, LayoutHelper layoutHelper, List<NewDramaInfo> dramas) {
        super(layoutHelper, dramas);
    }
}
