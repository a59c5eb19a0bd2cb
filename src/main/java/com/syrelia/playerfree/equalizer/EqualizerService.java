/*
 * Attaches equalizer, bass boost, preset reverb and virtualizer effects to the audio session of
 * mediaPlayer2, and offers getters and setters for them. onCreate loads EqualizerSettings from
 * Prefs as JSON, or creates and stores an enabled default. A subclass sets mediaPlayer2 and then
 * calls initPlayer, which releases any earlier effect objects and rebuilds each one from those
 * settings. The getters and setters do nothing, or return 0, when an effect is absent or throws.
 * onDestroy releases every effect it holds.
 */
package com.syrelia.playerfree.equalizer;

import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.syrelia.playerfree.equalizer.settings.EqualizerSettings;
import com.syrelia.playerfree.service.AlarmService;
import com.syrelia.playerfree.util.Prefs;

/**
 * Service to apply Equalizer and Bass boost to the music stream.
 */
public abstract class EqualizerService extends AlarmService {
    public static String TAG = EqualizerService.class.getSimpleName();
    public Equalizer equalizer;
    public BassBoost bassBoost;
    public PresetReverb presetReverb;
    /**
     * Never created in this class; it is only released in onDestroy.
     */
    public Visualizer visualizer;
    public Virtualizer virtualizer;
    /**
     * Loaded in onCreate, read by initPlayer and exposed through getSettings.
     */
    private EqualizerSettings mSettings;
    /**
     * With minBandLevel, this holds the equalizer's band level range in millibels; both stay 0
     * until initPlayer creates an equalizer.
     */
    private short maxBandLevel;
    private short minBandLevel;
    protected MediaPlayer mediaPlayer2;


    @Override
    public void onCreate() {
        super.onCreate();
        loadSettings();
    }

    /**
     * An empty or missing EQUALIZER_DATA string gives default settings with the equalizer enabled,
     * and saving them means the next load takes the JSON branch. Malformed JSON throws from Gson,
     * and nothing here catches it.
     */
    private void loadSettings() {
        String str = Prefs.getString("EQUALIZER_DATA", "");
        if (!TextUtils.isEmpty(str)) {
            mSettings = new GsonBuilder().create().fromJson(str, EqualizerSettings.class);
        } else {
            mSettings = new EqualizerSettings();
            mSettings.setEqualizerEnabled(true);
            Prefs.putString("EQUALIZER_DATA", new GsonBuilder().create().toJson(mSettings));
        }
    }

