// Stand-in for the NewPipe stream extractor (org.schabi.newpipe.extractor), not served here: one extracted video stream.
package org.schabi.newpipe.extractor.stream;

public class VideoStream {

    public final String url;
    /**
     * The media format's id.
     */
    public final int format;
    /**
     * The resolution's name, e.g. "720p".
     */
    public final String resolution;

    public VideoStream(String url, int format, String resolution) {
        this.url = url;
        this.format = format;
        this.resolution = resolution;
    }
}
