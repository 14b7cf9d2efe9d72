/*
 * The camera screen: takes photos or videos through the camera view, with the filters of
 * FilterFactory on photos. The flash cycles off, on and auto; the lens switches between back and
 * front. Every capture is saved (a photo also to the gallery) and kept in VbvDatabaseManager; the
 * album entry opens AlbumActivity on the captures of the current mode (1 for videos, 0 for photos).
 * The camera is open while the screen is in front.
 */
package com.dalrato.bitmap.ui.mime.camera;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.base.BaseRecylerAdapter;
import com.brarefen.common.base.MyRecylerViewHolder;
import com.brarefen.common.utils.ToastUtils;
import com.brarefen.common.utils.VtbFileUtil;
import com.dalrato.bitmap.common.FilterFactory;
import com.dalrato.bitmap.dao.VbvDatabaseManager;
import com.dalrato.bitmap.databinding.VbvActivityCameraABinding;
import com.dalrato.bitmap.entitys.FilterEntity;
import com.dalrato.bitmap.entitys.VbvAlbumEntity;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;
import com.selmenix.edit.utils.LockProvider;
import com.szjchl.jggptxj.R;

import java.io.File;

public class CameraActivity extends BaseActivity<VbvActivityCameraABinding, BasePresenter> {

    /**
     * Created in initView and used in bindEvent, so initView has to run first.
     */
    private BaseRecylerAdapter<FilterEntity> filterAdapter;

    /**
     * Registered on the camera view in initView; it receives the results of takePicture and
     * takeVideo.
     */
    private final CameraListener cameraListener = new CameraListener() {
        @Override
        public void onPictureTaken(PictureResult result) {
            // The bitmap is saved as a JPG into the gallery folder named by the file_name string,
            // with LockProvider.getItems() as the base name.
            String path = VtbFileUtil.saveImageToGalleryJPG(mContext, result.getBitmap(), getString(R.string.file_name),
                    LockProvider.getItems() + ".jpg", true);
            // An empty or null path means the save failed: the failure toast is shown and no album
            // row is written.
            if (TextUtils.isEmpty(path)) {
                ToastUtils.showShort("保存失败");
                return;
            }
            keep(path, "photo");
        }

        @Override
        public void onVideoTaken(VideoResult result) {
            // Undims the shutter, which was set to half opacity when recording began.
            binding.ivTake.setAlpha(1f);
            // The recorded file's absolute path is kept as it is, with the type video.
            keep(result.getFile().getAbsolutePath(), "video");
        }

        @Override
        public void onCameraError(CameraException exception) {
            ToastUtils.showShort(exception.getMessage());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vbv_activity_camera_a);
    }

    @Override
    public void initView() {
        // Adding the listener here puts it in place before onResume opens the camera.
        binding.cameraView.addCameraListener(cameraListener);
        binding.rvFilter.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        filterAdapter = new BaseRecylerAdapter<FilterEntity>(mContext, FilterFactory.loadFilterEntities(mContext), R.layout.vbp_item_image_filter) {
            @Override
            public void convert(MyRecylerViewHolder holder, int position) {
                ((ImageView) holder.getView(R.id.iv)).setImageResource(mDatas.get(position).getImageRes());
                holder.setText(R.id.tv, mDatas.get(position).getName());
            }
        };
        binding.rvFilter.setAdapter(filterAdapter);
        // Sets the mode labels and the album text to match the camera view's starting mode.
        showMode();
    }

    @Override
    public void bindEvent() {
        // On its next pass the binding hands this listener to the seven clickable views;
        // onClickCallback tells them apart by id.
        binding.setOnClickListener(this::onClickCallback);
        filterAdapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener<FilterEntity>() {
            @Override
            public void onItemClick(View view, int position, FilterEntity item) {
                // FilterFactory turns the item's key into a filter, which is then set on the
                // camera view.
                binding.cameraView.setFilter(FilterFactory.createFilter(item.getKey()));
            }
        });
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.iv_flash:
                // The next state depends on the current one: OFF gives ON, ON gives AUTO, and any
                // other value, AUTO included, gives OFF. Example: from ON the next state is AUTO
                // and the auto icon is shown.
                Flash next = binding.cameraView.getFlash() == Flash.OFF ? Flash.ON
                        : (binding.cameraView.getFlash() == Flash.ON ? Flash.AUTO : Flash.OFF);
                binding.cameraView.setFlash(next);
                // The icon follows the new state, with the off icon for every value except ON and
                // AUTO.
                binding.ivFlash.setImageResource(next == Flash.ON ? R.mipmap.vbv_ic_camera_light_on
                        : (next == Flash.AUTO ? R.mipmap.vbv_ic_camera_light_auto : R.mipmap.vbv_ic_camera_light_off));
                break;
            case R.id.iv_switch:
                if (!binding.cameraView.isTakingVideo()) {
                    binding.cameraView.toggleFacing();
                }
                break;
            case R.id.tv_photo:
            case R.id.tv_video:
                // Mode changes are ignored while recording; after a change, showMode refreshes the
                // labels.
                if (!binding.cameraView.isTakingVideo()) {
                    binding.cameraView.setMode(view.getId() == R.id.tv_video ? Mode.VIDEO : Mode.PICTURE);
                    showMode();
                }
                break;
            case R.id.iv_take:
                // In picture mode a tap takes a photo; in video mode the same button starts a
                // recording or, if one is running, stops it.
                if (binding.cameraView.getMode() == Mode.PICTURE) {
                    binding.cameraView.takePicture();
                } else if (binding.cameraView.isTakingVideo()) {
                    binding.cameraView.stopVideo();
                } else {
                    binding.ivTake.setAlpha(0.5f);
                    // Half opacity marks a running recording until onVideoTaken restores it. The
                    // file goes into the base video folder, named LockProvider.getItems() with an
                    // .mp4 extension.
                    binding.cameraView.takeVideo(new File(VtbFileUtil.getBaseFilePath(mContext, "video"), LockProvider.getItems() + ".mp4"));
                }
                break;
            case R.id.iv_filter:
                // Anything not VISIBLE, INVISIBLE included, becomes VISIBLE, and VISIBLE becomes
                // GONE.
                binding.rvFilter.setVisibility(binding.rvFilter.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_album:
                Intent intent = new Intent(mContext, AlbumActivity.class);
                intent.putExtra("mode", binding.cameraView.getMode() == Mode.VIDEO ? 1 : 0);
                startActivity(intent);
                break;
        }
    }

    private void showMode() {
        // The active mode's label is shown at full opacity and the other at half; the album
        // label's text also follows the mode.
        boolean video = binding.cameraView.getMode() == Mode.VIDEO;
        binding.tvVideo.setAlpha(video ? 1f : 0.5f);
        binding.tvPhoto.setAlpha(video ? 0.5f : 1f);
        binding.tvAlbum.setText(video ? R.string.vbv_title_01 : R.string.vbv_title_02);
    }

    private void keep(String path, String type) {
        // Each capture becomes a row with its path, the type photo or video, and the current time
        // in milliseconds; the success toast follows the insert.
        VbvDatabaseManager.getInstance(mContext).getAlbumDao().insert(new VbvAlbumEntity(path, type, System.currentTimeMillis()));
        ToastUtils.showShort("已保存");
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.cameraView.open();
    }

    @Override
    protected void onPause() {
        // The camera is closed before the base pause runs, so it is let go whenever the screen
        // leaves the front.
        binding.cameraView.close();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unlike close, destroy is final for this camera view.
        binding.cameraView.destroy();
        super.onDestroy();
    }
}
