/*
 * Holds a user id built from the device id once, when the class first loads.
 */
package com.fennolix.util;

import com.fennolix.VPFeedData;

public class UserInfo {
    public static String userId = String.valueOf(DeviceIdUtil.getDeviceId(VPFeedData.getContext()));
}
