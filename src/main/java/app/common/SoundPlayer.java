/*
 * Plays short sounds keyed by string names through one SoundPool held in static fields.
 * getInstance, loadSound and play each rebuild the pool and the key map if release cleared them,
 * so calls after release still work. A key with no loaded sound falls back to the default sound.
 * If the default is not loaded yet, it is loaded first and played once decoding completes.
 */
package app.common;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

import lib.core.utils.AppUtil;
import lib.core.utils.DebugLog;
import lib.core.utils.StringUtils;

public class SoundPlayer {
    private static SoundPlayer instance;
    private static SoundPool soundPool;
    private static Map<String, Integer> soundIds;
    /**
     * One stream at a time, on the music stream.
     */
    private static int MAX_STREAMS = 1;
    private static int STREAM_TYPE = AudioManager.STREAM_MUSIC;

    public static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        initSoundPool();
        return instance;
    }

    @SuppressLint("NewApi")
    private static void initSoundPool() {
        if (soundPool != null && soundIds != null) {
            return;
        }
        DebugLog.logDebug("===initParam");
        // The builder path runs only above API 21; API 21 and below use the older constructor.
        if (android.os.Build.VERSION.SDK_INT > 21) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(MAX_STREAMS);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(STREAM_TYPE);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(MAX_STREAMS, STREAM_TYPE, 5);
        }
        // map resourceIds
        soundIds = new HashMap<>();
    }

    public SoundPlayer loadSound(String key, int resId) {
        initSoundPool();
        // load decodes in the background and returns the sample id at once, so a sound played
        // immediately may not be heard. Loading under an existing key replaces its stored id.
        soundIds.put(key, soundPool.load(AppUtil.getAppContext(), resId, 1));
        return this;
    }

    public SoundPlayer loadDefaultSound() {
        initSoundPool();

        loadSound(KEY_DEFAULT_SOUND, DEFAULT_SOUND_ID);
        return this;
    }

    public void play(String key, boolean loop) {
        DebugLog.logDebug("===play start=" + key + loop);
        initSoundPool();

        // An unknown key falls back to the default sound's id.
        Integer soundId = soundIds.containsKey(key) ? soundIds.get(key) : null;
        if (StringUtils.isEmpty(soundId)) {
            soundId = soundIds.get(KEY_DEFAULT_SOUND);
            if (StringUtils.isEmpty(soundId)) {
                // Play the default once its decoding has finished.
                final boolean pendingLoop = loop;
                // Replaces any earlier load listener. It ignores other samples and failed loads
                // (status not 0), and removes itself once it starts the default sound.
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                        Integer defaultId = soundIds != null ? soundIds.get(KEY_DEFAULT_SOUND) : null;
                        if (status == 0 && defaultId != null && sampleId == defaultId) {
                            pool.setOnLoadCompleteListener(null);
                            // A loop value of -1 repeats until stopped and 0 plays once. Both
                            // volumes and the rate are 1.
                            pool.play(sampleId, 1, 1, 1, pendingLoop ? -1 : 0, 1);
                        }
                    }
                });
                loadDefaultSound();
                return;
            }
        }
        if (StringUtils.isEmpty(soundId)) {
            return;
        }

        soundPool.play(soundId, 1, 1, 1, loop ? -1 : 0, 1);
        DebugLog.logDebug("===play end=" + soundId + "***" + loop);
    }

    public void playDefault() {
        play(KEY_DEFAULT_SOUND, false);
    }

    /**
     * Nulling both fields lets the next call rebuild the pool. Every sound must then be loaded
     * again.
     */
    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (soundIds != null) {
            soundIds.clear();
            soundIds = null;
        }
    }

    public static final String KEY_DEFAULT_SOUND = "KEY_DEFAULT_SOUND";

    /**
     * Resource id loaded under KEY_DEFAULT_SOUND; it must be set before the default sound is first
     * loaded.
     */
    public static int DEFAULT_SOUND_ID;
}
