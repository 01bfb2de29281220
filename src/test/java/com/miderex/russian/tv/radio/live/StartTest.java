package com.miderex.russian.tv.radio.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    static MainActivity open(int buttonId) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(buttonId).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static String tab(MainActivity activity, int index) {
        return String.valueOf(((TabLayout) activity.findViewById(R.id.tab)).getTabAt(index).getText());
    }

    @Test
    public void launcherOpensTheTvAndTheRadioPager() {
        MainActivity tv = open(R.id.btnTv);
        assertEquals("All channels", tab(tv, 0));
        assertEquals("Favorite TV", tab(tv, 1));

        MainActivity radio = open(R.id.btnRadio);
        assertEquals("All radio", tab(radio, 0));
        assertEquals("Favorite", tab(radio, 1));
    }
}
