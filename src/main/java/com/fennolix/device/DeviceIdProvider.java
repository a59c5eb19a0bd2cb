/*
 * Derives a numeric device id from hardware, build and device identifiers. Their joined string
 * becomes a name-based UUID, whose text is hashed with MD5 and cut down to a long. The result is
 * cached in a static field for the life of the process.
 */
package com.fennolix.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceIdProvider {

    /**
     * Zero means not yet computed, so a hash that comes out as 0, including a failed one, is
     * recomputed on each call.
     */
    private static long cachedId = 0;

    public static long getDeviceId(Context context) {
        if (cachedId == 0) {
            cachedId = hashToLong(buildRawId(context));
        }
        return cachedId;
    }

    /**
     * string transform to long
     */
    private static long hashToLong(String tok) {
        long hash = 0L;
        try {
            hash = Md5Util.hashStringToLong(tok);
        } catch (Exception e) {
        }
        return hash;
    }

    /**
     * IMEI
     */
    private static String readImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            return tm != null ? tm.getDeviceId() : null;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * androidId
     */
    private static String readAndroidId(Context context) {
         return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String buildRawId(Context context) {

        String prod = Build.CPU_ABI + "_" + Build.CPU_ABI2;
        String dev = Build.HARDWARE + "_" + Build.BOARD + "_"
                + Build.DEVICE + "_" + Build.PRODUCT;
        String brandModel = Build.BRAND + "_" + Build.MODEL + "_" + Build.MANUFACTURER;
        // A null from readImei or readAndroidId is concatenated as the text "null", so the raw
        // string still builds.
        String idPart = readImei(context) + "_" + Build.SERIAL + "_" + readAndroidId(context);

        String raw = prod + "|" + dev + "|" + brandModel + "|" + idPart;
        return UUID.nameUUIDFromBytes(raw.getBytes()).toString();
    }
}
