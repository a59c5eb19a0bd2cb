package com.syrelia.playerfree.stream;

/**
 * Media formats by the extractor's format id.
 */
public enum VideoFormat {
    UNKNOWN(-1),
    MPEG_4(0),
    V3GPP(1),
    WEBM(2),
    M4A(3),
    WEBMA(4);

    private final int id;

    VideoFormat(int id) {
        this.id = id;
    }

    /**
     * UNKNOWN when no format has this id.
     */
    public static VideoFormat fromId(int id) {
        for (VideoFormat format : values()) {
            if (format.id == id) {
                return format;
            }
        }
        return UNKNOWN;
    }
}
