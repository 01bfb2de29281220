package com.miderex.russian.tv.radio.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miderex.russian.tv.radio.live.models.RadioInfoFavorite;
import com.miderex.russian.tv.radio.live.screens.RadioPlayerScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {
    private final PausedExecutorService background = new PausedExecutorService();

    /** A radio screen whose assets hold no station list. */
    public static class NoStationsActivity extends MainActivity {
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }

    @Before
    public void holdBackgroundWork() {
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void stopBackgroundWork() {
        background.shutdown();
    }

    private MainActivity openRadio() {
        MainActivity radio = Ui.open(R.id.btnRadio);
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return radio;
    }

    private static RecyclerView stations(MainActivity radio) {
        return Ui.list(radio, 0, R.id.rvRadio);
    }

    private static RecyclerView favorites(MainActivity radio) {
        radio.viewPager.setCurrentItem(1);
        return Ui.list(radio, 1, R.id.rvRadio);
    }

    private static RadioPlayerScreen play(MainActivity radio, RecyclerView list, int position) {
        Ui.tap(list, position, 0);
        Intent intent = shadowOf(radio).getNextStartedActivity();
        return Robolectric.buildActivity(RadioPlayerScreen.class, intent).setup().get();
    }

    private static String title(RadioPlayerScreen player) {
        return ((TextView) player.findViewById(R.id.tvLargeHeading)).getText().toString();
    }

    @Test
    public void listShowsTheBundledStationsAfterTheProgressDialog() {
        MainActivity radio = Ui.open(R.id.btnRadio);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());

        RecyclerView list = stations(radio);
        assertEquals(Arrays.asList("Radio Sever", "Volga FM", "Ural Jazz", "Baikal Wave", "Neva Classic"), Ui.texts(list, R.id.tvTitle));
        assertEquals("Saint Petersburg", Ui.texts(list, R.id.tvCity).get(4));
        assertEquals(R.drawable.ic_radio, Ui.drawable(Ui.row(list, 2).findViewById(R.id.ivChannelIcon)));
    }

    @Test
    public void unreadableStationListShowsTheAlert() {
        Intent intent = new Intent().putExtra("isTv", false);
        Robolectric.buildActivity(NoStationsActivity.class, intent).setup();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("There is some problem while loading FM radio stations.", shadowOf(alert).getMessage().toString());
    }

    @Test
    public void leavingTheRadioScreenWhileItLoadsCrashesNothing() {
        Intent intent = new Intent().putExtra("isTv", false);
        Robolectric.buildActivity(MainActivity.class, intent).setup().pause().stop().destroy();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        ActivityController<MainActivity> radio = Robolectric.buildActivity(MainActivity.class, intent).setup();
        background.runAll();
        radio.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchFiltersByTitleAndAnEmptySearchRestores() {
        MainActivity radio = openRadio();
        Ui.search(radio, "WAVE");
        assertEquals(Arrays.asList("Baikal Wave"), Ui.texts(stations(radio), R.id.tvTitle));
        Ui.search(radio, "");
        assertEquals(5, Ui.texts(stations(radio), R.id.tvTitle).size());
    }

    @Test
    public void starSavesTheStationAndTheFavouritePageStarRemovesIt() {
        MainActivity radio = openRadio();
        Ui.tap(stations(radio), 1, R.id.ivFavorite);
        assertEquals(R.drawable.ic_star_filled, Ui.drawable(Ui.row(stations(radio), 1).findViewById(R.id.ivFavorite)));
        RadioInfoFavorite saved = RadioInfoFavorite.first(RadioInfoFavorite.class);
        assertEquals("Samara", saved.getExtra());
        assertEquals("http://media.example/radio/volga.mp3", saved.getRadioLink());

        RecyclerView favorites = favorites(radio);
        assertEquals(Arrays.asList("Volga FM"), Ui.texts(favorites, R.id.tvTitle));
        Ui.tap(favorites, 0, R.id.ivFavorite);
        assertEquals(0, Ui.texts(favorites(radio), R.id.tvTitle).size());
        assertEquals(0, RadioInfoFavorite.count(RadioInfoFavorite.class));
    }

    @Test
    public void aStationOpensThePlayerOnItFromEitherPageDuringASearchToo() {
        MainActivity radio = openRadio();
        assertEquals("Ural Jazz", title(play(radio, stations(radio), 2)));
        Ui.search(radio, "baikal");
        assertEquals("Baikal Wave", title(play(radio, stations(radio), 0)));
        Ui.search(radio, "");

        Ui.tap(stations(radio), 1, R.id.ivFavorite);
        Ui.tap(stations(radio), 4, R.id.ivFavorite);
        assertEquals("Neva Classic", title(play(radio, favorites(radio), 1)));
        Ui.search(radio, "neva");
        assertEquals("Neva Classic", title(play(radio, Ui.list(radio, 1, R.id.rvRadio), 0)));
    }

    @Test
    public void playerBuffersPlaysTogglesPauseAndStaysInBounds() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/radio/sever.mp3"), new ShadowMediaPlayer.MediaInfo(600000, 300));
        MainActivity radio = openRadio();
        RadioPlayerScreen player = play(radio, stations(radio), 0);
        View play = player.findViewById(R.id.ivPlay);
        assertEquals("Arkhangelsk", ((TextView) player.findViewById(R.id.tvSmallHeading)).getText().toString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.pbLoading).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, player.findViewById(R.id.pbLoading).getVisibility());
        assertEquals(R.drawable.ic_pause, Ui.drawable(play));
        play.performClick();
        assertEquals(R.drawable.ic_play, Ui.drawable(play));
        play.performClick();
        assertEquals(R.drawable.ic_pause, Ui.drawable(play));

        player.findViewById(R.id.ivPre).performClick();
        assertEquals("Radio Sever", title(player));
        for (int i = 0; i < 5; i++) {
            player.findViewById(R.id.ivNext).performClick();
        }
        assertEquals("Neva Classic", title(player));

        player.findViewById(R.id.ivVolumeUp).performClick();
        player.findViewById(R.id.ivVolumeLow).performClick();
        player.onFinishClick(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void bottomBarShowsTheRadioState() {
        MainActivity radio = openRadio();
        TextView title = radio.findViewById(R.id.tvRadioTitle);
        View play = ((View) title.getParent()).findViewById(R.id.ivPlay);
        radio.onBuffering("Volga FM");
        assertEquals("Volga FM", title.getText().toString());
        assertEquals(View.VISIBLE, radio.findViewById(R.id.pbLoading).getVisibility());
        assertEquals(R.drawable.ic_pause, Ui.drawable(play));
        radio.onPlay("Volga FM");
        assertEquals(View.INVISIBLE, radio.findViewById(R.id.pbLoading).getVisibility());
        radio.onPause("Neva Classic");
        assertEquals("Neva Classic", title.getText().toString());
        assertEquals(R.drawable.ic_play, Ui.drawable(play));
    }
}
