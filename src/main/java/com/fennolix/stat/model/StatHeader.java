/*
 * Describes the device and app that produced statistics (identifiers, versions, hardware, carrier
 * and screen metrics) plus string extensions, and round-trips them through a flat JSON object.
 * Both constructors end by calling addDefaults, so a newly built header carries a frogVersion
 * extension. equals compares the fixed fields other than imei, then the extension values under
 * this header's keys.
 */
package com.fennolix.stat.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class StatHeader {
    final int device;
    final String deviceId;
    final String osVersion;
    final String appVersion;
    final String model;
    final String manufacturer;
    final String operator;
    final String phoneNumber;
    final double screenSize;
    final double screenWidth;
    final double screenHeight;
    final String imei;

    public StatHeader(int device, String deviceId, String osVersion, String appVersion,
                      String model, String manufacturer, String operator, String phoneNumber,
                      double screenSize, double screenWidth, double screenHeight, String imei) {
        this.device = device;
        this.deviceId = deviceId;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        this.model = model;
        this.manufacturer = manufacturer;
        this.operator = operator;
        this.phoneNumber = phoneNumber;
        this.screenSize = screenSize;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.imei = imei;

        addDefaults();
    }

    /**
     * Strings use optString, so a missing key becomes the empty string; device and the three
     * screen values are required and throw JSONException when absent or not convertible to a
     * number.
     */
    public StatHeader(JSONObject json) throws JSONException {
        this.device = json.getInt("device");
        this.deviceId = json.optString("deviceId");
        this.osVersion = json.optString("osVersion");
        this.appVersion = json.optString("appVersion");
        this.model = json.optString("model");
        this.manufacturer = json.optString("manufacturer");
        this.operator = json.optString("operator");
        this.phoneNumber = json.optString("phoneNumber");
        this.screenSize = json.getDouble("screenSize");
        this.screenWidth = json.getDouble("screenWidth");
        this.screenHeight = json.getDouble("screenHeight");
        this.imei = json.optString("imei");
        JSONObject extension = json.getJSONObject("extensions");
        Iterator<String> keys = extension.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Values are stored as strings whatever their JSON type, e.g. a numeric 3 becomes "3".
            extensions.put(key, extension.optString(key));
        }

        // Running after the stored extensions are copied, this replaces any serialized frogVersion
        // with the current default.
        addDefaults();
    }

    final Map<String, String> extensions = new HashMap<String, String>();

    public StatHeader addExtension(String key, String value) {
        // A repeated key overwrites the earlier value, including the default frogVersion.
        extensions.put(key, value);
        return this;
    }

    public String toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("device", this.device);
        // JSONObject.put removes the key when the value is null, so null string fields are omitted
        // here and come back as empty strings through the JSON constructor.
        object.put("deviceId", this.deviceId);
        object.put("osVersion", this.osVersion);
        object.put("appVersion", this.appVersion);
        object.put("model", this.model);
        object.put("manufacturer", this.manufacturer);
        object.put("operator", this.operator);
        object.put("phoneNumber", this.phoneNumber);
        object.put("screenSize", this.screenSize);
        object.put("screenWidth", this.screenWidth);
        object.put("screenHeight", this.screenHeight);
        object.put("imei", this.imei);
        object.put("extensions", new JSONObject(this.extensions));

        return object.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StatHeader)) {
            return false;
        }

        StatHeader that = (StatHeader) o;
        // imei takes no part in the comparison and doubles are compared with ==, so two headers
        // differing only in imei are equal.
        boolean fieldsEqual = TextUtils.equals(this.appVersion, that.appVersion)
                && this.device == that.device
                && TextUtils.equals(this.deviceId, that.deviceId)
                && TextUtils.equals(this.osVersion, that.osVersion)
                && TextUtils.equals(this.model, that.model)
                && TextUtils.equals(this.manufacturer, that.manufacturer)
                && TextUtils.equals(this.operator, that.operator)
                && TextUtils.equals(this.phoneNumber, that.phoneNumber)
                && this.screenSize == that.screenSize
                && this.screenWidth == that.screenWidth
                && this.screenHeight == that.screenHeight;
        if (fieldsEqual) {
            // only this header's extension keys are compared
            Set<String> mine = extensions.keySet();
            // Every key of this header, including frogVersion, must map to an equal value in the
            // other; a key absent there yields null and fails unless this side's value is also
            // null.
            for (String key : mine) {
                String value1 = extensions.get(key);
                String value2 = that.extensions.get(key);
                if (!TextUtils.equals(value1, value2)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }


    private void addDefaults() {
        addExtension("frogVersion", "2.0.0");
    }

}
