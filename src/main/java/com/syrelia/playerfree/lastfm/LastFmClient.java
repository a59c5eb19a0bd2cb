package com.syrelia.playerfree.lastfm;

import android.content.Context;

import c.a.a.i;
import c.n;

import java.util.concurrent.TimeUnit;

public class LastFmClient {
    private static LastFmApi service;

    /**
     * Builds the service once and reuses it. Synchronization stops two concurrent first calls from
     * building two. The context argument is never read.
     */
    public synchronized static LastFmApi getLastFmService(Context context) {
        if (service == null) {

            // Each 600-second value is ten minutes.
            a.x client = new a.x.a_2()
                    .b(600, TimeUnit.SECONDS)
                    .a(600, TimeUnit.SECONDS)
                    .a(new a.b.a_2().a(a.b.a_2.a_3.BASIC))
                    .a();

            service = new n.a_2()
                    .a(c.b.a.a_2.a())
                    .a("http://ws.audioscrobbler.com/")
                    .a(i.a())
                    .a(client)
                    .a()
                    .a(LastFmApi.class);
        }
        return service;
    }
}
