/*
 * The strip of face stickers: each row shows one sticker drawable.
 */
package com.selmenix.edit.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.brarefen.common.base.BaseRecylerAdapter;
import com.brarefen.common.base.MyRecylerViewHolder;
import com.selmenix.edit.R;

import java.util.List;

/**
 * Each item is a drawable resource id shown as-is in the row's iv image, read from the base
 * adapter's mDatas list.
 */
public class ImageStickerAdapter extends BaseRecylerAdapter<Integer> {

    public ImageStickerAdapter(Context context, List<Integer> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * The boxed Integer at this position is unboxed to the int resource id that setImageResource
     * takes.
     */
    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        ((ImageView) holder.getView(R.id.iv)).setImageResource(mDatas.get(position));
    }
}
