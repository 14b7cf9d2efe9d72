/*
 * One photo template filled with the user's photos. A template of groups two to eight is a layout
 * whose picture slots take the photos of "pathList" in order, starting over when there are fewer
 * photos than slots; a template of group one is a frame picture laid over one photo. Saving draws
 * the template into one picture, adds it to the gallery and returns its path as "image".
 */
package com.selmenix.edit.ui.mime.puzzle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.TimeUtils;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.base.WrapperBaseActivity;
import com.brarefen.common.utils.ToastUtils;
import com.brarefen.common.utils.VtbFileUtil;
import com.bumptech.glide.Glide;
import com.selmenix.edit.R;
import com.selmenix.edit.databinding.VbpActivityTemplateBinding;
import com.selmenix.edit.style.StyleSettings;
import com.selmenix.edit.utils.ViewSnapshotUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads group, position and photos from the intent, builds the template inside flTemplate and
 * fills its image slots.
 */
public class TemplateActivity extends WrapperBaseActivity<VbpActivityTemplateBinding, BasePresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vbp_activity_template);
    }

    @Override
    public void initView() {
        initToolBar(getString(R.string.vbp_title_template));
        getImageViewLeft().setImageResource(R.mipmap.ic_back_02);
        showRightImage();
        getRightImageRight().setImageResource(R.mipmap.ic_save_02);
        getTopicTitle().setTextColor(ContextCompat.getColor(mContext, R.color.colorWhiteFFF));
        // Group defaults to 1 and position to 0 when the extras are absent; templates() maps any
        // group other than 1 to 7 to group 8's list.
        int group = getIntent().getIntExtra("group", 1);
        List<StyleSettings> templates = TemplateFragment.templates(group);
        int position = getIntent().getIntExtra("position", 0);
        ArrayList<String> paths = getIntent().getStringArrayListExtra("pathList");
        // Missing photos, or a position outside the group's list, close the screen, so
        // templates.get below stays in range.
        if (paths == null || paths.isEmpty() || position < 0 || position >= templates.size()) {
            finish();
            return;
        }
        StyleSettings template = templates.get(position);
        // Group one inflates a fixed base layout and stretches the template's main resource over
        // it as an image; other groups inflate the main resource as the layout itself.
        if (group == 1) {
            // attachToRoot is true, so the base layout becomes child 0 of flTemplate, where
            // collectSlots starts.
            LayoutInflater.from(mContext).inflate(R.layout.vbp_layout_template_one, binding.flTemplate, true);
            ImageView frame = new ImageView(mContext);
            frame.setScaleType(ImageView.ScaleType.FIT_XY);
            frame.setImageResource(template.getMainRes());
            // Added after the base layout, so it draws on top; as child 1 it is outside the tree
            // that collectSlots scans, and it gets no photo.
            binding.flTemplate.addView(frame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // Here getMainRes is a layout resource, attached as flTemplate's first child.
            LayoutInflater.from(mContext).inflate(template.getMainRes(), binding.flTemplate, true);
        }
        List<ImageView> slots = new ArrayList<>();
        // Only child 0 is scanned, so the slots come from the template's own tree.
        collectSlots(binding.flTemplate.getChildAt(0), slots);
        for (int i = 0; i < slots.size(); i++) {
            // The index wraps: 4 slots with 3 photos load photos 0, 1, 2, 0, and photos beyond the
            // slot count are not shown.
            Glide.with(mContext).load(paths.get(i % paths.size())).into(slots.get(i));
        }
    }

    /**
     * Depth-first in child order, so slots are filled in the order they appear in the layout; an
     * ImageView is taken and not searched further, and views that are neither kind are skipped.
     */
    private static void collectSlots(View view, List<ImageView> slots) {
        if (view instanceof ImageView) {
            slots.add((ImageView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectSlots(group.getChildAt(i), slots);
            }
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
            // Draws the whole template container, frame included, into a bitmap; a null result
            // ends the save without a message.
            Bitmap bitmap = ViewSnapshotUtil.getSchemaType(binding.flTemplate);
            if (bitmap == null) {
                return;
            }
            // The file is named by the current milliseconds; the save fails quietly when the path
            // comes back empty.
            String path = VtbFileUtil.saveImageToGalleryJPG(mContext, bitmap, "dearxy", TimeUtils.getNowMills() + ".jpg", true);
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
