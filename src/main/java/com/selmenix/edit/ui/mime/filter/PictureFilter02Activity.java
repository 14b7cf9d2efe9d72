/*
 * Shows a photo with a list of named colour filters and saves the filtered result. Glide loads the
 * full photo into srcBitmap for display and filtering. A second, 70dp load feeds
 * setFilterPreviewBitmap, which renders one thumbnail per filter in the background and hands the
 * list to the adapter. Tapping a thumbnail cancels any pending render, filters a fresh copy of
 * srcBitmap off the main thread and shows it, keeping the result in filterBitmap. Saving first
 * asks for storage permissions, then confirms, snapshots the image view, writes a JPG and returns
 * its path.
 */
package com.selmenix.edit.ui.mime.filter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.base.BaseRecylerAdapter;
import com.brarefen.common.base.WrapperBaseActivity;
import com.brarefen.common.utils.ToastUtils;
import com.brarefen.common.utils.VtbFileUtil;
import com.brarefen.common.utils.XXPermissionManager;
import com.brarefen.common.widget.dialog.ConfirmDialog;
import com.brarefen.common.widget.dialog.DialogUtil;
import com.selmenix.edit.utils.ViewSnapshotUtil;
import com.selmenix.edit.utils.PermissionPromptHelper;
import com.selmenix.edit.R;
import com.selmenix.edit.databinding.VbpActivityPictureFilter02Binding;
import com.selmenix.edit.ui.adapter.FilterAdapter;
import com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜调色
 */
public class PictureFilter02Activity extends WrapperBaseActivity<VbpActivityPictureFilter02Binding, BasePresenter> {
    /**
     * Intent extra key whose value is the path of the photo to filter.
     */
    public static final String INTENT_KEY_IMG_PATH = "INTENT_KEY_IMG_PATH";
    private String imagePath;

    /**
     * Subscription of the latest full-size filter render, kept so that a new tap can cancel it.
     */
    private Disposable filterDisposable;

    /**
     * Receives the filter names first and the rendered thumbnails later; its positions double as
     * filter indices.
     */
    private FilterAdapter filterAdapter;

