package com.sj.baselibrary.music;

import android.content.Context;

/**
 * Plays background music while filming.
 */
public class MusicPlayer {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
