/*
 * Shows either the stored videos or the stored photos in a three-column grid, chosen by the int
 * extra "mode": 1 means videos, and any other value, including the default 0, means photos.
 * initView asks the album DAO for entries of the matching type, reverses that list and gives it to
 * MediaAdapter. bindEvent then handles taps by item type: a video opens VideoShowActivity with its
 * path, and a photo opens a single-image viewer through OpenImage. For photos, initView also
 * builds a Uri list from the file paths and prepares an ImageWatcherHelper with a Glide loader.
 */
package com.dalrato.bitmap.ui.mime.camera;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import byc.imagewatcher.ImageWatcherHelper;
import byc.imagewatcher.ImageWatcher;

import com.blankj.utilcode.util.UriUtils;
import com.dalrato.bitmap.dao.VbvDatabaseManager;
import com.dalrato.bitmap.databinding.VbvActivityAlbumBinding;
import com.dalrato.bitmap.entitys.VbvAlbumEntity;
import com.dalrato.bitmap.ui.adapter.MediaAdapter;
import com.dalrato.bitmap.utils.GlideSimpleLoader;
import com.flyjingfish.openimagelib.OpenImage;
import com.flyjingfish.openimagelib.enums.MediaType;
import com.szjchl.jggptxj.R;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.base.BaseRecylerAdapter;
import com.brarefen.common.base.WrapperBaseActivity;
import com.brarefen.common.widget.view.ItemDecorationPading;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumActivity extends WrapperBaseActivity<VbvActivityAlbumBinding, BasePresenter> {

    private List<VbvAlbumEntity> list;
    private MediaAdapter adapter;
    private ImageWatcherHelper iwHelper;
    private List<Uri> uriList;


    /**
     * Sets up the ImageWatcher viewer with a Glide-based loader and an image shown when loading
     * fails; the state listener only logs updates with their position, uri, value and tag.
     */
    private void initImageShow() {
        iwHelper = ImageWatcherHelper.with(mContext, new GlideSimpleLoader())
                .setErrorImageRes(R.mipmap.error_picture)             //加载失败时显示的图片
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher watcher, ImageView view, int position, Uri uri, float value, int tag) {
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + value + "][" + tag + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher watcher, int position, Uri uri, int tag) {
                    }
                });
    }


    @Override
    public void bindEvent() {
        // Depends on initView having already created adapter, since adapter is only assigned
        // there.
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener<VbvAlbumEntity>() {
            @Override
            public void onItemClick(View itemView, int position, VbvAlbumEntity item) {
                // The type strings are the same "video" and "photo" values the DAO was queried
                // with; any type other than "video" is treated as an image.
                if (item.getType().equals("video")) {
                    Bundle bundle = new Bundle();
                    // These keys match the "path" and "type" extras that
                    // VideoShowActivity.initView reads; type is sent as an empty string.
                    bundle.putString("path", item.getPath());
                    bundle.putString("type", "");
                    skipAct(VideoShowActivity.class, bundle);


                } else {
                    // Opens only the tapped image, by its path, not the whole album.
                    OpenImage.with(mContext)
                            .丨丨丨1丨()
                            .setImageUrl(item.getPath(), MediaType.IMAGE)
                            .L丨lLLL();

                }

            }
        });
    }

    @Override
    public void initView() {
        int mode = getIntent().getIntExtra("mode", 0);
        uriList = new ArrayList<>();

        // Only mode 1 selects videos; if the extra is missing it falls back to 0 and photos are
        // shown.
        if (mode == 1) {
            initToolBar(getString(R.string.vbv_title_01));
            list = VbvDatabaseManager.getInstance(mContext).getAlbumDao().getAlbumsByType("video");
        } else {
            initToolBar(getString(R.string.vbv_title_02));
            list = VbvDatabaseManager.getInstance(mContext).getAlbumDao().getAlbumsByType("photo");

            // Each photo path becomes a file Uri in the order the DAO returned, before the list is
            // reversed below.
            if (list != null && list.size() > 0) {
                for (VbvAlbumEntity entity : list) {
                    uriList.add(UriUtils.file2Uri(new File(entity.getPath())));
                }
            }
        }

        initImageShow();
        // Reverses the list in place, so the adapter shows the DAO results back to front; for
        // example, entries A, B, C are shown as C, B, A.
        Collections.reverse(list);
        adapter = new MediaAdapter(mContext, list, R.layout.vbv_item_media);
        binding.recycleview.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        binding.recycleview.setAdapter(adapter);
        // Adds 12 units of padding between grid items through ItemDecorationPading.
        binding.recycleview.addItemDecoration(new ItemDecorationPading(12));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setDataBindingLayout(R.layout.vbv_activity_album);
    }

    @Override
    public void onClickCallback(View view) {

    }
}
