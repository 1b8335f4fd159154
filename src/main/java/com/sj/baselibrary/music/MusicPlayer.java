package com.sj.baselibrary.music;

import android.content.Context;
import android.media.MediaPlayer;

import com.valdelix.baselibrary.utils.LogUtils;

import java.io.IOException;

/**
 * Plays background music while filming.
 */
public class MusicPlayer {

    private static Context context;
    private static MediaPlayer player;
    private static String playingPath;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * Plays the file from the start, in place of whatever was playing.
     */
    public static void play(String path) {
        stop();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.prepare();
            player.start();
            playingPath = path;
        } catch (IOException e) {
            LogUtils.error(e);
            stop();
        }
    }

    public static void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        playingPath = null;
    }

    /**
     * The file playing now, or null.
     */
    public static String getPlayingPath() {
        return playingPath;
    }
}
