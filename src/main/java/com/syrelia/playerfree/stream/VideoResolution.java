package com.syrelia.playerfree.stream;

/**
 * Video heights, lowest first. Each falls back to the next lower one, and the lowest to
 * RES_UNKNOWN.
 */
public enum VideoResolution {
    RES_UNKNOWN("", 0),
    RES_144P("144p", 144),
    RES_240P("240p", 240),
    RES_360P("360p", 360),
    RES_480P("480p", 480),
    RES_720P("720p", 720),
    RES_1080P("1080p", 1080);

    public static final int DEFAULT_HEIGHT = 360;

    private final String name;
    private final int height;

    VideoResolution(String name, int height) {
        this.name = name;
        this.height = height;
    }

    /**
     * By name, such as "720p"; RES_UNKNOWN when none matches.
     */
    public static VideoResolution fromName(String name) {
        for (VideoResolution resolution : values()) {
            if (resolution.name.equalsIgnoreCase(name)) {
                return resolution;
            }
        }
        return RES_UNKNOWN;
    }

    /**
     * By height written as digits, such as "360"; RES_UNKNOWN when none matches.
     */
    public static VideoResolution fromString(String height) {
        for (VideoResolution resolution : values()) {
            if (Integer.toString(resolution.height).equals(height)) {
                return resolution;
            }
        }
        return RES_UNKNOWN;
    }

    public VideoResolution getFallback() {
        return ordinal() == 0 ? RES_UNKNOWN : values()[ordinal() - 1];
    }
}
