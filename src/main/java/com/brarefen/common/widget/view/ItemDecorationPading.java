/*
 * Leaves the same gap, in dp, on every side of each item of a list or grid.
 */
package com.brarefen.common.widget.view;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDecorationPading extends RecyclerView.ItemDecoration {
    private final int spacing;

    public ItemDecorationPading(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing,
                view.getResources().getDisplayMetrics());
        outRect.set(px, px, px, px);
    }
}
