/*
 * Carries a LocationBean; IndexFragment adopts it and, while no city is chosen, relabels and
 * reloads.
 */
package com.zenverex.redrabbit.event;

import com.zenverex.redrabbit.bean.LocationBean;

public class LocationEvent {

    private LocationBean bean;

    public LocationEvent(LocationBean bean) {
        this.bean = bean;
    }

    public LocationBean getBean() {
        return bean;
    }

    public void setBean(LocationBean bean) {
        this.bean = bean;
    }
}
