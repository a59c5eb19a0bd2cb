package com.syrelia.playerfree.stream;

import android.net.Uri;

import org.schabi.newpipe.extractor.stream.VideoStream;

/**
 * A single video stream: its location, format and resolution.
 */
public class VideoStreamItem {

    private static final String TAG = VideoStreamItem.class.getSimpleName();

    /**
     * Video source location.
     */
    private Uri uri;

    /**
     * Video format.
     */
    private VideoFormat format;

    /**
     * Video resolution.
     */
    private VideoResolution resolution;

    /**
     * Create an item from a given {@link VideoStream} object.
     * @param stream the extracted stream
     */
    public VideoStreamItem(VideoStream stream) {
        // The URI is parsed from the extractor's text as it stands.
        setUri(stream.url);
        setFormat(stream.format);
        // The resolution is looked up by its name, not by a numeric height. findStreamByResolution
        // matches it with ==, so fromName must return the shared enum constants.
        resolution = VideoResolution.fromName(stream.resolution);
    }

    private void setUri(String uriText) {
        uri = Uri.parse(uriText);
    }

    private void setFormat(int id) {
        format = VideoFormat.fromId(id);
    }

    /**
     * @return the uri
     */
    public Uri getUri() {
        return uri;
    }

    /**
     * @return stream resolution
     */
    public VideoResolution getResolution() {
        return resolution;
    }

    @Override
    public String toString() {
        // One field per line. VideoStreamList.toString adds a newline after each item to keep
        // items apart.
        StringBuilder builder = new StringBuilder();
        builder.append("URI:  ").append(uri);
        builder.append('\n').append("FORMAT:  ").append(format);
        builder.append('\n').append("RESOLUTION:  ").append(resolution);
        return builder.toString();
    }
}
