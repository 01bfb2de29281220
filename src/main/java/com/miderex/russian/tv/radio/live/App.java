package com.miderex.russian.tv.radio.live;

import com.miderex.russian.tv.radio.live.utils.Utils;
import com.orm.SugarApp;

/**
 * Starts Sugar ORM (through SugarApp) and keeps the application context for code that has none.
 */
public class App extends SugarApp {
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.APP_CONTEXT = this;
    }
}
