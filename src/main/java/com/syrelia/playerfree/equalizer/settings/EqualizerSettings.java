/*
 * Serializable holder for equalizer choices, with plain getters and setters that store whatever
 * they are given without checks.
 */
package com.syrelia.playerfree.equalizer.settings;

import java.io.Serializable;

public class EqualizerSettings implements Serializable {
    float[] seekbarpos = new float[5];
    short presetPos = 1;
    short reverbPreset = -1;
    short bassStrength = -1;
    short virtualStrength = -1;
    private boolean isEqualizerEnabled = false;

    /**
     * Sets presetPos to 0, replacing its field initializer of 1, so a new object starts with
     * preset 0, the three strengths at -1 and the enabled flag false.
     */
    public EqualizerSettings() {
        reverbPreset = -1;
        bassStrength = -1;
        virtualStrength = -1;
        presetPos = 0;
    }

    public boolean isEqualizerEnabled() {
        return isEqualizerEnabled;
    }

    public void setEqualizerEnabled(boolean equalizerEnabled) {
        isEqualizerEnabled = equalizerEnabled;
    }

    /**
     * Returns the stored array itself, not a copy, so writes to it change these settings directly;
     * setSeekbarpos likewise keeps the caller's array as given, null included.
     */
    public float[] getSeekbarpos() {
        return seekbarpos;
    }

    public short getVirtualStrength() {
        return virtualStrength;
    }

    public void setVirtualStrength(short virtualStrength) {
        this.virtualStrength = virtualStrength;
    }

    public void setSeekbarpos(float[] seekbarpos) {
        this.seekbarpos = seekbarpos;
    }

    public short getPresetPos() {
        return presetPos;
    }

    public void setPresetPos(short presetPos) {
        this.presetPos = presetPos;
    }

    public short getReverbPreset() {
        return reverbPreset;
    }

    public void setReverbPreset(short reverbPreset) {
        this.reverbPreset = reverbPreset;
    }

    public short getBassStrength() {
        return bassStrength;
    }

    public void setBassStrength(short bassStrength) {
        this.bassStrength = bassStrength;
    }
}
