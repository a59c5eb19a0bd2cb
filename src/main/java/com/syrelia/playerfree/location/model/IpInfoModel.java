/*
 * Gson-mapped response holding a nested result object whose country_code field is read through
 * getCountryCode; each toString prints its own level, and the outer one includes the inner.
 */
package com.syrelia.playerfree.location.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IpInfoModel implements Serializable{

    @SerializedName("result")
    private IpInfo result;

    public IpInfo getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "IPModel{" +
                "result=" + result +
                '}';
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing IpInfoModel.
     */
    public class IpInfo{
        @SerializedName("country_code")
        private String countryCode;

        public String getCountryCode() {
            return countryCode;
        }

        @Override
        public String toString() {
            return "IP{" +
                    "countryCode='" + countryCode + '\'' +
                    '}';
        }
    }
}
