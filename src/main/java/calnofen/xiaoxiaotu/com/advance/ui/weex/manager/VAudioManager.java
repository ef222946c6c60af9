/*
 * Tracks the audio views, players and MP3 recorders that are registered with it so they can be
 * halted together through one shared instance. Pause pauses views and players but stops recorders
 * outright, while stop halts only views and players.
 */
package calnofen.xiaoxiaotu.com.advance.ui.weex.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.util.media.audio.AudioPlayer;
import calnofen.xiaoxiaotu.com.advance.view.weex.VAudioView;
import calnofen.xiaoxiaotu.com.mp3recorder.MP3Recorder;

public class VAudioManager {
    private static VAudioManager instance;

    private Context context;

    private List<VAudioView> views;
    private List<AudioPlayer> players;
    private List<MP3Recorder> recorders;

    /**
     * The instance is built from the application context, so a passed Activity is not held by the
     * static field.
     */
    public static VAudioManager getVAudioManager(Context context) {
        if (instance == null) {
            instance = new VAudioManager(context.getApplicationContext());
        }
        return instance;
    }

    public VAudioManager(Context context) {
        this.context = context;
        views = new ArrayList<>();
        players = new ArrayList<>();
        recorders = new ArrayList<>();
    }

    /**
     * Views are only appended; nothing here removes them, so pause and stop reach every view ever
     * added.
     */
    public void addView(VAudioView view) {
        views.add(view);
    }

    public void addPlayer(AudioPlayer player) {
        // The shared player is added on every play; it is kept once.
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    public void removePlayer(AudioPlayer player) {
        players.remove(player);
    }

    /**
     * Unlike players, recorders are not checked for duplicates.
     */
    public void addMP3(MP3Recorder recorder) {
        recorders.add(recorder);
    }

    public void pause() {
        for (VAudioView view : views) {
            view.pauseMedia();
        }
        for (AudioPlayer player : players) {
            player.pause();
        }
        for (MP3Recorder recorder : recorders) {
            recorder.stop();
        }
        // A stopped recorder is done; the next recording makes a new one.
        recorders.clear();
    }

    /**
     * Recorders are left running, and all three lists stay unchanged.
     */
    public void stop() {
        for (VAudioView view : views) {
            view.stopMedia();
        }
        for (AudioPlayer player : players) {
            player.stop();
        }
    }
}
