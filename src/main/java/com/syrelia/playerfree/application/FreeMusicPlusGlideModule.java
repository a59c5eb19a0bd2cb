package com.syrelia.playerfree.application;

import android.content.Context;

import com.d.a.c.b.a.k;
import com.d.a.c.b.b.g;
import com.d.a.c.b.b.i;
import com.d.a.c.b.h;
import com.d.a.f_2;

public class FreeMusicPlusGlideModule extends com.d.a.e.a_2 {
    @Override
    public void a(Context context, f_2 builder) {
        // The superclass configuration runs first, and the settings below are added to the same
        // builder after it.
        super.a(context, builder);

        i calculator = new i.a_2(context)
                .a(2f)
                .a();

        builder.a(new g(calculator.a()));

        i preloadSizeCalculator = new i.a_2(context)
                .b(3)
                .a();

        builder.a(new k(preloadSizeCalculator.b()));

        builder.a(new com.d.a.g.g()
                .b(com.d.a.c.b_2.PREFER_RGB_565)
                .b(h.d)
                .d());
    }
}
