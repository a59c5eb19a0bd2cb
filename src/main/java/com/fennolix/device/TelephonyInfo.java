/*
 * Wraps TelephonyManager lookups of phone number, operator and device id, and swallows failures so
 * that each lookup returns a fallback string instead of throwing.
 */
package com.fennolix.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 运营商信息
 */
class TelephonyInfo {

    private TelephonyManager telephonyManager;
    /**
     * Set by operatorName and kept on the instance; a failed lookup leaves the previous value in
     * place.
     */
    private String subscriberId;

    public TelephonyInfo(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * @return telephone number
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public String phoneNumber() {
        // The empty default survives only if the call throws; whatever the manager returns, null
        // included, is passed through.
        String phoneNumber = "";
        try {
            phoneNumber = telephonyManager.getLine1Number();
        } catch (Throwable e) {
        }
        return phoneNumber;
    }

    /**
     * @return operatorName
     */
    @SuppressLint("MissingPermission")
    public String operatorName() {
        String operatorName = "";
        try {
            subscriberId = telephonyManager.getSubscriberId();
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(subscriberId)) {
            // Only four fixed subscriber-id prefixes map to a label; any other id, or none, gives
            // the empty string.
            if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002")) {
                operatorName = "mobile";
            } else if (subscriberId.startsWith("46001")) {
                operatorName = "unicom";
            } else if (subscriberId.startsWith("46003")) {
                operatorName = "telecom";
            }
        }
        return operatorName;
    }

    /**
     * @return device id
     */
    @SuppressLint("MissingPermission")
    public String imei() {
        String imei = "";
        try {
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
        }
        return imei;
    }
}
