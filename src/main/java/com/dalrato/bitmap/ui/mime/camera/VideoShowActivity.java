/*
 * Plays one video file full screen. The path and a type string arrive as intent extras, set either
 * by startActivity or by a caller's bundle. initView reads them, shows the player view in place of
 * the image view and calls initVideo. initVideo creates a VideoPlayer, attaches its player to the
 * layout's playerView, loads the path and starts playback, and onDestroy releases the player.
 */
package com.dalrato.bitmap.ui.mime.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalrato.bitmap.databinding.VbvActivityVideoShowBinding;
import com.dalrato.bitmap.utils.VideoPlayer;
import com.szjchl.jggptxj.R;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.base.WrapperBaseActivity;

public class VideoShowActivity extends WrapperBaseActivity<VbvActivityVideoShowBinding, BasePresenter> {

    private String type;
    private String path;
    private VideoPlayer mVideoPlayer;

    /**
     * If a player is already playing, it is stopped and released first so that two players are not
     * running at the same time.
     */
    private void initVideo() {
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            mVideoPlayer.play(false);
            mVideoPlayer.release();
            mVideoPlayer = null;
        }

        mVideoPlayer = new VideoPlayer(this);
        // Connects the layout's view to the new player, then loads the path and starts playback
        // right away.
        binding.playerView.setPlayer(mVideoPlayer.getPlayer());
        mVideoPlayer.initMediaSource(this, path);
        mVideoPlayer.play(true);

        // Both progress callbacks are empty, so this screen does not track the playback position.
        mVideoPlayer.setUpdateListener(new VideoPlayer.OnProgressUpdateListener() {
            @Override
            public void onProgressUpdate(long progress, long bufferedPosition, long duration) {
            }

            @Override
            public void onFirstTimeUpdate(long progress, long duration) {

            }
        });
    }

    /**
     * Puts path and type into the intent extras under the keys initView reads.
     */
    public static void startActivity(Context context, String path, String type) {
        Intent intent = new Intent(context, VideoShowActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        path = getIntent().getStringExtra("path");
        type = getIntent().getStringExtra("type");
        initToolBar("");
        setToolBarBg(null);
        getImageViewLeft().setImageResource(R.mipmap.vbv_ic_back_02);
        binding.playerView.setVisibility(View.VISIBLE);
        binding.iv.setVisibility(View.GONE);
        initVideo();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vbv_activity_video_show);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers a screen that is destroyed before initVideo has run.
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
    }

    @Override
    public void onClickCallback(View view) {

    }
}
