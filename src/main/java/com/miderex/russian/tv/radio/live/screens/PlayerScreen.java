/*
 * Plays one channel's HLS stream and lets the user mark that channel as a favourite. onCreate
 * restores the play-when-ready flag, window index and position from a saved bundle or sets
 * first-launch defaults, and reads the Channel; onResume then runs loadPlayer, which builds the
 * player, seeks to any stored window and position, and prepares the stream. updateStartPosition
 * copies the live player state back into those fields in onPause and onSaveInstanceState, so they
 * carry the resume point across releases and recreation. Player events drive the spinner and error
 * dialog, and controller visibility drives the header animation.
 */
package com.miderex.russian.tv.radio.live.screens;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.miderex.russian.tv.radio.live.R;
import com.miderex.russian.tv.radio.live.models.Channel;

/**
 * Full-screen HLS player for the Channel passed in the "channel" extra. A player is built in every
 * onResume and released in onPause.
 */
public class PlayerScreen extends Activity {
    /**
     * Non-null only between loadPlayer and the next onPause; onSaveInstanceState and onDestroy
     * check for null before using it.
     */
    SimpleExoPlayer player;
    MediaSource videoSource;
    PlayerView playerView;
    /**
     * Taken from the channel in onCreate; when null, loadPlayer shows a toast and builds no
     * player.
     */
    String url;
    private ImageView ivFav;
    private Channel channel;
    private ProgressBar progressBar;

    /**
     * Bundle keys for the three values written in onSaveInstanceState and read back in onCreate.
     */
    private final String KEY_PLAY_WHEN_READY = "play_when_ready";
    private final String KEY_WINDOW = "window";
    private final String KEY_POSITION = "position";
    private boolean isShow = true;
    private boolean isFullScreen = false;

    private LinearLayout llHeader;

    /**
     * Chooses the direction of the next hideShowHeader call: false collapses the header, true
     * expands it.
     */
    private boolean isHeaderHidden = false;

