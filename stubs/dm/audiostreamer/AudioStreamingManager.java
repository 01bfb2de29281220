// Stand-in for the AudioStreamer library, which is not served here: it plays through android.media.MediaPlayer.
package dm.audiostreamer;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * One player for the whole app. States go to the subscribed callback as PlaybackStateCompat values:
 * BUFFERING while a stream prepares, PLAYING once it plays, PAUSED, STOPPED at its end, ERROR when it
 * fails. Continuous play and the player notification are not part of this stand-in.
 */
public class AudioStreamingManager implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static AudioStreamingManager instance;
    private final Context context;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private MediaMetaData currentAudio;
    private List<MediaMetaData> mediaList = new ArrayList<>();
    private CurrentSessionCallback callback;

    private AudioStreamingManager(Context context) {
        this.context = context;
    }

    public static AudioStreamingManager getInstance(Context context) {
        // A new application (as each Robolectric test has) gets a new manager.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AudioStreamingManager(context.getApplicationContext());
        }
        return instance;
    }

    public void setPlayMultiple(boolean playMultiple) {
    }

    public void setShowPlayerNotification(boolean showPlayerNotification) {
    }

    public void setMediaList(List<MediaMetaData> mediaList) {
        this.mediaList = mediaList;
    }

    public void subscribesCallBack(CurrentSessionCallback callback) {
        this.callback = callback;
    }

    public void unSubscribeCallBack() {
        callback = null;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /** Resumes the stream that is loaded already; any other stream is loaded anew. */
    public void onPlay(MediaMetaData audio) {
        if (mediaPlayer != null && currentAudio != null && currentAudio.getMediaUrl().equals(audio.getMediaUrl())) {
            currentAudio = audio;
            if (prepared) {
                mediaPlayer.start();
                setState(PlaybackStateCompat.STATE_PLAYING);
            } else {
                setState(PlaybackStateCompat.STATE_BUFFERING);
            }
            return;
        }
        releasePlayer();
        currentAudio = audio;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        setState(PlaybackStateCompat.STATE_BUFFERING);
        try {
            mediaPlayer.setDataSource(audio.getMediaUrl());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void onPause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
        if (currentAudio != null) {
            setState(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
        setState(PlaybackStateCompat.STATE_PLAYING);
        if (callback != null) {
            callback.playCurrent(mediaList == null ? -1 : mediaList.indexOf(currentAudio), currentAudio);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(PlaybackStateCompat.STATE_STOPPED);
        if (callback != null) {
            callback.playSongComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releasePlayer();
        setState(PlaybackStateCompat.STATE_ERROR);
        return true;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void setState(int state) {
        currentAudio.setPlayState(state);
        if (callback != null) {
            callback.updatePlaybackState(state);
        }
    }
}
