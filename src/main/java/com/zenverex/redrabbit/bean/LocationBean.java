package com.zenverex.redrabbit.bean;

/**
 * The located city, made by the base classes' location code from the platform Geocoder and kept
 * through TokenUtil. adCode is the postal code of the address.
 */
public class LocationBean {

    private String city;
    private String adCode;

    public LocationBean(String city, String adCode) {
        this.city = city;
        this.adCode = adCode;
    }

    public String getCity() {
        return city;
    }

    public String getAdCode() {
        return adCode;
    }
}
