/*
 * Base of the app's list adapters: keeps its own copy of the items, inflates one item layout per
 * row, lets the subclass fill a row in convert, and reports a tap on a row with its position and
 * item.
 */
package com.brarefen.common.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecylerAdapter<T> extends RecyclerView.Adapter<MyRecylerViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    private final int mLayoutId;
    private OnItemClickLitener<T> mOnItemClickLitener;

    public BaseRecylerAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        // A copy, so that refilling one adapter never empties a list that its caller still holds.
        this.mDatas = datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
        this.mLayoutId = layoutId;
    }

    public abstract void convert(MyRecylerViewHolder holder, int position);

    @Override
    public MyRecylerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MyRecylerViewHolder.create(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(final MyRecylerViewHolder holder, final int position) {
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(v, position, mDatas.get(position));
                }
            });
        }
        convert(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Replaces every item with the given ones and redraws the list.
     */
    public void addAllAndClear(List<T> datas) {
        List<T> copy = datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
        mDatas.clear();
        mDatas.addAll(copy);
        notifyDataSetChanged();
    }

    public void setOnItemClickLitener(OnItemClickLitener<T> onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
        notifyDataSetChanged();
    }

    public interface OnItemClickLitener<T> {
        void onItemClick(View view, int position, T data);
    }
}
