/*
 * Plays radio entries from a list and lets the user step through them. onCreate reads the starting
 * index and the list and binds the views; onResume takes the shared AudioStreamingManager,
 * subscribes this screen as its session callback and calls startPlay, which hands the entry at
 * position to the manager and shows its artist, title and art. The manager's callbacks set the
 * play icon and spinner, the previous and next buttons move position within the list, and onStop
 * unsubscribes. startPlay and onPlayerAction need the manager that onResume sets.
 */
package com.miderex.russian.tv.radio.live.screens;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.miderex.russian.tv.radio.live.R;
import com.miderex.russian.tv.radio.live.fragments.RadioListFragment;

import dm.audiostreamer.AudioStreamingManager;
import dm.audiostreamer.CurrentSessionCallback;
import dm.audiostreamer.MediaMetaData;

import java.util.ArrayList;

/**
 * Plays entries of the "trackList" extra, or of RadioListFragment.mediaMetaDataOrignal without it,
 * by index through the AudioStreamingManager instance, with "position" as the current index.
 */
public class RadioPlayerScreen extends Activity implements CurrentSessionCallback, View.OnClickListener {
    /**
     * Set in onResume; startPlay and onPlayerAction use it, so they work only after onResume.
     */
    AudioStreamingManager streamingManager;
    TextView tvSmallHeading, tvLargeHeading;
    ProgressBar pbLoading;
    ImageView ivPlay, ivTrack, ivPre, ivNext;
    AudioManager audioManager;
    /**
     * Index into trackList; the previous and next buttons keep it between 0 and size - 1.
     */
    int position = 0;
    ArrayList<MediaMetaData> trackList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radio_player_screen);
        // Defaults to 0; the value must be a valid index into the track list.
        position = getIntent().getIntExtra("position", 0);
        // Unchecked cast: the extra has to be an ArrayList of MediaMetaData.
        trackList = (ArrayList<MediaMetaData>) getIntent().getSerializableExtra("trackList");
        if (trackList == null) {
            // Without the extra, the fragment's static list is used by reference.
            trackList = RadioListFragment.mediaMetaDataOrignal;
        }
        // Used by the volume buttons in onClick.
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        initView();

        initAds();
    }

    private void initAds() {
        AudienceNetworkAds.initialize(this);
        AdView adView = new AdView(this, getString(R.string.fb_banner_ad), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
    }

    private void initView() {
        tvSmallHeading = findViewById(R.id.tvSmallHeading);
        tvLargeHeading = findViewById(R.id.tvLargeHeading);
        pbLoading = findViewById(R.id.pbLoading);
        ivPlay = findViewById(R.id.ivPlay);
        ivTrack = findViewById(R.id.ivTrack);
        ivPre = findViewById(R.id.ivPre);
        ivNext = findViewById(R.id.ivNext);
        // The player buttons are not registered here; onPlayerAction handles them by view id.
        findViewById(R.id.ivVolumeUp).setOnClickListener(this);
        findViewById(R.id.ivVolumeLow).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        streamingManager = AudioStreamingManager.getInstance(this);
        streamingManager.setPlayMultiple(true);
        streamingManager.setShowPlayerNotification(true);

        if (streamingManager != null) {
            // Subscribing routes updatePlaybackState and the play callbacks to this screen until
            // onStop unsubscribes.
            streamingManager.subscribesCallBack(this);
        }
        // Runs on every resume, so coming back to the screen hands the current entry to onPlay
        // again and shows the loading toast.
        startPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (streamingManager != null) {
            streamingManager.unSubscribeCallBack();
        }
    }

    /**
     * States not listed, such as none or connecting, leave the icon and spinner as they are.
     */
    @Override
    public void updatePlaybackState(int state) {
        switch (state) {
            case PlaybackStateCompat.STATE_PLAYING: {
                ivPlay.setImageResource(R.drawable.ic_pause);
                pbLoading.setVisibility(View.GONE);
                break;
            }
            // Buffering shows the spinner but keeps the current icon.
            case PlaybackStateCompat.STATE_BUFFERING: {
                pbLoading.setVisibility(View.VISIBLE);
                break;
            }
            case PlaybackStateCompat.STATE_PAUSED:
            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_ERROR: {
                ivPlay.setImageResource(R.drawable.ic_play);
                pbLoading.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public void playSongComplete() {

    }

    @Override
    public void currentSeekBarPosition(int progress) {

    }

    /**
     * Only the icon changes here; the spinner follows updatePlaybackState.
     */
    @Override
    public void playCurrent(int indexP, MediaMetaData currentAudio) {
        // currentAudio contains all the information of current audio
        ivPlay.setImageResource(R.drawable.ic_pause);
    }

    @Override
    public void playNext(int indexP, MediaMetaData currentAudio) {
        // currentAudio contains all the information of current audio

    }

    @Override
    public void playPrevious(int indexP, MediaMetaData currentAudio) {
        // currentAudio contains all the information of current audio

    }

    /**
     * Previous and next do nothing at the list ends: with three entries, next at position 2 and
     * previous at position 0 leave position unchanged.
     */
    public void onPlayerAction(View view) {
        if (view.getId() == R.id.ivPre) {
            if (position > 0) {
                --position;
                startPlay();
            }
        } else if (view.getId() == R.id.ivPlay) {
            if (streamingManager.isPlaying()) {
                streamingManager.onPause();
                ivPlay.setImageResource(R.drawable.ic_play);
            } else {
                // Resuming goes through startPlay, which passes the entry at position to onPlay
                // again.
                startPlay();
                ivPlay.setImageResource(R.drawable.ic_pause);
            }
        } else if (view.getId() == R.id.ivNext) {
            if (position < trackList.size() - 1) {
                ++position;
                startPlay();
            }
        }
    }

    private void startPlay() {
        // Only the lower bound is checked here; an index at or past the list size throws from get.
        if (position >= 0) {
            streamingManager.onPlay(trackList.get(position));
            tvSmallHeading.setText(trackList.get(position).getMediaArtist());
            tvLargeHeading.setText(trackList.get(position).getMediaTitle());
            // Art ending in "/default.png" is not loaded, so ivTrack shows the radio icon that the
            // layout gives it. getMediaArt must not be null.
            if (!trackList.get(position).getMediaArt().endsWith("/default.png")) {
                Glide.with(this)
                        .load(trackList.get(position).getMediaArt())
                        .into(ivTrack);
            } else {
                Glide.with(this).clear(ivTrack);
                ivTrack.setImageResource(R.drawable.ic_radio);
            }
            // Shown on every start, including each resume.
            Toast.makeText(this, R.string.loading, Toast.LENGTH_LONG).show();
        }
    }

    public void onFinishClick(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        // adjustVolume changes the stream the system treats as most relevant, and FLAG_PLAY_SOUND
        // plays a feedback tone.
        if (view.getId() == R.id.ivVolumeUp) {
            audioManager.adjustVolume(AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_PLAY_SOUND);
        } else if (view.getId() == R.id.ivVolumeLow) {
            audioManager.adjustVolume(AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_PLAY_SOUND);
        }
    }
}