    /**
     * Puts the Channel in the "channel" extra; onCreate reads it back with getSerializableExtra
     * and casts it, so it has to arrive as a Channel.
     */
    public static void startPlayer(Context context, Channel channel) {
        Intent intent = new Intent(context, PlayerScreen.class);
        intent.putExtra("channel", channel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display from dimming and locking while this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run before setContentView, as requestWindowFeature fails once content has been
        // added.
        setFullScreen();
        setContentView(R.layout.activity_player);

        // currentWindow starts unset, so a first launch plays from the stream's default position,
        // the live edge of a live stream.
        if (savedInstanceState == null) {
            playWhenReady = true;
            currentWindow = C.INDEX_UNSET;
            playbackPosition = 0;
        } else {
            // Restores what onSaveInstanceState stored, so loadPlayer later seeks back to the same
            // window and position.
            playWhenReady = savedInstanceState.getBoolean(KEY_PLAY_WHEN_READY);
            currentWindow = savedInstanceState.getInt(KEY_WINDOW);
            playbackPosition = savedInstanceState.getLong(KEY_POSITION);
        }

        // The extra is required: without it channel is null and the next line throws.
        channel = (Channel) getIntent().getSerializableExtra("channel");
        url = channel.getChannelUrl();

        ((TextView) findViewById(R.id.tvChannel)).setText(channel.getName());

        ivFav = findViewById(R.id.ivFavorite);
        progressBar = findViewById(R.id.progress_bar);
        llHeader = findViewById(R.id.llHeader);
        // The star starts from the Channel's own flag; onFavClick redraws it after each change.
        ivFav.setImageResource(channel.isFavorite() ? R.drawable.ic_star_filled : R.drawable.ic_star_empty);
    }

    private void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Rebuilt on every loadPlayer call, so each new player gets its own bandwidth meter and track
     * selector.
     */
    private BandwidthMeter bandwidthMeter;
    private DataSource.Factory mediaDataSourceFactory;
    private DefaultTrackSelector trackSelector;
    private Timeline.Window window;
    private boolean shouldAutoPlay;

    /**
     * The resume point: set in onCreate, refreshed by updateStartPosition, read by loadPlayer and
     * onSaveInstanceState.
     */
    private boolean playWhenReady;
    private int currentWindow;
    private long playbackPosition;

    /**
     * Builds a fresh player on each resume and relies on onPause having released and nulled the
     * previous one.
     */
    private void loadPlayer() {
        if (url == null) {
            Toast.makeText(this, "Unable to play this channel", Toast.LENGTH_LONG).show();
            return;
        }
        playerView = findViewById(R.id.playerView);
        playerView.requestFocus();

        shouldAutoPlay = true;
        bandwidthMeter = new DefaultBandwidthMeter();
        // The same meter is this data source's transfer listener and feeds the adaptive track
        // selection below, so measured download speed picks which HLS variant plays.
        mediaDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"), (TransferListener<? super DataSource>) bandwidthMeter);
        window = new Timeline.Window();
        TrackSelection.Factory trackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);

        trackSelector =
                new DefaultTrackSelector(trackSelectionFactory);

        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

        playerView.setPlayer(player);

        // shouldAutoPlay is always true at this point, so the stream starts as soon as enough is
        // buffered.
        player.setPlayWhenReady(shouldAutoPlay);

        player.addListener(new PlayerEventListener());

        Uri videoUri = Uri.parse(url);

        // False on first launch, when currentWindow is C.INDEX_UNSET; true once
        // updateStartPosition or a restored bundle has stored a real index.
        boolean haveStartPosition = currentWindow != C.INDEX_UNSET;
        DataSource.Factory manifestDataSourceFactory = new DefaultDataSourceFactory(this,"exoplayer2example/1.5 (Linux;Android 7.0) ExoplayerLib/2.8.4",  new TransferListener<DataSource>() {
            @Override
            public void onTransferStart(DataSource source, DataSpec dataSpec) {

            }

            @Override
            public void onBytesTransferred(DataSource source, int bytesTransferred) {

            }

            @Override
            public void onTransferEnd(DataSource source) {

            }
        });

        // Null handler and listener: the source reports no events of its own, and failures surface
        // through onPlayerError.
        HlsMediaSource hlsMediaSource = new HlsMediaSource(videoUri,
                mediaDataSourceFactory, null, null);

        // Seeks before prepare and then passes resetPosition false so the seek survives; for
        // example, paused at window 0 and 30000 ms, the next resume seeks to (0, 30000) and
        // prepare(source, false, false) starts there. Without a start position resetPosition is
        // true and playback begins at the stream's default position.
        if (haveStartPosition) {
            player.seekTo(currentWindow, playbackPosition);
        }
        player.prepare(hlsMediaSource, !haveStartPosition, false);

        // Each controller visibility change, whether showing or hiding, calls hideShowHeader once,
        // which flips the header to its other state.
        playerView.setControllerVisibilityListener(new PlaybackControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                hideShowHeader();
            }
        });

        // Timed metadata is only logged; the screen shows none of it.
        player.addMetadataOutput(new MetadataOutput() {
            @Override
            public void onMetadata(Metadata metadata) {
                Log.d("tv", "Meta received");
            }
        });
    }

    /**
     * Buffering and idle show the spinner; ready and ended hide it. A failed stream shows the error
     * dialog.
     */
    private class PlayerEventListener extends Player.DefaultEventListener {

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            showError();
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // The playWhenReady parameter shadows the field and is not read; only the state
            // decides the spinner.
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    progressBar.setVisibility(View.VISIBLE);
                    break;

                case Player.STATE_ENDED:
                    progressBar.setVisibility(View.GONE);
                    break;

                case Player.STATE_IDLE:
                    progressBar.setVisibility(View.VISIBLE);
                    break;

                case Player.STATE_READY:
                    progressBar.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * When isHeaderHidden is false this collapses the header from 56 dp to 0 and sets the flag;
     * otherwise it grows it back to 56 dp. The flag flips when the 500 ms animation starts, not
     * when it ends.
     */
    public void hideShowHeader() {
        if(!isHeaderHidden) {
            ValueAnimator anim = ValueAnimator.ofInt(dpToPx(56), 0);
            anim.setDuration(500);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // ofInt yields Integer values; each frame writes the height straight into the
                    // layout params and requestLayout applies it.
                    Integer animatedValue = (Integer) valueAnimator.getAnimatedValue();
                    llHeader.getLayoutParams().height = animatedValue.intValue();
                    llHeader.requestLayout();
                }
            });
            anim.start();
            // Set right after start, so a call during the 500 ms run begins the reverse animation
            // while this one still runs, and both write the height.
            isHeaderHidden = true;
        } else {
            ValueAnimator anim = ValueAnimator.ofInt(0, dpToPx(56));
            anim.setDuration(500);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Integer animatedValue = (Integer) valueAnimator.getAnimatedValue();
                    llHeader.getLayoutParams().height = animatedValue.intValue();
                    llHeader.requestLayout();
                }
            });
            anim.start();
            isHeaderHidden = false;

        }
    }

    public int dpToPx(int dp) {
        // Scales by the display's logical density, densityDpi over 160. For example, a density of
        // 2.0 makes 56 dp 112 px.
        float density = (float)getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
        return Math.round(dp * density);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Reads the live player state first, if there is a player, so the saved values are current
        // rather than those from onCreate or onPause.
        if (player != null) {
            updateStartPosition();
        }
        outState.putBoolean(KEY_PLAY_WHEN_READY, playWhenReady);
        outState.putInt(KEY_WINDOW, currentWindow);
        outState.putLong(KEY_POSITION, playbackPosition);
        super.onSaveInstanceState(outState);
    }

    /**
     * Needs a non-null player, and each caller checks first; copies position, window index and
     * play-when-ready into the fields that loadPlayer and onSaveInstanceState read.
     */
    private void updateStartPosition() {
        playbackPosition = player.getCurrentPosition();
        currentWindow = player.getCurrentWindowIndex();
        playWhenReady = player.getPlayWhenReady();
    }

    /**
     * The OK button only dismisses the dialog: the screen stays open and no retry is made, though
     * leaving and returning runs loadPlayer again.
     */
    private void showError() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.error_occred)
                .setMessage(R.string.stream_not_available)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null when loadPlayer returned early on a null url.
        if (player != null) {
            // Released, with its position kept, as the next onResume builds a new one.
            updateStartPosition();
            player.release();
            player = null;
        }
    }

    /**
     * Builds a new player from the stored resume point, so returning to the screen continues where
     * onPause stopped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // reload
        loadPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases only a player still held; after onPause it is already null.
        if (player != null) {
            player.release();
        }
    }

    /**
     * Closes the screen; onPause then releases the player and keeps its position.
     */
    public void onBackClick(View view) {
        finish();
    }

    /**
     * Flips the flag: a favourite is saved, an unmarked channel's saved rows are deleted by name.
     * Then the star is redrawn from the flag.
     */
    public void onFavClick(View view) {
        if (channel.isFavorite()) {
            channel.setFavorite(false);
            // Deletes every stored row with this name, not only the one this object came from.
            Channel.deleteAll(Channel.class, "name = ?", channel.getName());
            Toast.makeText(PlayerScreen.this, "Removed from favorites", Toast.LENGTH_LONG).show();
        } else {
            channel.setFavorite(true);
            // Persists the Channel with its flag now true.
            channel.save();
            Toast.makeText(PlayerScreen.this, "Added to favorites", Toast.LENGTH_LONG).show();
        }
        ivFav.setImageResource(channel.isFavorite() ? R.drawable.ic_star_filled : R.drawable.ic_star_empty);
    }
}
