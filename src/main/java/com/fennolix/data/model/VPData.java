/*
 * Holds an app id and a package id as a pair, set through the constructor or the setters.
 */
package com.fennolix.data.model;

public class VPData extends BaseModel{
    private String app_id;
    private String package_id;

    public VPData(String appId, String packageId) {
        this.app_id = appId;
        this.package_id = packageId;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    /**
     * Prints both fields in quotes, e.g. VPData{app_id='a', package_id='b'}; a null field prints
     * as null inside the quotes.
     */
    @Override
    public String toString() {
        return "VPData{" +
                "app_id='" + app_id + '\'' +
                ", package_id='" + package_id + '\'' +
                '}';
    }
}
