package com.miderex.russian.tv.radio.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void holdTheStationLoad() {
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
    }

    @Test
    public void launcherOpensTheTvAndTheRadioPager() {
        MainActivity tv = Ui.open(R.id.btnTv);
        assertNull(tv.getSupportActionBar());
        assertEquals("All channels", Ui.tab(tv, 0));
        assertEquals("Favorite TV", Ui.tab(tv, 1));
        assertTrue(((ViewGroup) tv.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);

        MainActivity radio = Ui.open(R.id.btnRadio);
        assertEquals("All radio", Ui.tab(radio, 0));
        assertEquals("Favorite", Ui.tab(radio, 1));
    }
}
