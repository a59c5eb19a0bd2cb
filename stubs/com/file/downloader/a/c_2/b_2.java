// Stand-in for the file download library (com.file.downloader), not served here: opens the HTTP connections of downloads.
package com.file.downloader.a.c_2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class b_2 {

    private final a_2 configuration;

    public b_2(a_2 configuration) {
        this.configuration = configuration;
    }

    public HttpURLConnection open(String url) throws IOException {
        URL target = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) (configuration.proxy != null
                ? target.openConnection(configuration.proxy) : target.openConnection());
        connection.setConnectTimeout(configuration.connectTimeout);
        connection.setReadTimeout(configuration.readTimeout);
        connection.setInstanceFollowRedirects(true);
        return connection;
    }
}
