/*
 * Shows the device's images in a vertical list grouped by day. Loading starts from onResume when
 * storage access is granted and the list is empty, from the warning text when access is missing,
 * or from pull-to-refresh. All three paths end in showImage. It queries MediaStore on the
 * scheduler given to subscribeOn, groups rows by a date string and delivers the sorted groups to
 * the adapter on the main thread. listAda is created in initView, so initView must run before
 * onResume or showImage touch it.
 */
package com.dalrato.bitmap.ui.mime.main.fra;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalrato.bitmap.databinding.FraMainThreeBinding;
import com.dalrato.bitmap.entitys.AlbumChildEntity;
import com.dalrato.bitmap.entitys.AlbumTimeEntity;
import com.dalrato.bitmap.ui.adapter.AlbumTimeAdapter;
import com.dalrato.bitmap.utils.VTBStringUtils;
import com.szjchl.jggptxj.R;
import com.brarefen.common.base.BaseFragment;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.utils.XXPermissionManager;
import com.brarefen.common.widget.view.ItemDecorationPading;
import com.selmenix.edit.utils.LockProvider;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThreeMainFragment extends BaseFragment<FraMainThreeBinding, BasePresenter> {

    public static ThreeMainFragment newInstance() {
        return new ThreeMainFragment();
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        binding.swipeFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The refresh spinner stays for two seconds before it is dismissed and the
                // permission prompt appears. On success the whole album is reloaded rather than
                // merged with the current rows.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        binding.swipeFresh.setRefreshing(false);
                        XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(mContext, true, true, "", "当前功能需要使用存储权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new XXPermissionManager.PermissionListener() {
                            @Override
                            public void requestResult(boolean success) {//授权权限成功
                                if (success) {
                                    showImage();
                                }
                            }
                        }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                    }
                }, 2000);
            }
        });
    }

    /**
     * Holds the day groups the adapter shows. Every load clears and refills it.
     */
    private AlbumTimeAdapter adapter;
    private List<AlbumTimeEntity> listAda;

    @Override
    public void initView() {
        listAda = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recycler.setLayoutManager(layoutManager);
        binding.recycler.addItemDecoration(new ItemDecorationPading(6));
        adapter = new AlbumTimeAdapter(mContext, listAda, R.layout.vbst_item_album_time);
        binding.recycler.setAdapter(adapter);

    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.tv_warn_02:
                // The prompt appears only when access is missing. Once access is granted, tapping
                // the warning does nothing, and loading depends on onResume or pull-to-refresh.
                if (!XXPermissionManager.isGranted(mContext, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(this, true, true, "", "当前功能需要使用存储权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new XXPermissionManager.PermissionListener() {
                        @Override
                        public void requestResult(boolean success) {//授权权限成功
                            if (success) {
                                showImage();
                            }
                        }
                    }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (XXPermissionManager.isGranted(mContext, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {//已授权
            // Only an empty list triggers a load, so coming back to the page does not query
            // MediaStore again. New photos appear after a pull-to-refresh.
            if (listAda.size() == 0) {
                showImage();
            }
        } else {
            binding.tvWarn02.setText("暂无存储权限,点击获取权限显示相册图片");
        }

    }

    private void showImage() {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<List<AlbumTimeEntity>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<AlbumTimeEntity>> emitter) throws Exception {

                        List<AlbumTimeEntity> list = new ArrayList<>();

                        Map<String, List<AlbumChildEntity>> map = new HashMap<>();
                        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        // Joins five MIME type tests with "or". Each "?" is bound to the matching
                        // entry of selectionArgs, so the two must keep the same count.
                        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
                        String[] selectionArgs = {"image/jpeg", "image/png", "image/jpg", "image/bmp", "image/webp"};
                        // Rows arrive newest first by DATE_TAKEN. Each row is appended to its
                        // day's list in cursor order, so photos inside a group keep that order.
                        String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";
                        Cursor cursor = mContext.getContentResolver().query(uri, null, selection, selectionArgs, sortOrder);
                        if (cursor != null) {
                            try {
                            while (cursor.moveToNext()) {
                                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                File file = new File(path);
                                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                                cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));


                                // The group key comes from the file's EXIF date or, failing that,
                                // its modification time, not from the MediaStore date columns.
                                long taken = parseDate(file).getTime();
                                String time = LockProvider.formatTime(taken, "yyyy-MM-dd");

                                AlbumChildEntity album = new AlbumChildEntity();
                                album.setPath(path);
                                album.setType("image");
                                album.setTime(taken);


                                List<AlbumChildEntity> listSConte;
                                // Rows whose dates format to the same yyyy-MM-dd string share one
                                // list, and so end up in one AlbumTimeEntity.
                                if (map.get(time) == null) {//该时间段没有数据源

                                    listSConte = new ArrayList<>();

                                } else {//时间段存在数据源
                                    listSConte = map.get(time);

                                }

                                listSConte.add(album);

                                map.put(time, listSConte);
                            }
                            } finally {
                                cursor.close();
                            }
                        }

                        // HashMap gives its entries in no set order, which is why the groups are
                        // sorted after they are collected.
                        for (Map.Entry<String, List<AlbumChildEntity>> entry : map.entrySet()) {
                            String key = entry.getKey();
                            AlbumTimeEntity s = new AlbumTimeEntity();
                            s.setDate(key);
                            s.setList(entry.getValue());

                            list.add(s);
                        }

                        // 按日期从新到旧排列
                        Collections.sort(list, new Comparator<AlbumTimeEntity>() {
                            @Override
                            public int compare(AlbumTimeEntity o1, AlbumTimeEntity o2) {
                                // Passing (o2, o1) reverses whatever order LockProvider.setItems
                                // imposes on the date strings.
                                return LockProvider.setItems(o2.getDate(), o1.getDate());
                            }
                        });


                        emitter.onNext(list);

                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AlbumTimeEntity>>() {
                    @Override
                    public void accept(List<AlbumTimeEntity> albumChildEntities) throws Exception {
                        // Runs on the main thread. The adapter gets the refreshed listAda, and an
                        // empty result shows the warning view with its no-data text.
                        hideLoadingDialog();
                        listAda.clear();
                        listAda.addAll(albumChildEntities);
                        adapter.addAllAndClear(listAda);

                        if (listAda.size() == 0) {
                            binding.tvWarn02.setVisibility(View.VISIBLE);
                            binding.tvWarn02.setText("暂无数据");
                        } else {
                            binding.tvWarn02.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Returns the file's EXIF DateTime when it can be read and parsed, and otherwise
     * file.lastModified(). A file that does not exist has a last-modified value of 0, so it yields
     * the epoch.
     */
    public static Date parseDate(File file) {
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (null == exifInterface) {
            return new Date(file.lastModified());
        }
        String dateTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
        Date date = null;
        try {
            if (TextUtils.isEmpty(dateTime)) {
                date = new Date(file.lastModified());
            } else {
                date = convertToDate(dateTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            date = new Date(file.lastModified());
        }
        return date;
    }

    /**
     * Matches only the day part. A value shaped like "YYYY:MM:DD hh:mm:ss" parses to midnight of
     * that day, because SimpleDateFormat.parse(String) stops at the end of the pattern and ignores
     * the time. A value that does not start with that pattern throws ParseException, and parseDate
     * turns that into the last-modified fallback.
     */
    public static Date convertToDate(String s) throws Exception {
        DateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd");
        return dateFormat.parse(s);
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_three;
    }
}
