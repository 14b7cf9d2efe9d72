/*
 * Backs the home page of photo tools. Each tool first shows a storage-permission prompt, then an
 * image picker, and sends the picked paths to an editor, sticker, filter or jigsaw activity.
 * Screens that return a result are started through one of two result launchers. These are
 * registered as field initializers so they exist before the fragment reaches the started state.
 * The camera entry asks for camera and audio permission instead, and the template entry opens its
 * screen directly.
 */
package com.dalrato.bitmap.ui.mime.main.fra;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.blankj.utilcode.util.StringUtils;
import com.dalrato.bitmap.databinding.FraMainOneBinding;
import com.dalrato.bitmap.ui.mime.camera.CameraActivity;
import com.dalrato.bitmap.utils.VTBStringUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.szjchl.jggptxj.R;
import com.brarefen.common.base.BaseFragment;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.utils.VtbFileUtil;
import com.brarefen.common.utils.VtbLogUtil;
import com.brarefen.common.utils.XXPermissionManager;
import com.selmenix.edit.utils.ImageEngineFactory;
import com.selmenix.edit.utils.LockProvider;
import com.selmenix.edit.ui.mime.edit.ImageStickerActivity;
import com.selmenix.edit.ui.mime.filter.PictureFilter02Activity;
import com.selmenix.edit.ui.mime.puzzle.LayoutJigsawActivity;
import com.selmenix.edit.ui.mime.puzzle.TemplateShowActivity;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.util.ArrayList;

public class OneMainFragment extends BaseFragment<FraMainOneBinding, BasePresenter> {

    /**
     * Receives the result of the image editor started by tv_01. It reads the output path under
     * "extra_output", the same key used to send the path out. It returns early on a non-OK result,
     * missing data or an empty path.
     */
    private ActivityResultLauncher launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data == null) {
                    return;
                }

                String path = data.getStringExtra("extra_output");
                if (StringUtils.isEmpty(path)) {
                    return;
                }
                VtbLogUtil.e("----------------------", "存储路径" + path);


            }
        }
    });
    /**
     * Shared by the sticker, filter and jigsaw screens. They report their path under "image"
     * rather than "extra_output".
     */
    private ActivityResultLauncher launcher04 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data == null) {
                    return;
                }

                String path = data.getStringExtra("image");
                if (StringUtils.isEmpty(path)) {
                    return;
                }
                VtbLogUtil.e("----------------------", "存储路径" + path);


            }
        }
    });

    public static OneMainFragment newInstance() {
        return new OneMainFragment();
    }

    /**
     * Picks exactly one image, then opens the screen named by type. Any type other than the two
     * handled cases picks an image and then does nothing.
     */
    private void start(String type) {
        start(1, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // Only the first item is read, which matches the count of 1 passed to the picker.
                String path = VTBStringUtils.getPictureSelectorPath(mContext, result.get(0));

                switch (type) {

                    case "Sticker_02":
                        Intent intent = new Intent(mContext, ImageStickerActivity.class);

                        // Both editors take the source image under "INTENT_KEY_IMG_PATH", so
                        // either branch uses the same key.
                        intent.putExtra("INTENT_KEY_IMG_PATH", path);

                        launcher04.launch(intent);
                        break;

                    case "Filter_02":

                        Intent intent1 = new Intent(mContext, PictureFilter02Activity.class);
                        intent1.putExtra("INTENT_KEY_IMG_PATH", path);

                        launcher04.launch(intent1);
                        break;






                }

            }

            @Override
            public void onCancel() {

            }
        });
    }


    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }


    @Override
    public void initView() {

    }


    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {

            case R.id.tv_01: {//编辑照片

                start(1, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        String path = VTBStringUtils.getPictureSelectorPath(mContext, result.get(0));

                        Intent intent = new Intent(mContext, EditImageActivity.class);

                        intent.putExtra("file_path", path);
                        // The output path is the app folder named by R.string.file_name, then "/",
                        // then LockProvider.getItems(), then ".jpg". The launcher reads it back
                        // under the same key.
                        intent.putExtra("extra_output", VtbFileUtil.getBaseFilePath(mContext, getString(R.string.file_name)) + "/" + LockProvider.getItems() + ".jpg");
                        launcher.launch(intent);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            break;


            case R.id.tv_02: {//拼图

                // Allows up to nine images. Every picked item is turned into a path in pick order
                // before the jigsaw screen receives the list under "pathList".
                start(9, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        ArrayList<String> pathList = new ArrayList<>();
                        for (int i = 0; i < result.size(); i++) {
                            pathList.add(VTBStringUtils.getPictureSelectorPath(mContext, result.get(i)));
                        }
                        Intent intent = new Intent(mContext, LayoutJigsawActivity.class);
                        intent.putStringArrayListExtra("pathList", pathList);
                        launcher04.launch(intent);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            break;


            case R.id.tv_04: {//相机

                // Asks for camera and audio permission together. The camera screen opens only when
                // the request reports success, and a refusal does nothing.
                XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(this, true, true, "", "当前功能需要使用相机和录音权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new XXPermissionManager.PermissionListener() {
                    @Override
                    public void requestResult(boolean success) {
                        if (success) {

                            skipAct(CameraActivity.class);

                        }
                    }
                }, "android.permission.RECORD_AUDIO", "android.permission.CAMERA");

            }
            break;


            // All three views start the same one-image sticker flow.
            case R.id.imageView7:
            case R.id.imageView8:
            case R.id.imageView9://贴纸

                start("Sticker_02");

                break;


            case R.id.iv_01:
            case R.id.tv_03:
            case R.id.imageView11:
            case R.id.imageView12:
            case R.id.imageView13://滤镜

                start("Filter_02");

                break;


            case R.id.imageView2:
            case R.id.imageView4:
            case R.id.imageView5://照片模板
                // Templates need no picked image, so no permission prompt runs before this screen
                // opens.
                skipAct(TemplateShowActivity.class);

                break;
        }
    }

    /**
     * Puts the picker behind read and write storage permission with a confirm prompt. On refusal
     * the listener is never called, so neither onResult nor onCancel runs. On success the selector
     * is built from mContext with number and the image engine, and listener receives the picked
     * media.
     */
    private void start(int number, OnResultCallbackListener<LocalMedia> listener) {
        XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(this, true, true, "", "当前功能需要使用存储权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new XXPermissionManager.PermissionListener() {
            @Override
            public void requestResult(boolean success) {
                if (success) {
                    PictureSelector.create(mContext)
                            .openGallery(SelectMimeType.ofImage())
                            .setMaxSelectNum(number)
                            .isDisplayCamera(false)
                            .setImageEngine(ImageEngineFactory.createEngine())
                            .forResult(listener);
                }
            }
        }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }


    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_one;
    }
}
