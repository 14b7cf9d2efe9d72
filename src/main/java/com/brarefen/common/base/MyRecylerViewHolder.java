/*
 * Row holder of BaseRecylerAdapter: finds a row's views by id once and keeps them, sets texts and
 * loads images. An image load tags its view with the path, so a row that was reused for another
 * item never shows the older picture.
 */
package com.brarefen.common.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class MyRecylerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public MyRecylerViewHolder(View itemView) {
        super(itemView);
    }

    public static MyRecylerViewHolder create(Context context, ViewGroup parent, int layoutId) {
        return new MyRecylerViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public MyRecylerViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public MyRecylerViewHolder setImageByUrlHasTag(Context context, int viewId, String path, RequestOptions options) {
        ImageView imageView = (ImageView) getView(viewId);
        imageView.setTag(viewId, path);
        Glide.with(context).load(path).apply(options).into(imageView);
        return this;
    }
}
