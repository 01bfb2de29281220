// Stand-in for ExoPlayer 2.8, whose API is not served here: playback is handed on to android.media.MediaPlayer.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Shows the player's video on a surface. A tap shows or hides the controller, which the visibility
 * listener is told.
 */
public class PlayerView extends FrameLayout implements SurfaceHolder.Callback, View.OnClickListener {
    private final SurfaceView surfaceView;
    private SimpleExoPlayer player;
    private SurfaceHolder surface;
    private PlaybackControlView.VisibilityListener visibilityListener;
    private boolean controllerVisible;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
        setOnClickListener(this);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        if (surface != null) {
            player.setVideoSurfaceHolder(surface);
        }
    }

    public void setControllerVisibilityListener(PlaybackControlView.VisibilityListener listener) {
        visibilityListener = listener;
    }

    /**
     * No controls are drawn here, so a tap only flips the flag; ExoPlayer's view shows real
     * playback controls and hides them again after a timeout.
     */
    @Override
    public void onClick(View v) {
        controllerVisible = !controllerVisible;
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChange(controllerVisible ? VISIBLE : GONE);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (player != null) {
            player.setVideoSurfaceHolder(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
        if (player != null) {
            player.setVideoSurfaceHolder(null);
        }
    }
}
