/*
 * A RecyclerView with the two usual constructors: one for building in code, and the one taking an
 * AttributeSet that layout inflation calls.
 */
package com.welmero.infotech.videoplayer.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The video grid's list view. */
public class MyRecyclerView extends RecyclerView {
    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