    //预览的bitmap
    private Bitmap srcBitmap;
    //滤镜后的bitmap
    private Bitmap filterBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the data-binding layout behind every `binding` field used below.
        setDataBindingLayout(R.layout.vbp_activity_picture_filter_02);
    }

    @Override
    public void initView() {
        initToolBar("滤镜调色");
        getImageViewLeft().setImageResource(R.mipmap.ic_back_02);
        setToolBarBg(null);
        showRightImage();
        getTopicTitle().setTextColor(ContextCompat.getColor(mContext, R.color.colorWhiteFFF));
        getRightImageRight().setImageResource(R.mipmap.ic_save_02);
        imagePath = getIntent().getStringExtra(INTENT_KEY_IMG_PATH);

        //预览的主图
        Glide.with(this).asBitmap().load(imagePath).into(new CustomTarget<Bitmap>() {

            // Keeps the full-size decode as the single source that every filter render starts
            // from; the view shows the unfiltered photo until a filter is picked.
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                srcBitmap = resource;
                binding.ivImg.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

        //滤镜列表预览
        binding.rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        binding.rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 12dp gap to the right of each thumbnail through the item offsets.
                outRect.right = SizeUtils.dp2px(12.0f);
            }
        });
        // Starts with no data; thumbnails arrive later through addAllAndClear.
        filterAdapter = new FilterAdapter(mContext, null, R.layout.vbp_item_image_filter);
        filterAdapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // Marks the tapped item and redraws the whole list so that the highlight moves.
                filterAdapter.setSelectedIndex(position);
                filterAdapter.notifyDataSetChanged();
                // The list position is passed on as the filter index, together with the name the
                // adapter holds for that position.
                onFilter(position, filterAdapter.getFilters(position));
            }
        });
        binding.rv.setAdapter(filterAdapter);

        //添加滤镜数据
        Glide.with(mContext).asBitmap().load(imagePath).override(SizeUtils.dp2px(70), SizeUtils.dp2px(70)).into(new CustomTarget<Bitmap>() {
            // Thumbnails are rendered from this 70dp-square bitmap instead of the full photo, so
            // each per-filter pass works on a small image.
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                setFilterPreviewBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        setRightImageOnClickListener();
    }

    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.iv_title_right) {
            // save runs only after both storage permissions are granted; a refusal does nothing.
            XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(mContext,
                    true, true, "",
                    "当前功能需要使用存储权限,点击确定获取", true,
                    PermissionPromptHelper.writer(mContext), new XXPermissionManager.PermissionListener() {
                        @Override
                        public void requestResult(boolean isSuccess) {
                            if (isSuccess) {
                                save();
                            }
                        }
                    }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    private void save() {
        DialogUtil.showConfirmRreceiptDialog(mContext, "", "点击确定开始保存", new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void confirm() {
                // Captures what the image view currently shows: the filtered bitmap if a filter
                // was chosen, otherwise the original.
                Bitmap bitmap = ViewSnapshotUtil.getSchemaType(binding.ivImg);
                if (bitmap != null) {
                    // An empty path means the write failed; the screen then stays open without a
                    // message.
                    String path = VtbFileUtil.saveImageToGalleryJPG(mContext, bitmap, "dearxy", TimeUtils.getNowMills() + ".jpg", true);
                    if (!StringUtils.isEmpty(path)) {
                        ToastUtils.showToastOnUiThread(mContext, "保存成功");
                        Intent intent = new Intent();
                        intent.putExtra("image", path);
                        // The caller receives the saved file path under the "image" extra.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }

            @Override
            public void cancel() {

            }
        });
    }

    private void setFilterPreviewBitmap(Bitmap srcBitmap) {
        // Gives the adapter its names before any thumbnails exist, so each label has a position
        // before the images arrive.
        final String[] filters = getResources().getStringArray(R.array.filters);
        filterAdapter.setFilters(filters);
        // An empty filter array skips thumbnail rendering entirely.
        if (filters != null && filters.length > 0) {
            Observable.create(new ObservableOnSubscribe<List<Bitmap>>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<List<Bitmap>> emitter) throws Throwable {
                    List<Bitmap> bitmaps = new ArrayList<>();
                    for (int i = 0; i < filters.length; i++) {
                        // Each pass filters its own mutable ARGB_8888 copy, so the shared
                        // thumbnail stays unchanged; with five names, indices 0 to 4 produce five
                        // bitmaps in list order.
                        Bitmap bitmap = PhotoProcessing.BelmeVia(Bitmap.createBitmap(srcBitmap.copy(Bitmap.Config.ARGB_8888, true)), i);
                        bitmaps.add(bitmap);
                    }
                    // The whole list is emitted at once, so all thumbnails appear together.
                    emitter.onNext(bitmaps);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Bitmap>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull List<Bitmap> value) {
                    // Runs on the main thread and replaces the adapter's data with the rendered
                    // thumbnails.
                    filterAdapter.addAllAndClear(value);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // A failed render is only logged, and the adapter keeps whatever it held
                    // before.
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * 滤镜加载特效
     *
     * @param index 滤镜
     * @param name  滤镜名字
     */
    public void onFilter(final int index, String name) {
        // Public entry point for a filter choice; it delegates straight to filter.
        filter(index, name);
    }

    /**
     * 滤镜效果处理
     *
     * @param index 滤镜
     * @param name  滤镜名字
     */
    private void filter(final int index, String name) {
        // Disposing the earlier render stops a slower previous result from being delivered over
        // the newer choice.
        if (filterDisposable != null && !filterDisposable.isDisposed()) {
            filterDisposable.dispose();
        }
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Bitmap> emitter) throws Throwable {
                // Always starts from srcBitmap, not from the last result, so filters never stack:
                // picking 2 and then 5 shows only filter 5 applied to the original.
                Bitmap bitmap = PhotoProcessing.BelmeVia(Bitmap.createBitmap(srcBitmap.copy(Bitmap.Config.ARGB_8888, true)), index);
                emitter.onNext(bitmap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Stored so that the next call can cancel this render if it is still
                        // running.
                        filterDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Bitmap bitmap) {
                        // Kept so that the next result can recycle it; the previous result is
                        // freed only after the view has switched to the new one.
                        Bitmap previous = filterBitmap;
                        filterBitmap = bitmap;
                        binding.ivImg.setImageBitmap(filterBitmap);
                        if (previous != null && previous != bitmap && !previous.isRecycled()) {
                            previous.recycle();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
