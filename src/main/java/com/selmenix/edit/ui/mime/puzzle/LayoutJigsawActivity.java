/*
 * The jigsaw screen: lays the photos of the "pathList" extra (one to nine) out in a grid of as
 * many columns as the square root of their count, rounded up; the last row shares its width among
 * the photos left. Saving draws the grid into one picture, adds it to the gallery and returns its
 * path as "image".
 */
package com.selmenix.edit.ui.mime.puzzle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.TimeUtils;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.base.WrapperBaseActivity;
import com.brarefen.common.utils.ToastUtils;
import com.brarefen.common.utils.VtbFileUtil;
import com.bumptech.glide.Glide;
import com.selmenix.edit.R;
import com.selmenix.edit.databinding.VbpActivityJigsawLayoutBinding;
import com.selmenix.edit.utils.ViewSnapshotUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the grid in code in initView; the title's right image saves by snapshotting the llJigsaw
 * container.
 */
public class LayoutJigsawActivity extends WrapperBaseActivity<VbpActivityJigsawLayoutBinding, BasePresenter> {
    /**
     * Cap on photos: paths beyond nine are dropped, which keeps the grid at most three by three.
     */
    private static final int MAX_PHOTOS = 9;

    /**
     * Photos in grid order, at most nine, set once in initView.
     */
    private List<String> pathList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vbp_activity_jigsaw_layout);
    }

    @Override
    public void initView() {
        initToolBar(getString(R.string.vbp_title_jigsaw));
        getImageViewLeft().setImageResource(R.mipmap.ic_back_02);
        showRightImage();
        getRightImageRight().setImageResource(R.mipmap.ic_save_02);
        getTopicTitle().setTextColor(ContextCompat.getColor(mContext, R.color.colorWhiteFFF));
        ArrayList<String> paths = getIntent().getStringArrayListExtra("pathList");
        // A missing extra gives an empty list; twelve paths keep only the first nine.
        pathList = paths == null ? new ArrayList<String>() : paths.subList(0, Math.min(paths.size(), MAX_PHOTOS));
        // With no photos there is nothing to lay out, so the screen closes; the return stops the
        // grid code from running after finish.
        if (pathList.isEmpty()) {
            finish();
            return;
        }
        // ceil(sqrt(n)) columns: 5 photos give ceil(2.24) = 3 columns, so rows of 3 and 2; 9
        // photos give 3 rows of 3; 1 photo gives a single cell.
        int columns = (int) Math.ceil(Math.sqrt(pathList.size()));
        // 2 dp converted to pixels and applied on all four sides of each cell, so neighbouring
        // cells sit 4 dp apart.
        int margin = (int) (2 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < pathList.size(); i++) {
            // A new row starts at every multiple of columns; i starts at 0, so row is already set
            // before any cell is added.
            if (i % columns == 0) {
                row = new LinearLayout(mContext);
                // Height 0 with weight 1 lets every row take an equal share of the container's
                // height.
                binding.llJigsaw.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            }
            ImageView cell = new ImageView(mContext);
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(mContext).load(pathList.get(i)).into(cell);
            // Width 0 with weight 1 splits a row's width among its own cells, so a short last row
            // gets wider cells; with 5 photos, each of the last two takes half the width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(margin, margin, margin, margin);
            row.addView(cell, lp);
        }
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        setRightImageOnClickListener();
    }

    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.iv_title_right) {
            // Draws the grid container into a bitmap; a null result ends the save without a
            // message.
            Bitmap bitmap = ViewSnapshotUtil.getSchemaType(binding.llJigsaw);
            if (bitmap == null) {
                return;
            }
            // The file is named by the current milliseconds, so two saves in the same millisecond
            // would share a name.
            String path = VtbFileUtil.saveImageToGalleryJPG(mContext, bitmap, "dearxy", TimeUtils.getNowMills() + ".jpg", true);
            // An empty path means the save failed: the screen stays open, with no toast and no
            // result.
            if (!TextUtils.isEmpty(path)) {
                ToastUtils.showToastOnUiThread(mContext, "保存成功");
                Intent intent = new Intent();
                // The caller reads the saved path under "image"; setResult comes before finish so
                // that the result is delivered.
                intent.putExtra("image", path);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
