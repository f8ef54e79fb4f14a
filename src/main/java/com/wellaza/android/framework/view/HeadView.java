/*
 * List header that only inflates the list_header layout into itself; it keeps the context but adds
 * no behaviour.
 */
package com.wellaza.android.framework.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.wellaza.android.bodl.R;

/**
 * 列表头view
 * 
 */
public class HeadView extends LinearLayout {
    Context mContext;

    public HeadView(Context context) {
        super(context);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.list_header, this);
        mContext = context;
    }
}
