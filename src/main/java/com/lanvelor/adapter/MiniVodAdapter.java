/*
 * A DramaAdapter over the given drama list and LayoutHelper; cells show the drama name and open
 * the detail screen, like the other drama sections.
 */
package com.lanvelor.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.lanvelor.model.NewDramaInfo;

import java.util.List;

/** The dramas of one operation tag; the tag's header, where there is one, is an adapter of its own. */
public class MiniVodAdapter extends DramaAdapter {
    public MiniVodAdapter(Context context, LayoutHelper layoutHelper, String operationTagTitle, int operationTagId, List<NewDramaInfo> dramas) {
        super(layoutHelper, dramas);
    }
}
