/*
 * The templates of one PresetLibrary group as a grid of their small pictures. Tapping one asks for
 * storage permission, lets the user pick as many photos as the template holds and opens it in
 * TemplateActivity with them.
 */
package com.selmenix.edit.ui.mime.puzzle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.brarefen.common.base.BaseFragment;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.base.BaseRecylerAdapter;
import com.brarefen.common.base.MyRecylerViewHolder;
import com.brarefen.common.utils.XXPermissionManager;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.selmenix.edit.R;
import com.selmenix.edit.databinding.VbpFraTemplateBinding;
import com.selmenix.edit.presets.PresetLibrary;
import com.selmenix.edit.style.StyleSettings;
import com.selmenix.edit.utils.ImageEngineFactory;
import com.selmenix.edit.utils.PermissionPromptHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one group's templates in a three-column grid; a tap starts the permission, pick and open
 * flow.
 */
public class TemplateFragment extends BaseFragment<VbpFraTemplateBinding, BasePresenter> {
    private BaseRecylerAdapter<StyleSettings> adapter;
    /**
     * Read from the arguments in initView, both to list the templates and to tell TemplateActivity
     * which list the position refers to.
     */
    private int group;

    /**
     * The group travels in the arguments Bundle, so it is still there when the system recreates
     * the fragment.
     */
    public static TemplateFragment newInstance(int group) {
        TemplateFragment fragment = new TemplateFragment();
        Bundle args = new Bundle();
        args.putInt("group", group);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The templates of group 1 to 8, as PresetLibrary keeps them.
     */
    static List<StyleSettings> templates(int group) {
        // Any group outside 1 to 7 (0, 9 or negative) falls to group 8's templates;
        // TemplateActivity calls this too, so both screens resolve a group to the same list and a
        // position to the same template.
        switch (group) {
            case 1:
                return PresetLibrary.getOneTemplates();
            case 2:
                return PresetLibrary.getTwoTemplates();
            case 3:
                return PresetLibrary.getThreeTemplates();
            case 4:
                return PresetLibrary.getFourTemplates();
            case 5:
                return PresetLibrary.getFiveTemplates();
            case 6:
                return PresetLibrary.getSixTemplates();
            case 7:
                return PresetLibrary.getSevenTemplates();
            default:
                return PresetLibrary.getEightTemplates();
        }
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.vbp_fra_template;
    }

    @Override
    public void initView() {
        // getArguments is read without a null check, so the fragment has to be made through
        // newInstance; a missing key gives group 1.
        group = getArguments().getInt("group", 1);
        binding.recycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Reuses the sticker row layout; each cell shows the drawable returned by the template's
        // getX().
        adapter = new BaseRecylerAdapter<StyleSettings>(mContext, templates(group), R.layout.vbp_item_image_sticker) {
            @Override
            public void convert(MyRecylerViewHolder holder, int position) {
                ((ImageView) holder.getView(R.id.iv)).setImageResource(mDatas.get(position).getX());
            }
        };
        binding.recycler.setAdapter(adapter);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        // The click gives the template's position in this group's list, which TemplateActivity
        // uses to find the same template again.
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener<StyleSettings>() {
            @Override
            public void onItemClick(View view, final int position, StyleSettings item) {
                // The template's getHeight() is passed as the photo count, the most photos the
                // picker allows.
                pick(position, item.getHeight());
            }
        });
    }

    private void pick(final int position, final int count) {
        // Asks for storage read and write after a confirm prompt; if the request is refused, the
        // callback returns and nothing opens.
        XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(this, true, true, "", "当前功能需要使用存储权限,点击确定获取", true,
                PermissionPromptHelper.writer(mContext), new XXPermissionManager.PermissionListener() {
                    @Override
                    public void requestResult(boolean success) {
                        if (!success) {
                            return;
                        }
                        // Image-only picker with no camera, capped at count; the user may choose
                        // fewer, and TemplateActivity then repeats photos across the slots.
                        PictureSelector.create(mContext)
                                .openGallery(SelectMimeType.ofImage())
                                .setMaxSelectNum(count)
                                .isDisplayCamera(false)
                                .setImageEngine(ImageEngineFactory.createEngine())
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(ArrayList<LocalMedia> result) {
                                        // Real file paths, in the order the picker returns them,
                                        // become the slot order in TemplateActivity.
                                        ArrayList<String> paths = new ArrayList<>();
                                        for (LocalMedia media : result) {
                                            paths.add(media.getRealPath());
                                        }
                                        Intent intent = new Intent(mContext, TemplateActivity.class);
                                        // Group and position are sent rather than the template
                                        // itself; TemplateActivity looks the template up again
                                        // through templates().
                                        intent.putExtra("group", group);
                                        intent.putExtra("position", position);
                                        intent.putStringArrayListExtra("pathList", paths);
                                        startActivity(intent);
                                    }

                                    // Cancelling the picker leaves the grid as it is and opens
                                    // nothing.
                                    @Override
                                    public void onCancel() {
                                    }
                                });
                    }
                }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Nothing to handle: the layout-level listener set in bindEvent has no action on this screen.
     */
    @Override
    public void onClickCallback(View view) {
    }
}
