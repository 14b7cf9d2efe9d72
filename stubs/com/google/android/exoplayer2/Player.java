/*
 * Stand-in for ExoPlayer's Player (com.google.android.exoplayer2, not on Maven Central): what a
 * PlayerView needs of a player, the surface it draws on.
 */
package com.google.android.exoplayer2;

import android.view.SurfaceHolder;

public interface Player {
    void setVideoSurfaceHolder(SurfaceHolder holder);
}
