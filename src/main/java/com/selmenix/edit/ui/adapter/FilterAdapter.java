/*
 * The strip of filters: each row shows the photo's thumbnail through filter number position and the
 * filter's name. The chosen row is framed.
 */
package com.selmenix.edit.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.brarefen.common.base.BaseRecylerAdapter;
import com.brarefen.common.base.MyRecylerViewHolder;
import com.selmenix.edit.R;

import java.util.List;

/**
 * The row data is the list of thumbnails; the names live in a separate array that may be shorter,
 * and rows past its end get an empty label.
 */
public class FilterAdapter extends BaseRecylerAdapter<Bitmap> {
    /**
     * Never null, because setFilters replaces null with an empty array; getFilters can therefore
     * index without a null check.
     */
    private String[] filters = new String[0];
    /**
     * Starts at 0, so the first row is framed until the caller picks another.
     */
    private int selectedIndex;

    public FilterAdapter(Context context, List<Bitmap> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public void setFilters(String[] filters) {
        this.filters = filters == null ? new String[0] : filters;
        notifyDataSetChanged();
    }

    public String getFilters(int position) {
        // Negative or out-of-range positions give an empty string; for example, position 5 with
        // three names shows no label.
        return position >= 0 && position < filters.length ? filters[position] : "";
    }

    public void setSelectedIndex(int selectedIndex) {
        // Only stores the index, so rows already drawn keep their old frame until the caller
        // notifies the adapter.
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        ImageView iv = (ImageView) holder.getView(R.id.iv);
        iv.setImageBitmap(mDatas.get(position));
        // The white background shows around the bitmap as a frame on the chosen row only.
        iv.setBackgroundColor(position == selectedIndex ? Color.WHITE : Color.TRANSPARENT);
        holder.setText(R.id.tv, getFilters(position));
    }
}
