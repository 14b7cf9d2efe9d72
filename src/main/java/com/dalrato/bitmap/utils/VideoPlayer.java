/*
 * Plays one video file with the platform MediaPlayer and shows it through a PlayerView. play(true)
 * starts or resumes, play(false) pauses; playback that is asked for before the file is ready
 * starts as soon as it is. While playing, the listener hears the position twice a second, and once
 * the file is ready it hears its first position and length.
 */
package com.dalrato.bitmap.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.Player;

import java.io.IOException;

public class VideoPlayer {
    private static final long UPDATE_INTERVAL_MS = 500;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * A main-looper handler, so progress callbacks reach the listener on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SurfacePlayer player = new SurfacePlayer();
    private OnProgressUpdateListener updateListener;
    /**
     * Set only in onPrepared; until then play only records the request.
     */
    private boolean prepared;
    /**
     * The last request from play: onPrepared honours it, and completion clears it.
     */
    private boolean playWhenReady;
    /**
     * Once true, the guarded paths stop calling the MediaPlayer, which throws
     * IllegalStateException after release.
     */
    private boolean released;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The task ends itself when playback stops or the player is released, so start has to
            // post it again.
            if (released || !mediaPlayer.isPlaying()) {
                return;
            }
            if (updateListener != null) {
                // The length is passed as both buffered position and duration, as if the whole
                // file were buffered. Example: at 1500 ms of a 60000 ms video the listener gets
                // 1500, 60000, 60000.
                long duration = mediaPlayer.getDuration();
                updateListener.onProgressUpdate(mediaPlayer.getCurrentPosition(), duration, duration);
            }
            handler.postDelayed(this, UPDATE_INTERVAL_MS);
        }
    };

    public VideoPlayer(Context context) {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (updateListener != null) {
                    // Reports the starting position and the length once, before any progress tick.
                    updateListener.onFirstTimeUpdate(mp.getCurrentPosition(), mp.getDuration());
                }
                // Covers play(true) called before the file was ready, which only stored the
                // request.
                if (playWhenReady) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The request is dropped so the state shows playback stopped; a later play(true)
                // calls start again, which replays from the beginning.
                playWhenReady = false;
            }
        });
    }

    public Player getPlayer() {
        return player;
    }

    public void initMediaSource(Context context, String path) {
        try {
            // The path is loaded and prepared in the background, and onPrepared follows. A
            // failure, including a second call on a player that already has a source, is logged
            // and leaves prepared false.
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e("VideoPlayer", "cannot open " + path, e);
        }
    }

    public void play(boolean play) {
        // Stored first, even when not prepared or already released, so onPrepared can act on it.
        playWhenReady = play;
        if (!prepared || released) {
            return;
        }
        if (play) {
            start();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private void start() {
        mediaPlayer.start();
        // Removing the task before posting it keeps a single progress loop when start runs again.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public boolean isPlaying() {
        // released is checked first so that isPlaying is never called on a released player.
        return !released && prepared && mediaPlayer.isPlaying();
    }

    public void release() {
        if (released) {
            return;
        }
        released = true;
        // The task is removed before release so that it cannot touch the freed player.
        handler.removeCallbacks(progressTask);
        mediaPlayer.release();
    }

    public void setUpdateListener(OnProgressUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public interface OnProgressUpdateListener {
        void onProgressUpdate(long progress, long bufferedPosition, long duration);

        void onFirstTimeUpdate(long progress, long duration);
    }

    /**
     * Hands the view's surface to the MediaPlayer once the surface exists.
     */
    private class SurfacePlayer implements Player, SurfaceHolder.Callback {
        private SurfaceHolder holder;

        @Override
        public void setVideoSurfaceHolder(SurfaceHolder holder) {
            // Detaches from the previous holder so its surface events no longer reach this player.
            if (this.holder != null) {
                this.holder.removeCallback(this);
            }
            this.holder = holder;
            if (holder == null) {
                if (!released) {
                    mediaPlayer.setDisplay(null);
                }
                return;
            }
            holder.addCallback(this);
            // If the surface already exists, surfaceCreated will not fire for it, so the surface
            // is attached now.
            if (holder.getSurface() != null && holder.getSurface().isValid() && !released) {
                mediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder h) {
            if (!released) {
                mediaPlayer.setDisplay(h);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder h) {
            if (!released) {
                // The display is cleared so the player stops drawing to the destroyed surface.
                mediaPlayer.setDisplay(null);
            }
        }
    }
}
