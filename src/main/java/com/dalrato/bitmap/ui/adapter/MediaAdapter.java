/*
 * Shows thumbnails of stored album entries, each with a delete button that asks for confirmation.
 * Confirming removes the entry in three steps: its database record, its file on disk and its place
 * in the adapter's list. The whole list then redraws.
 */
package com.dalrato.bitmap.ui.adapter;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalrato.bitmap.dao.VbvDatabaseManager;
import com.dalrato.bitmap.entitys.VbvAlbumEntity;
import com.szjchl.jggptxj.R;
import com.brarefen.common.base.BaseRecylerAdapter;
import com.brarefen.common.base.MyRecylerViewHolder;
import com.brarefen.common.widget.dialog.ConfirmDialog;
import com.brarefen.common.widget.dialog.DialogUtil;

import java.io.File;
import java.util.List;

public class MediaAdapter extends BaseRecylerAdapter<VbvAlbumEntity> {

    private Context context;

    public MediaAdapter(Context mContext, List<VbvAlbumEntity> list, int id) {
        super(mContext, list, id);
        this.context = mContext;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, final int position) {
        // Both the placeholder-style options use ic_base_error. The options are rebuilt on every
        // bind before loading the entry's path.
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.ic_base_error).
                error(R.drawable.ic_base_error).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
        holder.setImageByUrlHasTag(context, R.id.iv, mDatas.get(position).getPath(), options);

        holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is an empty string and the message comes from vbv_hint_01. Nothing is
                // deleted unless confirm runs, and cancel does nothing.
                DialogUtil.showConfirmRreceiptDialog(context, "", context.getString(R.string.vbv_hint_01), new ConfirmDialog.OnDialogClickListener() {
                    @Override
                    public void confirm() {
                        // The database row and the file are removed while mDatas still holds the
                        // entry, because both steps read it by position.
                        VbvDatabaseManager.getInstance(context).getAlbumDao().delete(mDatas.get(position));
                        FileUtils.delete(new File(mDatas.get(position).getPath()));
                        // Removing by index shifts later entries down by one, for example deleting
                        // index 2 of 5 moves index 3 to 2. notifyDataSetChanged then rebinds all
                        // rows so the captured positions are refreshed.
                        mDatas.remove(position);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
        });
    }

}
