/*
 * Parcelable snapshot of playback: whether music is playing, the current Music and the play mode.
 * The Parcel constructor and writeToParcel must keep the same field order, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.syrelia.playerfree.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.playback.PlayMode;

public class MusicState implements Parcelable {

    private boolean isPlaying;
    private Music music;
    private PlayMode playModeEnum;

    public MusicState() {
    }

    /**
     * Reads in the exact order writeToParcel writes: playing byte, then Music, then the mode
     * index; changing one side without the other misreads every later field.
     */
    protected MusicState(Parcel in) {
        isPlaying = in.readByte() != 0;
        music = in.readParcelable(Music.class.getClassLoader());
        // The mode is written as ordinal() and read back through PlayMode.fromIndex, so the two
        // must agree on the numbering.
        playModeEnum = PlayMode.fromIndex(in.readInt());
    }

    public static final Creator<MusicState> CREATOR = new Creator<MusicState>() {
        @Override
        public MusicState createFromParcel(Parcel in) {
            return new MusicState(in);
        }

        @Override
        public MusicState[] newArray(int size) {
            return new MusicState[size];
        }
    };

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public Music getMusic() {
        return music;
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    public void setPlayMode(PlayMode playModeEnum) {
        this.playModeEnum = playModeEnum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A boolean travels as one byte, 1 or 0; the reader treats any nonzero byte as playing.
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeParcelable(music, flags);
        // ordinal() is called on playModeEnum, so setPlayMode must be given a non-null mode before
        // writing; the no-arg constructor leaves it null.
        dest.writeInt(playModeEnum.ordinal());
    }
}
