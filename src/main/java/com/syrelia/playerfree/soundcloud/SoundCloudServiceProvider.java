package com.syrelia.playerfree.soundcloud;

import a.x;

import android.content.Context;

import c.a.a.i;
import c.n;

import java.util.concurrent.TimeUnit;

public class SoundCloudServiceProvider {

    private static SoundCloudApi service;

    public static synchronized SoundCloudApi getService(Context context) {
        if (service == null) {

            x.a_2 okHttpClientBuilder = new x.a_2()
                    .b(600L, TimeUnit.SECONDS)
                    .a(600L, TimeUnit.SECONDS);

            a.b.a_2 interceptor = new a.b.a_2();
            interceptor.a(a.b.a_2.a_3.BASIC);
            okHttpClientBuilder.a(interceptor);

            x okHttpClient = okHttpClientBuilder.a();

            n retrofit = new n.a_2()
                    .a(c.b.a.a_2.a())
                    .a("http://api.soundcloud.com")
                    .a(i.a())
                    .a(okHttpClient)
                    .a();

            service = retrofit.a(SoundCloudApi.class);
        }
        return service;
    }
}
