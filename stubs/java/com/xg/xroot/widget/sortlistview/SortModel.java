// Replaces com.xg.xroot.widget.sortlistview.SortModel of the xroot library (not served by any registry).
package com.xg.xroot.widget.sortlistview;

/**
 * One row of the letter-sorted list: its shown name, its sort letter (A-Z or #) and its city.
 */
public class SortModel {

    private String name;
    private String sortLetters;
    private String cityCode;
    private String cityName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
