package com.zenverex.redrabbit.bean;

/**
 * A district of a city.
 */
public class DistrictBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
