/*
 * Derives a 64-bit device id by joining build properties, the telephony device id, the serial and
 * the secure Android id into one key, turning it into a name-based UUID string, hashing that with
 * MD5 and caching the first eight bytes as a long.
 */
package com.fennolix.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceIdUtil {
    private static long cachedId = 0;

    public static long getDeviceId(Context context) {
        // Zero marks an empty cache, so a key that hashes to zero, or a hash that fails and
        // returns zero, is recomputed on every call.
        if (cachedId == 0) {
            String key = buildDeviceKey(context);
            cachedId = hashToLong(key);
        }
        return cachedId;
    }

    private static long hashToLong(String string) {
        long value = 0;
        try {
            value = Md5Util.md5Long(string);
        } catch (Exception ignore) {
        }
        return value;
    }

    @SuppressLint("MissingPermission")
    private static String readImei(Context context) {
        String imei = null;
        try {
            final TelephonyManager telephonyManager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            // Yields null when the service is missing or the call throws, for example a
            // SecurityException without the phone-state permission; that null then enters the key
            // as the text "null".
            imei = telephonyManager != null ? telephonyManager.getDeviceId() : null;
        } catch (Exception ignore) {
        }
        return imei;
    }

    private static String readAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String buildDeviceKey(Context context) {
        String system = Build.CPU_ABI + "_" + Build.CPU_ABI2;
        String hardware = Build.HARDWARE + "_" + Build.BOARD + "_" + Build.DEVICE + "_" + Build.PRODUCT;
        String designer = Build.BRAND + "_" + Build.MODEL + "_" + Build.MANUFACTURER;
        String nonan = readImei(context) + "_" + Build.SERIAL + "_" + readAndroidId(context);
        String key = system + "|" + hardware + "|" + designer + "|" + nonan;
        // nameUUIDFromBytes hashes the platform-default-charset bytes, so identical inputs give
        // identical UUID strings.
        return UUID.nameUUIDFromBytes(key.getBytes()).toString();
    }
}
