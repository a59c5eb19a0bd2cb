/*
 * Device id computed once, when this class is first loaded, from DeviceUuid.
 */
package com.fennolix.data.util;

import com.fennolix.VPFeedData;

public class DeviceInfo {
    public static String deviceId = String.valueOf(DeviceUuid.getId(VPFeedData.getContext()));
}
