package com.syrelia.playerfree.stream;

import android.util.Log;

import java.util.ArrayList;

/**
 * List of available download/playback URIs.
 */
public class VideoStreamList extends ArrayList<VideoStreamItem> {

    private static final String TAG = VideoStreamList.class.getSimpleName();

    private String errorMessage = null;

    public VideoStreamList() { super(); }

    /**
     * Creates an empty list that carries only an error message and no streams.
     */
    public VideoStreamList(String message) { errorMessage = message; }

    /**
     * @return a stream at the desired resolution or at one of its fallback resolutions;
     * the first stream of the list if none of them is available; null for an empty list.
     */
    public VideoStreamItem getPreferredStream() {
        VideoResolution resolution = getDesiredResolution();

        Log.d(TAG, "Desired Video Res:  " + resolution);

        return findStreamByResolution(resolution);
    }

    // Tries the given resolution, then its fallback, until RES_UNKNOWN is reached.
    private VideoStreamItem findStreamByResolution(VideoResolution resolution) {
        VideoStreamItem stream = null;

        if (resolution != VideoResolution.RES_UNKNOWN) {
            // The first stream in list order with an equal resolution wins, even if others share
            // it.
            for (VideoStreamItem each : this) {
                if (each.getResolution() == resolution) {
                    stream = each;
                    break;
                }
            }
            if (stream == null) {
                stream = findStreamByResolution(resolution.getFallback());
            }
        } else {
            Log.w(TAG, "No video with the following res could be found: " + resolution);
            stream = isEmpty() ? null : get(0);
        }
        return stream;
    }

    private VideoResolution getDesiredResolution() {
        // The preference is fixed: it is always DEFAULT_HEIGHT, turned into text and parsed back.
        return VideoResolution.fromString(Integer.toString(VideoResolution.DEFAULT_HEIGHT));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (VideoStreamItem item : this) {
            builder.append(item.toString());
            builder.append('\n');
        }
        return builder.toString();
    }
}
