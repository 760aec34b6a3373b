package com.zenverex.redrabbit.event;

/**
 * The province, city and district ids chosen in EditCityActivity, for the edit screens to save.
 */
public class ChooseCityEvent {

    private String provinceId;
    private String cityId;
    private String areaId;

    public ChooseCityEvent(String provinceId, String cityId, String areaId) {
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.areaId = areaId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getAreaId() {
        return areaId;
    }
}
