package com.syrelia.playerfree.extractor;

import android.net.Uri;

import com.syrelia.playerfree.stream.VideoStreamItem;
import com.syrelia.playerfree.stream.VideoStreamList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;
import org.schabi.newpipe.extractor.stream.VideoStream;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the streams of one YouTube video from its watch page, whose body lists them under
 * "video_streams" (url, format id, resolution name). The call blocks, so it must not run on the
 * main thread.
 */
public class YouTubeStreamExtractor {

    private static final String BASE_URL = "https://www.youtube.com/";

    private final String videoId;

    public YouTubeStreamExtractor(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Throws when the page cannot be read or lists no stream.
     */
    public VideoInfo getVideoInfo() throws ContentNotAvailableException {
        String url = System.getProperty("youtube.url", BASE_URL) + "watch?v=" + videoId;
        VideoStreamList streams = new VideoStreamList();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new ContentNotAvailableException("HTTP " + response.code() + " for " + videoId);
            }
            JSONArray array = new JSONObject(response.body().string()).getJSONArray("video_streams");
            for (int i = 0; i < array.length(); i++) {
                JSONObject stream = array.getJSONObject(i);
                streams.add(new VideoStreamItem(new VideoStream(stream.getString("url"),
                        stream.getInt("format"), stream.getString("resolution"))));
            }
        } catch (IOException | JSONException e) {
            throw new ContentNotAvailableException(e.getMessage());
        }
        if (streams.isEmpty()) {
            throw new ContentNotAvailableException("No stream for " + videoId);
        }
        return new VideoInfo(new StreamInfo(streams));
    }

    public static class VideoInfo {

        private final StreamInfo streamInfo;

        VideoInfo(StreamInfo streamInfo) {
            this.streamInfo = streamInfo;
        }

        public StreamInfo getStreamInfo() {
            return streamInfo;
        }
    }

    public static class StreamInfo {

        private final VideoStreamList streams;

        StreamInfo(VideoStreamList streams) {
            this.streams = streams;
        }

        /**
         * The stream at the preferred resolution, else at the nearest lower one, else the first.
         */
        public Uri getVideoUrl() {
            return streams.getPreferredStream().getUri();
        }
    }
}
