/*
 * Fills a grouped album list in which each row shows a date and a nested three-column grid of that
 * date's media. The nested RecyclerView is set up once per row view and later only has its data
 * swapped. Rows therefore reuse one adapter, decoration and layout manager across recycling.
 */
package com.dalrato.bitmap.ui.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrato.bitmap.entitys.AlbumTimeEntity;
import com.szjchl.jggptxj.R;
import com.brarefen.common.base.BaseRecylerAdapter;
import com.brarefen.common.base.MyRecylerViewHolder;
import com.brarefen.common.widget.view.ItemDecorationPading;

import java.util.List;

public class AlbumTimeAdapter extends BaseRecylerAdapter<AlbumTimeEntity> {

    private Context context;

    public AlbumTimeAdapter(Context mContext, List<AlbumTimeEntity> list, int id) {
        super(mContext, list, id);
        this.context = mContext;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, final int position) {
        holder.setText(R.id.tv_time, mDatas.get(position).getDate());
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler);
        // A null adapter means this row view has never been bound. A recycled view already carries
        // an AlbunChildAdapter from its earlier use.
        AlbunChildAdapter adapter = (AlbunChildAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            // The decoration and layout manager are added only on first bind, so a recycled row
            // does not stack duplicate padding decorations.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            recyclerView.addItemDecoration(new ItemDecorationPading(2));
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new AlbunChildAdapter(context, mDatas.get(position).getList(), R.layout.vbst_item_album_child));
        } else {
            // Replaces the recycled adapter's contents with this group's list instead of creating
            // a new adapter for every bind.
            adapter.addAllAndClear(mDatas.get(position).getList());
        }
    }

}
