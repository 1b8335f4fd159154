package app.flight.support;

import android.content.Context;
import android.media.MediaPlayer;

import app.follow.DroneApplication;

/**
 * Plays the raw sounds: effects and voice hints. While a recording with sound runs the screens
 * switch it off, so nothing is heard on the recording.
 */
public class SoundPlayer {
    private static boolean soundEnabled = true;

    public static void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
    }

    public static void play(Context context, int rawId) {
        if (!soundEnabled) {
            return;
        }
        MediaPlayer player = MediaPlayer.create(context, rawId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }

    public static void playHint(int rawId) {
        play(DroneApplication.getInstance(), rawId);
    }
}
