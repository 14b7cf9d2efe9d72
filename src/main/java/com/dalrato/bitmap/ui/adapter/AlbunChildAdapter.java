/*
 * Shows each album entry's thumbnail and, depending on its type string, either hides or shows a
 * duration label. Tapping the thumbnail opens a bitmap viewer for images or VideoShowActivity for
 * videos. The type check is repeated at click time against the entry at the captured position.
 */
package com.dalrato.bitmap.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalrato.bitmap.entitys.AlbumChildEntity;
import com.dalrato.bitmap.ui.mime.bitmap.BitmapShowActivity;
import com.dalrato.bitmap.ui.mime.camera.VideoShowActivity;
import com.szjchl.jggptxj.R;
import com.brarefen.common.base.BaseRecylerAdapter;
import com.brarefen.common.base.MyRecylerViewHolder;

import java.util.List;

public class AlbunChildAdapter extends BaseRecylerAdapter<AlbumChildEntity> {

    private Context context;

    public AlbunChildAdapter(Context mContext, List<AlbumChildEntity> list, int id) {
        super(mContext, list, id);
        this.context = mContext;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, final int position) {
        // The same drawable, ic_base_error, is passed to two of the option calls. The resulting
        // options object goes to setImageByUrlHasTag along with the entry's path.
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.ic_base_error).
                error(R.drawable.ic_base_error).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
        holder.setImageByUrlHasTag(context, R.id.iv_img, mDatas.get(position).getPath(), options);

        // Types other than "image" and "video" fall through both branches, so the label keeps
        // whatever visibility a recycled view last had.
        if ("image".equals(mDatas.get(position).getType())) {
            holder.getView(R.id.tv_time).setVisibility(View.GONE);
        } else if ("video".equals(mDatas.get(position).getType())) {
            holder.getView(R.id.tv_time).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_time, mDatas.get(position).getDuration());
        }

        holder.getView(R.id.iv_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mDatas at click time with the position captured when the row was bound, so
                // the launched screen follows the list contents at that moment.
                if ("image".equals(mDatas.get(position).getType())) {
                    BitmapShowActivity.start(context, mDatas.get(position));
                } else if ("video".equals(mDatas.get(position).getType())) {
                    Intent watchIntent = new Intent(context, VideoShowActivity.class);
                    watchIntent.putExtra("path", mDatas.get(position).getPath());
                    // The extras carry "path" and an empty "type" string. No flags are added, so
                    // context must be able to start an activity on its own.
                    watchIntent.putExtra("type", "");
                    context.startActivity(watchIntent);
                }
            }
        });
    }

}
