/*
 * Builds a device identifier from build properties, IMEI and Android ID, turns it into a
 * name-based UUID string and then into a long taken from the MD5 of that string. The long is
 * cached in a static field after the first successful computation.
 */
package com.fennolix.data.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceUuid {
    /**
     * 0 means not yet computed; if hashing fails it stays 0 and getId recomputes on the next call.
     */
    private static long cachedId = 0;

    public static long getId(Context context){
        if (cachedId == 0) {
            String uuid = buildUuid(context);
            cachedId = hashToLong(uuid);
        }
        return cachedId;
    }

    private static long hashToLong(String uuid){
        long id = 0;
        try {
            id = Hasher.md5Long(uuid);
        } catch (Exception e){
        }
        return id;
    }

    @SuppressLint("MissingPermission")
    private static String getImei(Context context){
        String id = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, such as a missing phone permission, leaves id null, which is later
            // appended as the text null.
            id = manager==null?null:manager.getDeviceId();
        } catch (Exception ex){

        }
        return id;
    }

    private static String getAndroidId(Context context){
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String buildUuid(Context context){
        StringBuilder sb = new StringBuilder();
        sb.append(Build.CPU_ABI).append('_').append(Build.CPU_ABI2);
        String cpu = sb.toString();

        sb = new StringBuilder();
        sb.append(Build.HARDWARE).append('_').append(Build.BOARD)
                .append('_').append(Build.DEVICE).append('_').append(Build.PRODUCT);
        String platform = sb.toString();

        sb = new StringBuilder();
        sb.append(Build.BRAND).append('_').append(Build.MODEL).append('_').append(Build.MANUFACTURER);
        String mf = sb.toString();

        sb = new StringBuilder();
        sb.append(getImei(context)).append('_').append(Build.SERIAL).append('_').append(getAndroidId(context));
        String sn = sb.toString();

        sb = new StringBuilder();
        sb.append(cpu).append('|').append(platform).append('|').append(mf).append('|').append(sn);
        // Name-based (MD5, version 3) UUID of the joined string, encoded with the platform default
        // charset, so the same properties always give the same UUID.
        UUID uuid = UUID.nameUUIDFromBytes(sb.toString().getBytes());

        return uuid.toString();
    }
}
