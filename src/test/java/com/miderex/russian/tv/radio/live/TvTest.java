package com.miderex.russian.tv.radio.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miderex.russian.tv.radio.live.fragments.CategoryFragment;
import com.miderex.russian.tv.radio.live.models.Channel;
import com.miderex.russian.tv.radio.live.screens.ChannelListScreen;
import com.miderex.russian.tv.radio.live.screens.PlayerScreen;
import com.miderex.russian.tv.radio.live.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TvTest {
    private static final String SEVER = "http://media.example/live/sever/index.m3u8";

    @Before
    public void freshChannelList() {
        Utils.mChannelsList.clear();
    }

    private static RecyclerView all(MainActivity tv) {
        return Ui.list(tv, 0, R.id.rvCategory);
    }

    private static RecyclerView favorites(MainActivity tv) {
        tv.viewPager.setCurrentItem(1);
        return Ui.list(tv, 1, R.id.rvCategory);
    }

    private static PlayerScreen player(MainActivity tv, int position) {
        Ui.tap(all(tv), position, 0);
        Intent intent = shadowOf(tv).getNextStartedActivity();
        return Robolectric.buildActivity(PlayerScreen.class, intent).setup().get();
    }

    @Test
    public void listShowsEveryBundledChannelWithSavedFavouritesStarred() {
        new Channel("Volga News", "http://media.example/live/volga-news/index.m3u8", "").save();
        RecyclerView list = all(Ui.open(R.id.btnTv));
        // Ural Sport has no icon line: the channels after it are still read whole.
        assertEquals(Arrays.asList("Sever TV", "Volga News", "Ural Sport", "Baikal Kids", "Neva Music"),
                Ui.texts(list, R.id.tvCategory));
        assertEquals(R.drawable.ic_star_empty, Ui.drawable(Ui.row(list, 0).findViewById(R.id.ivFavorite)));
        assertEquals(R.drawable.ic_star_filled, Ui.drawable(Ui.row(list, 1).findViewById(R.id.ivFavorite)));
        assertEquals("http://media.example/live/baikal-kids/index.m3u8", Utils.mChannelsList.get(3).getChannelUrl());
    }

    @Test
    public void searchFiltersEachPageByNameInAnyCaseAndCancelRestores() {
        new Channel("Neva Music", "", "").save();
        new Channel("Volga News", "", "").save();
        MainActivity tv = Ui.open(R.id.btnTv);
        Ui.search(tv, "nEwS");
        assertEquals(View.VISIBLE, tv.findViewById(R.id.edtSearch).getVisibility());
        assertEquals(Arrays.asList("Volga News"), Ui.texts(all(tv), R.id.tvCategory));

        tv.findViewById(R.id.ivSearchCancel).performClick();
        assertEquals(View.GONE, tv.findViewById(R.id.edtSearch).getVisibility());
        assertEquals(5, Ui.texts(all(tv), R.id.tvCategory).size());

        RecyclerView favorites = favorites(tv);
        Ui.search(tv, "MUSIC");
        assertEquals(Arrays.asList("Neva Music"), Ui.texts(favorites, R.id.tvCategory));
        tv.findViewById(R.id.ivSearchCancel).performClick();
        assertEquals(2, Ui.texts(favorites, R.id.tvCategory).size());
    }

    @Test
    public void starInTheListSavesTheChannelAndTheFavouritePageStarRemovesIt() {
        MainActivity tv = Ui.open(R.id.btnTv);
        Ui.tap(all(tv), 2, R.id.ivFavorite);
        assertEquals("Added to favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_star_filled, Ui.drawable(Ui.row(all(tv), 2).findViewById(R.id.ivFavorite)));

        RecyclerView favorites = favorites(tv);
        assertEquals(Arrays.asList("Ural Sport"), Ui.texts(favorites, R.id.tvCategory));
        Ui.tap(favorites, 0, R.id.ivFavorite);
        assertEquals("Favorite removed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, favorites.getAdapter().getItemCount());
        assertEquals(0, Channel.count(Channel.class));
    }

    @Test
    public void rowAndWatchButtonOpenThePlayerEveryTapWhenNoAdFills() {
        MainActivity tv = Ui.open(R.id.btnTv);
        Ui.tap(all(tv), 1, 0);
        Intent first = shadowOf(tv).getNextStartedActivity();
        assertEquals(PlayerScreen.class.getName(), first.getComponent().getClassName());
        assertEquals("Volga News", ((Channel) first.getSerializableExtra("channel")).getName());

        Ui.tap(all(tv), 3, R.id.btnWatch);
        Intent second = shadowOf(tv).getNextStartedActivity();
        assertEquals("Baikal Kids", ((Channel) second.getSerializableExtra("channel")).getName());
    }

    @Test
    public void playerShowsTheChannelAndTheSpinnerUntilTheStreamIsReady() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SEVER), new ShadowMediaPlayer.MediaInfo(60000, 500));
        PlayerScreen player = player(Ui.open(R.id.btnTv), 0);
        assertEquals("Sever TV", ((TextView) player.findViewById(R.id.tvChannel)).getText().toString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.progress_bar).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, player.findViewById(R.id.progress_bar).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        player.onBackClick(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void playerIsReleasedWhenPausedAndPlaysAnewOnResume() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SEVER), new ShadowMediaPlayer.MediaInfo(60000, 500));
        MainActivity tv = Ui.open(R.id.btnTv);
        Ui.tap(all(tv), 0, 0);
        ActivityController<PlayerScreen> screen = Robolectric.buildActivity(PlayerScreen.class, shadowOf(tv).getNextStartedActivity()).setup();
        Object first = ReflectionHelpers.getField(screen.get(), "player");
        screen.pause().stop().saveInstanceState(new Bundle());
        assertNull(ReflectionHelpers.getField(screen.get(), "player"));

        screen.restart().resume();
        assertNotSame(first, ReflectionHelpers.getField(screen.get(), "player"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, screen.get().findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void channelWithNoUrlSaysSoAndSurvivesLeavingTheScreen() {
        Intent intent = new Intent().putExtra("channel", new Channel("Sever TV", null, ""));
        Robolectric.buildActivity(PlayerScreen.class, intent).setup().pause().stop().saveInstanceState(new Bundle());
        assertEquals("Unable to play this channel", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerShowsTheErrorDialogWhenTheStreamFails() {
        player(Ui.open(R.id.btnTv), 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("This stream is not available now. Please try again later.",
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void playerStarAddsAndRemovesTheChannelAndTheFavouritePageAgrees() {
        MainActivity tv = Ui.open(R.id.btnTv);
        PlayerScreen player = player(tv, 4);
        View star = player.findViewById(R.id.ivFavorite);
        star.performClick();
        assertEquals(R.drawable.ic_star_filled, Ui.drawable(star));
        assertEquals(Arrays.asList("Neva Music"), Ui.texts(favorites(tv), R.id.tvCategory));

        star.performClick();
        assertEquals(R.drawable.ic_star_empty, Ui.drawable(star));
        tv.viewPager.setCurrentItem(0);
        assertEquals(0, Ui.texts(favorites(tv), R.id.tvCategory).size());
    }

    @Test
    public void categoryScreenListsJustTheCategoryChannelsUnderItsName() {
        ArrayList<Channel> kids = new ArrayList<>(Arrays.asList(new Channel("Cartoon One", "u1", ""), new Channel("Fairy Tales", "u2", "")));
        Intent intent = new Intent().putExtra("viewCategory", kids).putExtra("categoryName", "Kids");
        ChannelListScreen screen = Robolectric.buildActivity(ChannelListScreen.class, intent).setup().get();
        assertEquals("Kids", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView list = Ui.layout((RecyclerView) screen.findViewById(R.id.rvCategory));
        assertEquals(Arrays.asList("Cartoon One", "Fairy Tales"), Ui.texts(list, R.id.tvCategory));

        screen.onCloseClick(null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void categoryListThatCannotBeDecryptedStaysEmpty() {
        MainActivity tv = Ui.open(R.id.btnTv);
        CategoryFragment categories = new CategoryFragment();
        tv.getSupportFragmentManager().beginTransaction().add(R.id.banner_container, categories).commitNow();
        assertNull(((RecyclerView) categories.getView().findViewById(R.id.rvCategory)).getAdapter());
    }

    private static void parseCategories(CategoryFragment fragment, String text) {
        ReflectionHelpers.callInstanceMethod(fragment, "convertStreamToData",
                ClassParameter.from(InputStream.class, new ByteArrayInputStream(text.getBytes())));
    }

    @Test
    public void categoryListKeepsTheLastCategoryAndALeftFragmentShowsNothing() {
        String text = "Category=News\n#EXTINF:-1,Volga News\nu1\nv.png\nCategory=Kids\n#EXTINF:-1,Cartoon One\nu2\nc.png\n";
        MainActivity tv = Ui.open(R.id.btnTv);
        CategoryFragment categories = new CategoryFragment();
        tv.getSupportFragmentManager().beginTransaction().add(R.id.banner_container, categories).commitNow();
        parseCategories(categories, text);
        RecyclerView list = Ui.layout((RecyclerView) categories.getView().findViewById(R.id.rvCategory));
        assertEquals(Arrays.asList("News", "Kids"), Ui.texts(list, android.R.id.text1));
        Ui.tap(list, 1, 0);
        Intent kids = shadowOf(tv).getNextStartedActivity();
        assertEquals("Cartoon One", ((ArrayList<Channel>) kids.getSerializableExtra("viewCategory")).get(0).getName());

        tv.getSupportFragmentManager().beginTransaction().remove(categories).commitNow();
        parseCategories(categories, text);
    }
}
