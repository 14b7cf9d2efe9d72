/*
 * Shows one album photo full screen and lets the user share, edit or delete it. start puts an
 * AlbumChildEntity into the intent under "bitmap". initView reads it back, uses its date as the
 * toolbar title and loads its path with Glide. onClickCallback handles the three buttons. Share
 * hands the path to a file provider. Edit opens the image editor through the result launcher and
 * passes an output path. Delete shows a confirm dialog, then asks for storage permission, and only
 * if that is granted deletes the file and closes the screen.
 */
package com.dalrato.bitmap.ui.mime.bitmap;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.dalrato.bitmap.databinding.ActivityBitmapShowBinding;
import com.dalrato.bitmap.entitys.AlbumChildEntity;
import com.dalrato.bitmap.utils.VTBStringUtils;
import com.szjchl.jggptxj.R;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.base.WrapperBaseActivity;
import com.brarefen.common.utils.ToastUtils;
import com.brarefen.common.utils.VtbFileUtil;
import com.brarefen.common.utils.VtbLogUtil;
import com.brarefen.common.utils.VtbShareUtils;
import com.brarefen.common.utils.XXPermissionManager;
import com.brarefen.common.widget.dialog.ConfirmDialog;
import com.brarefen.common.widget.dialog.DialogUtil;
import com.selmenix.edit.utils.LockProvider;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

public class BitmapShowActivity extends WrapperBaseActivity<ActivityBitmapShowBinding, BasePresenter> {

    private AlbumChildEntity mBitmap;

    /**
     * The launcher is registered in a field initializer so it exists before the activity starts,
     * which AndroidX requires for result launchers; the tv_02 button launches the editor through
     * it.
     */
    private ActivityResultLauncher launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only a successful return that carries an intent is read; a cancelled edit or
                    // a missing intent is ignored.
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        // The editor sends the saved file back under the same extra_output key
                        // this activity sent; the edit and the photo it was made from then go to
                        // the save screen as a pair (path1, path2).
                        String outputImagePath = result.getData().getStringExtra("extra_output");
                        if (!StringUtils.isEmpty(outputImagePath)) {
                            VtbLogUtil.e("----------------------","存储路径"+outputImagePath);
                            // Named, not referenced: the save screen lives in the sticker module.
                            Intent save = new Intent().setClassName(mContext, "com.solrodex.sticker.mime.save.SSaveActivity");
                            save.putExtra("path1", outputImagePath);
                            save.putExtra("path2", mBitmap.getPath());
                            saveLauncher.launch(save);
                        }
                    }
                }
            });
    /**
     * The save screen answers "finish" under "key" once the user is done with the pair; the
     * viewer then closes too.
     */
    private ActivityResultLauncher saveLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null
                            && "finish".equals(result.getData().getStringExtra("key"))) {
                        finish();
                    }
                }
            });
    /**
     * The entity goes in as a Serializable extra under "bitmap", the key initView reads back.
     */
    public static void start(Context context, AlbumChildEntity entity){
        Intent intent =new Intent(context,BitmapShowActivity.class);
        intent.putExtra("bitmap",entity);
        context.startActivity(intent);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        // There is no null check, so the screen expects to be opened through start with an entity
        // attached.
        mBitmap = (AlbumChildEntity) getIntent().getSerializableExtra("bitmap");
        // The entity's time is formatted as year-month-day and used as the toolbar title.
        String time = LockProvider.formatTime(mBitmap.getTime(),"yyyy-MM-dd");
        initToolBar(time);
        getImageViewLeft().setImageResource(R.mipmap.ic_back_02);
        setToolBarBg(null);
        getTopicTitle().setTextColor(ContextCompat.getColor(mContext,R.color.colorWhiteFFF));
        binding.ivDetails.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load(mBitmap.getPath()).into(binding.ivDetails);

    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()){
            case R.id.tv_01:
                // Shares the file through the FileProvider authority named here, which must match
                // the authority the app declares for that provider.
                VtbShareUtils.shareFile(mContext, "com.szjchl.jggptxj.fileProvider",mBitmap.getPath() );
                break;
            case R.id.tv_02:
                //编辑
                Intent intent =new Intent(mContext, EditImageActivity.class);
                intent.putExtra("file_path",mBitmap.getPath());
                // The output file goes in the app's base folder for the file_name string and is
                // named by LockProvider.getItems() plus ".jpg"; the editor returns it under the
                // same key.
                intent.putExtra("extra_output", VtbFileUtil.getBaseFilePath(mContext,getString(R.string.file_name))+"/"+ LockProvider.getItems()+".jpg");
                launcher.launch(intent);
                break;
            case R.id.tv_03:
                String but="点击确定删除照片";
                DialogUtil.showConfirmRreceiptDialog(mContext, "", but, new ConfirmDialog.OnDialogClickListener() {
                    @Override
                    public void confirm() {
                        String p= VTBStringUtils.getPersmissionsPrompt(mContext);
                        // Deleting asks for all-files access (MANAGE_EXTERNAL_STORAGE); the prompt
                        // text p and the message tell the user they will be sent to the permission
                        // settings page.
                        XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(mContext, true, true,
                                "", "删除照片需要使用所有文件管理权限,点击确定跳转权限设置页面", true, p,
                                new XXPermissionManager.PermissionListener() {
                                    @Override
                                    public void requestResult(boolean isSuccess) {
                                        // If permission is denied nothing happens and the screen
                                        // stays open; if granted, the file is deleted, a toast
                                        // confirms it, and finish returns to the caller.
                                        if(isSuccess){
                                            VTBStringUtils.deleteImage(mContext,mBitmap.getPath());
                                            ToastUtils.showShort("删除成功");
                                            finish();
                                        }
                                    }
                                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the data-binding layout that the rest of the class reads through binding,
        // including ivDetails and the click listener.
        setDataBindingLayout(R.layout.activity_bitmap_show);
    }
}
