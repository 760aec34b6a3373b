package com.zenverex.redrabbit.bean;

import java.util.List;

/**
 * Answer of common/location: all cities and the hot ones.
 */
public class CityBean {

    private List<ListBean> list;
    private List<HostLBean> host_l;

    public List<ListBean> getList() {
        return list;
    }

    public List<HostLBean> getHost_l() {
        return host_l;
    }

    /**
     * A city of the full list.
     */
    public static class ListBean {

        private String shortName;
        private String adcode;

        public String getShortName() {
            return shortName;
        }

        public String getAdcode() {
            return adcode;
        }
    }

    /**
     * A hot city.
     */
    public static class HostLBean {

        private String shortName;
        private String adCode;

        public String getShortName() {
            return shortName;
        }

        public String getAdCode() {
            return adCode;
        }
    }
}