    protected void initPlayer() {
        // This covers a call made before onCreate has loaded settings; the fresh object is not
        // saved to Prefs.
        if (mSettings == null) {
            mSettings = new EqualizerSettings();
        }
        // One stored flag enables or disables all four effects together.
        boolean z = mSettings.isEqualizerEnabled();

        try {
            // Releasing the previous instance first means repeated calls do not keep old native
            // effect handles alive.
            if (equalizer != null) {
                equalizer.release();
                equalizer = null;
            }
            equalizer = new Equalizer(0, mediaPlayer2.getAudioSessionId());
            short[] bandLevelRange = equalizer.getBandLevelRange();
            minBandLevel = bandLevelRange[0];
            maxBandLevel = bandLevelRange[1];
            equalizer.setEnabled(z);
            int presetPos = mSettings.getPresetPos();
            // presetPos is 1-based, and 0 or an out-of-range value means custom levels. For
            // example, presetPos 3 selects preset index 2, while presetPos 0 applies the five
            // stored seekbar levels to bands 0–4. If the device or the stored array has fewer than
            // five entries, the loop throws and the rest of this block is skipped.
            if (presetPos <= 0 || presetPos > equalizer.getNumberOfPresets()) {
                for (short s = 0; s < 5; s++) {
                    equalizer.setBandLevel(s, (short) mSettings.getSeekbarpos()[s]);
                }
            } else {
                equalizer.usePreset((short) (presetPos - 1));
            }
            // The send level is set again in later blocks because each block can fail on its own
            // and skip its own call.
            mediaPlayer2.setAuxEffectSendLevel(1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each effect has its own try block, so an effect the device does not support does not
        // stop the others from being set up.
        try {
            if (bassBoost != null) {
                bassBoost.release();
                bassBoost = null;
            }
            bassBoost = new BassBoost(0, mediaPlayer2.getAudioSessionId());
            BassBoost.Settings properties = bassBoost.getProperties();
            // Builds a Settings copy by parsing the string form of the current properties, then
            // overrides the strength, where a stored -1 means unset and becomes 0.
            BassBoost.Settings settings = new BassBoost.Settings(properties.toString());
            if (mSettings.getBassStrength() == -1) {
                settings.strength = 0;
            } else {
                settings.strength = mSettings.getBassStrength();
            }
            bassBoost.setProperties(settings);
            mediaPlayer2.setAuxEffectSendLevel(1.0f);
            if (mSettings.getBassStrength() != -1) {
                bassBoost.setStrength(mSettings.getBassStrength());
            }
            bassBoost.setEnabled(z);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            if (presetReverb != null) {
                presetReverb.release();
                presetReverb = null;
            }
            presetReverb = new PresetReverb(0, mediaPlayer2.getAudioSessionId());
            // A stored -1 selects preset 0 (none). Values up to 6 map onto the PresetReverb
            // presets 0–6, and anything larger leaves the current preset as it is.
            if (mSettings.getReverbPreset() == -1) {
                presetReverb.setPreset((short) 0);
            } else if (mSettings.getReverbPreset() <= 6) {
                presetReverb.setPreset(mSettings.getReverbPreset());
            }
            mediaPlayer2.setAuxEffectSendLevel(1.0f);
            presetReverb.setEnabled(z);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        try {
            if (virtualizer != null) {
                virtualizer.release();
                virtualizer = null;
            }
            virtualizer = new Virtualizer(0, mediaPlayer2.getAudioSessionId());
            virtualizer.setEnabled(z);
            // Strength is applied only when supported: -1 becomes 0, values up to 1000 are used as
            // they are, and larger values are ignored.
            if (virtualizer.getStrengthSupported()) {
                if (mSettings.getVirtualStrength() == -1) {
                    virtualizer.setStrength((short) 0);
                } else if (mSettings.getVirtualStrength() <= 1000) {
                    virtualizer.setStrength(mSettings.getVirtualStrength());
                }
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }

    /**
     * Each field is set to null after release, so later setter calls do nothing and getters return
     * 0.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presetReverb != null) {
            presetReverb.release();
            presetReverb = null;
        }
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
        if (virtualizer != null) {
            virtualizer.release();
            virtualizer = null;
        }
        if (bassBoost != null) {
            bassBoost.release();
            bassBoost = null;
        }
    }


    public EqualizerSettings getSettings() {
        return mSettings;
    }

    public int getMinBandLevel() {
        return minBandLevel;
    }

    public int getMaxBandLevel() {
        return maxBandLevel;
    }

    /**
     * Returns the centre frequency of band i in milliHertz. It returns 0 when there is no
     * equalizer or the call throws, for example when the index is out of range.
     */
    public int getCenterFreq(int i) {
        int i2 = 0;
        if (equalizer != null) {
            try {
                return equalizer.getCenterFreq((short) i);
            } catch (Exception e) {
                return i2;
            }
        }
        return i2;
    }

    /**
     * Get a equalizer band level
     *
     * @param i index of the band
     * @return the band level, or 0 if the equalizer is unavailable
     */
    public int getBandLevel(int i) {
        short s = 0;
        if (equalizer != null) {
            try {
                return equalizer.getBandLevel((short) i);
            } catch (Exception e) {
                return s;
            }
        }
        return s;
    }

    /**
     * The level is in millibels and should lie within getMinBandLevel to getMaxBandLevel. The
     * short cast wraps larger ints, so 70000 becomes 4464.
     */
    public void setBandLevel(int bands, int progress) {
        if (equalizer != null) {
            try {
                equalizer.setBandLevel((short) bands, (short) progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setReverbEnabled(boolean enabled) {
        if (presetReverb != null) {
            try {
                presetReverb.setEnabled(enabled);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setEqualizerEnabled(boolean enabled) {
        if (equalizer != null) {
            try {
                equalizer.setEnabled(enabled);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setBassBoostEnabled(boolean z) {
        if (bassBoost != null) {
            try {
                bassBoost.setEnabled(z);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the rounded strength in the 0–1000 range, or 0 when bass boost is absent or the call
     * fails.
     */
    public int getBassBoostStrength() {
        int i = 0;
        if (bassBoost != null) {
            try {
                return bassBoost.getRoundedStrength();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    /**
     * progress is expected to be in the 0–1000 strength range before the short cast.
     */
    public void setBassBoostStrength(int progress) {
        if (bassBoost != null) {
            try {
                bassBoost.setStrength((short) progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setVirtualizerEnabled(boolean z) {
        if (virtualizer != null) {
            try {
                virtualizer.setEnabled(z);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getVirtualizerStrength() {
        int i = 0;
        if (virtualizer != null) {
            try {
                return virtualizer.getRoundedStrength();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    /**
     * Takes the same 0–1000 range as bass boost strength, and the effect rejects values the device
     * does not support with an exception, which is caught here.
     */
    public void setVirtualizerStrength(int progress) {
        if (virtualizer != null) {
            try {
                virtualizer.setStrength((short) progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
