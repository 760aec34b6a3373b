/*
 * Holds the decoded home banner answer: a list of nested entries, each carrying only one image
 * address as a string.
 */
package com.zenverex.redrabbit.bean;

import java.util.List;

/**
 * Answer of home/banner.
 */
public class IndexBannerBean {

    private List<BannerListBean> banner_list;

    public List<BannerListBean> getBanner_list() {
        return banner_list;
    }

    /**
     * One banner image.
     */
    public static class BannerListBean {

        private String img;

        public String getImg() {
            return img;
        }
    }
}
