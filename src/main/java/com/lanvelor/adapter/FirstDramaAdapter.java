/*
 * A DramaAdapter for a vlayout section that adds nothing: cells show drama names and a click opens
 * the detail screen.
 */
package com.lanvelor.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.lanvelor.model.NewDramaInfo;

import java.util.List;

public class FirstDramaAdapter extends DramaAdapter {
    public FirstDramaAdapter(Context context, LayoutHelper layoutHelper, List<NewDramaInfo> dramas) {
        super(layoutHelper, dramas);
    }
}
