// Stand-in for the AppsFlyer ad SDK helper (com.appsflyer.adx), not served here: there is no SDK to start.
package com.appsflyer.adx.custom;

public class Util {

    public static void initSDK() {
    }
}
