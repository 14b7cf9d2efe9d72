/*
 * Lets the user place face stickers on a photo and save the combined picture. initView decodes the
 * photo from the path in the intent and shows it, then initRe builds the horizontal sticker strip
 * and its adapter. bindEvent then hooks the adapter's clicks, so it needs initView to have run
 * first. Each tap adds that drawable as a sticker on stickersLayout. Saving hides the sticker
 * handles, snapshots either the whole canvas or only the image view, writes a JPG to the gallery
 * and returns its path to the caller.
 */
package com.selmenix.edit.ui.mime.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.base.BaseRecylerAdapter;
import com.brarefen.common.base.WrapperBaseActivity;
import com.brarefen.common.utils.ToastUtils;
import com.brarefen.common.utils.VtbFileUtil;
import com.brarefen.common.widget.dialog.ConfirmDialog;
import com.brarefen.common.widget.dialog.DialogUtil;
import com.selmenix.edit.utils.ViewSnapshotUtil;
import com.selmenix.edit.R;
import com.selmenix.edit.databinding.VbpActivityImageStickerBinding;
import com.selmenix.edit.ui.adapter.ImageStickerAdapter;
import com.xiaopo.flying.sticker.DrawableSticker;

import java.util.Arrays;
import java.util.List;

/**
 * 图片贴纸
 */
public class ImageStickerActivity extends WrapperBaseActivity<VbpActivityImageStickerBinding, BasePresenter> {
    /**
     * Intent extra key whose value is the file path of the photo to decorate; it is read once in
     * initView.
     */
    public static final String INTENT_KEY_IMG_PATH = "INTENT_KEY_IMG_PATH";
    private String imagePath;

    /**
     * Sticker drawable ids in display order; the adapter is built from this same list, so a
     * clicked position indexes straight into it.
     */
    private List<Integer> imagePaths = Arrays.asList(R.mipmap.vbp_icon_face_1, R.mipmap.vbp_icon_face_2, R.mipmap.vbp_icon_face_3,
            R.mipmap.vbp_icon_face_4, R.mipmap.vbp_icon_face_5, R.mipmap.vbp_icon_face_6, R.mipmap.vbp_icon_face_7, R.mipmap.vbp_icon_face_8,
            R.mipmap.vbp_icon_face_9, R.mipmap.vbp_icon_face_10, R.mipmap.vbp_icon_face_11, R.mipmap.vbp_icon_face_12);

    /**
     * Created in initRe, so it stays null until initView has run; bindEvent dereferences it.
     */
    ImageStickerAdapter adapter;

    Bitmap srcBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the data-binding layout that supplies every `binding` field the other methods
        // use.
        setDataBindingLayout(R.layout.vbp_activity_image_sticker);
    }

    /**
     * 事件绑定
     */
    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        setRightImageOnClickListener();
        // Position maps directly to imagePaths, so tapping the third item adds vbp_icon_face_3 as
        // a new sticker.
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                Drawable drawable = ContextCompat.getDrawable(mContext, imagePaths.get(position));
                // getDrawable can return null, and in that case the tap adds nothing.
                if (drawable != null) {
                    binding.stickersLayout.addSticker(new DrawableSticker(drawable));
                    // Turns the handle icons back on, because save switches them off before taking
                    // the snapshot.
                    binding.stickersLayout.setShowIcons(true);
                }
            }
        });
    }

    /**
     * Builds the horizontal sticker strip and creates the adapter that bindEvent later needs.
     */
    public void initRe() {
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerSt.setLayoutManager(llm);
        binding.recyclerSt.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                //设置右边间隔10dp
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // Gives each child a 10dp right margin through its layout params whenever offsets
                // are queried, leaving outRect unchanged.
                layoutParams.rightMargin = SizeUtils.dp2px(10);
                view.setLayoutParams(layoutParams);
            }
        });
        adapter = new ImageStickerAdapter(mContext, imagePaths, R.layout.vbp_item_image_sticker);
        binding.recyclerSt.setAdapter(adapter);
    }

    @Override
    public void initView() {
        initToolBar("贴纸");
        getImageViewLeft().setImageResource(R.mipmap.ic_back_02);
        setToolBarBg(null);
        showRightImage();
        getRightImageRight().setImageResource(R.mipmap.ic_save_02);
        getTopicTitle().setTextColor(ContextCompat.getColor(mContext, R.color.colorWhiteFFF));
        imagePath = getIntent().getStringExtra(INTENT_KEY_IMG_PATH);
        // Decodes the photo at the given path and shows it as the base image under the sticker
        // layer.
        srcBitmap = ImageUtils.getBitmap(imagePath);
        binding.ivImg.setImageBitmap(srcBitmap);
        initRe();
    }

    @Override
    public void onClickCallback(View view) {
        // Only the title bar's right image, which is the save icon, triggers an action.
        if (view.getId() == R.id.iv_title_right) {
            save();
        }
    }

    private void save() {
        DialogUtil.showConfirmRreceiptDialog(mContext, "", "点击确定开始保存", new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void confirm() {
                // Hides the sticker control icons so they do not appear in the snapshot.
                binding.stickersLayout.setShowIcons(false);
                Bitmap bitmap = null;
                // With stickers or a canvas background present, the whole canvas frame is captured
                // so the stickers are included; otherwise only the plain image view is captured.
                if (binding.stickersLayout.getStickerCount() > 0 || binding.flCanvas.getBackground() != null) {
                    bitmap = ViewSnapshotUtil.getSchemaType(binding.flCanvas);
                } else {
                    bitmap = ViewSnapshotUtil.getSchemaType(binding.ivImg);
                }
                if (bitmap != null) {
                    // Writes a JPG named after the current milliseconds; an empty returned path
                    // means nothing was saved, and the screen stays open without a message.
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
}
