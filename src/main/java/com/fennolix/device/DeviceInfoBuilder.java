/*
 * Collects device, OS, app, carrier and screen details into a StatHeader for a stats request. Ids
 * come from DeviceIdProvider and carrier data from TelephonyInfo. The screen diagonal is computed
 * from pixel counts and densities, and the request type is attached as a "vendor" extension.
 */
package com.fennolix.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.fennolix.stat.model.StatHeader;

/**
 * 			deviceId		设备唯一id
 version			操作系统版本
 app_version 	app 版本号
 model_name 		设备型号
 vendor_name 	设备制造商
 operator		运营商信息
 phone	phone 号码
 resolution  分辨率 宽x高

 screen_size		手机屏幕大小
 */
public class DeviceInfoBuilder {

    public static StatHeader buildRequest(Context context,
                                          long timestamp,
                                          String appVer,
                                          String requestType) {

        // The numeric device id is sent as its decimal string, which can be negative.
        String deviceId = String.valueOf(DeviceIdProvider.getDeviceId(context));
        String version = Build.VERSION.RELEASE;

        // A non-empty appVer wins; otherwise the installed versionName is read, which may be null.
        String appVersion = (!TextUtils.isEmpty(appVer)) ? appVer : getAppVersion(context);//这个需要传入真实的appversion
        String modelName = Build.MODEL;
        String vendorName = Build.MANUFACTURER;

        TelephonyInfo telephonyInfo = new TelephonyInfo(context);

        String operator = telephonyInfo.operatorName();
        String phone = telephonyInfo.phoneNumber();
        String imei = telephonyInfo.imei();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;

        //screen size

        float dpiX =  context.getResources().getDisplayMetrics().xdpi;
        float dpiY = context.getResources().getDisplayMetrics().ydpi;
        // Diagonal in inches from width/xdpi and height/ydpi: 1080 px at 400 dpi is 2.7 in and
        // 1920 px at 400 dpi is 4.8 in, so sqrt(7.29 + 23.04) ≈ 5.51.
        double x = Math.pow(width / dpiX, 2);
        double y = Math.pow(height / dpiY, 2);
        double screenInches = Math.sqrt(x + y);

        StatHeader statHeader = new StatHeader(
                2,
                deviceId,
                version,
                appVersion,
                modelName,
                vendorName,
                operator,
                phone,
                screenInches,
                width,
                height,
                imei);
        statHeader.addExtension("vendor", requestType);
        return statHeader;
    }


    /**
     * Returns null when the package manager cannot find this app's own package.
     */
    private static String getAppVersion(Context context) {
        String appVersion = null;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }
}
