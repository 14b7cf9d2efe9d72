/*
 * Stand-in for PictureSelector's selection model: setMaxSelectNum(n) sets the most pictures that
 * may be picked, isDisplayCamera(b) whether a camera entry is offered (the stand-in offers none),
 * setImageEngine(engine) the thumbnail engine, and forResult(listener) opens the picker. The picker is a
 * dialog listing the device's pictures from the media store, newest first: with a limit of one a
 * tap picks, otherwise taps tick up to the limit and OK hands them over in the order ticked.
 * Cancel, or OK with nothing ticked, reports onCancel.
 */
package com.luck.picture.lib.basic;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelectionModel {
    private final Context context;
    /**
     * Ignored, so only images are listed whatever kind is asked for, where PictureSelector lists
     * the kind requested.
     */
    private final int mimeType;
    private int maxCount = 1;
    private boolean displayCamera;
    private ImageEngine engine;

    PictureSelectionModel(Context context, int mimeType) {
        this.context = context;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel setMaxSelectNum(int maxCount) {
        this.maxCount = Math.max(1, maxCount);
        return this;
    }

    public PictureSelectionModel isDisplayCamera(boolean displayCamera) {
        this.displayCamera = displayCamera;
        return this;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        this.engine = engine;
        return this;
    }

    /**
     * Shows a dialog over the caller's window rather than opening PictureSelector's own picker
     * screen.
     */
    public void forResult(final OnResultCallbackListener<LocalMedia> listener) {
        // Queries the media store on the calling thread without asking for storage permission,
        // where PictureSelector loads in the background and requests the permission itself.
        final List<LocalMedia> media = queryImages();
        final ArrayList<LocalMedia> picked = new ArrayList<>();
        final ListView list = new ListView(context);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return media.size();
            }

            @Override
            public Object getItem(int position) {
                return media.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                int size = (int) (56 * context.getResources().getDisplayMetrics().density);
                ImageView thumb = new ImageView(context);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (engine != null) {
                    engine.loadImage(context, media.get(position).getRealPath(), thumb);
                }
                row.addView(thumb, new LinearLayout.LayoutParams(size, size));
                TextView name = new TextView(context);
                name.setText(new File(media.get(position).getRealPath()).getName());
                row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                if (maxCount > 1) {
                    CheckBox box = new CheckBox(context);
                    box.setClickable(false);
                    box.setFocusable(false);
                    box.setChecked(picked.contains(media.get(position)));
                    row.addView(box);
                }
                return row;
            }
        };
        list.setAdapter(adapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(media.isEmpty() ? "没有找到图片" : (maxCount > 1 ? "选择图片(最多" + maxCount + "张)" : "选择图片"))
                .setView(list)
                .setNegativeButton("取消", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (picked.isEmpty()) {
                            listener.onCancel();
                        } else {
                            listener.onResult(new ArrayList<>(picked));
                        }
                    }
                });
        if (maxCount > 1) {
            builder.setPositiveButton("确定", null);
        }
        final AlertDialog dialog = builder.create();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocalMedia item = media.get(position);
                if (maxCount == 1) {
                    picked.add(item);
                    dialog.dismiss();
                    return;
                }
                if (picked.contains(item)) {
                    picked.remove(item);
                } else if (picked.size() < maxCount) {
                    picked.add(item);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Cancel drops what was ticked before the dialog closes.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picked.clear();
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
    }

    private List<LocalMedia> queryImages() {
        List<LocalMedia> media = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor == null) {
            return media;
        }
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (path != null && new File(path).isFile()) {
                    media.add(new LocalMedia(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString(), path));
                }
            }
        } finally {
            cursor.close();
        }
        return media;
    }
}
