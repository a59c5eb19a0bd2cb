// Stand-in for the file download library (com.file.downloader), not served here: the HTTP connection settings.
package com.file.downloader.a.c_2;

import java.net.Proxy;

public class a_2 {

    int connectTimeout;
    int readTimeout;
    Proxy proxy;

    /**
     * Connect timeout in milliseconds.
     */
    public a_2 b(int timeout) {
        connectTimeout = timeout;
        return this;
    }

    /**
     * Read timeout in milliseconds.
     */
    public a_2 a(int timeout) {
        readTimeout = timeout;
        return this;
    }

    public a_2 a(Proxy proxy) {
        this.proxy = proxy;
        return this;
    }
}
