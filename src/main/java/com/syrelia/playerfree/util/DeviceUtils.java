/*
 * Groups static device and install queries: Android id, version code, lock and screen state,
 * process name, call state, install age and CPU ABI. Most methods return a fixed default instead
 * of throwing when a system service is missing or a lookup fails, so callers should expect "", -1,
 * 0 or false. getInstallDayLabel and getInstallDays both start from getFirstInstallTime and round
 * the elapsed time up to whole days.
 */
package com.syrelia.playerfree.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.syrelia.playerfree.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.List;

public class DeviceUtils {
    public static String getAndroidId(final Context context) {
        // A null or empty result is turned into "", so callers never get null.
        final String str = Settings.System.getString(context.getContentResolver(), "android_id");
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str;
    }

    public static int getVersionCode(Context context) {
        int versionCode = -1;
        if (context != null) {
            // ComponentName takes its package from the context, so this looks up the app's own
            // package. The value stays -1 if the context is null or the lookup throws.
            ComponentName cn = new ComponentName(context, context.getClass());
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(
                        cn.getPackageName(), 0);
                versionCode = info.versionCode;
            } catch (Exception e) {
                // ignore
            }
        }
        return versionCode;
    }

    public static String getVersionName() {
        return "1.0";
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing KeyguardManager counts as locked.
        return manager == null || manager.inKeyguardRestrictedInputMode();
    }

    public static boolean isScreenOff(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as screen on, so this returns false.
        return pm != null && !pm.isScreenOn();
    }

    public static String getProcessName(Context context) {
        String processName = "";
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            // The cmdline file holds the name followed by NUL bytes, and trim drops them because
            // it strips every char up to U+0020. Any failure here, including an empty file where
            // readLine returns null, is reported to the crash reporter and falls back to the
            // ActivityManager scan.
            processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
        } catch (Exception e) {
            com.tencent.bugly.crashreport.CrashReport.postCatchedException(e);
            processName = getProcessNameFromActivityManager(context);
        }
        return processName;
    }

    private static String getProcessNameFromActivityManager(Context context) {
        int myPid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            // Returns "" when no running process has this pid.
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == myPid) {
                    return process.processName;
                }
            }
        }
        return "";
    }

    public static boolean isCallIdle(Context context) {
        // Defaults to idle when there is no TelephonyManager.
        boolean result = true;
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            result = manager.getCallState() == TelephonyManager.CALL_STATE_IDLE;
        }
        return result;
    }

    public static void openImagePicker(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // The caller's onActivityResult must check for request code 1003 to receive the picked
            // image.
            activity.startActivityForResult(intent, 1003);
        } catch (ActivityNotFoundException e) {
            Toast toast = Toast.makeText(activity.getApplicationContext(),
                    R.string.activity_not_found, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * 获取应用程序安装时间（未安装返回0）
     */
    public static long getFirstInstallTime(PackageManager pm, String pkg) {
        if (pm != null && !TextUtils.isEmpty(pkg)) {
            try {
                // Returns 0 when pm is null, pkg is empty or the package is not found.
                return pm.getPackageInfo(pkg, 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * get install day label, format (day1, day2, ... , day8, day...30, day30+)
     */
    public static String getInstallDayLabel(Context context) {
        final String PREFIX_DAY_LABEL = "day";
        String result = PREFIX_DAY_LABEL + 1;
        if (context == null) return result;
        long time = getFirstInstallTime(context.getPackageManager(), context.getPackageName());
        long diff = System.currentTimeMillis() - time;
        if (diff <= 0) {
            return result;
        } else {
            long oneDayMillis = 1000 * 60 * 60 * 24;
            // Rounds up, so any part of a day counts. Anything from 1 ms to exactly 24 h gives
            // "day1", 8.2 days gives 9 and so "day...30", and 30 days or more gives "day30+". If
            // the install time comes back as 0, the difference spans the whole epoch and the label
            // is "day30+".
            long days = (long) Math.ceil(diff * 1.0 / oneDayMillis);
            if (days <= 0) days = 1;
            if (days <= 8) {
                result = PREFIX_DAY_LABEL + days;
            } else if (days < 30) {
                result = PREFIX_DAY_LABEL + "...30";
            } else {
                result = PREFIX_DAY_LABEL + "30+";
            }
        }
        return result;
    }

    /**
     * get app install time(days)
     */
    public static int getInstallDays(Context context) {
        int days = 1;
        if (context == null) return days;
        long time = getFirstInstallTime(context.getPackageManager(), context.getPackageName());
        long diff = System.currentTimeMillis() - time;
        long oneDayMillis = 1000 * 60 * 60 * 24;
        // Uses the same rounding as getInstallDayLabel, but never goes below 1 and does no
        // bucketing; for example, 36 hours after install gives 2.
        if (diff <= 0) diff = 0;
        long d = (long) Math.ceil(diff * 1.0 / oneDayMillis);
        if (d <= 0) d = 1;
        days = (int) d;
        return days;
    }

    /**
     * 判断设备是否设置了安全锁屏
     */
    public static boolean isKeyguardSecure2(Context context) {
        boolean isKeyguardSecure;
        try {
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // Any exception here, such as from a null manager, falls back to the reflection check
            // in hasLockPattern.
            isKeyguardSecure = km.isKeyguardSecure();
        } catch (Exception e) {
            isKeyguardSecure = hasLockPattern(context);
        }
        return isKeyguardSecure;
    }

    /**
     * 通过反射LockPatternUtils判断设备是否设置了锁屏密码
     */
    public static boolean hasLockPattern(Context context) {
        boolean isHas = false;
        try {
            Class<?> claz = Class.forName("com.android.internal.widget.LockPatternUtils");
            Object utils = claz.getConstructor(Context.class).newInstance(context);
            Method method = claz.getMethod("getActivePasswordQuality");
            int ret = (int) method.invoke(utils);
            // Any non-zero password quality counts as a lock. Every reflection failure is logged
            // and yields false.
            if (ret != 0) {
                isHas = true;
            }
        } catch (Exception e) {
            Log.e("isPhoneHasLock", "ex:" + e);
        }
        return isHas;
    }

    public static boolean isArmAbi() {
        // Only the primary ABI returned by getCpuAbi is compared.
        return "armeabi-v7a".equals(getCpuAbi()) || "arm64-v8a".equals(getCpuAbi());
    }

    public static String getCpuAbi() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ?
                Build.CPU_ABI : Build.SUPPORTED_ABIS[0];
    }
}
