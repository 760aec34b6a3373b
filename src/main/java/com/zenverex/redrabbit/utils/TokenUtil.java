/*
 * Wraps shared-preference reads and writes for the login token, the saved location and the chosen
 * area code and name, each under a JackKey constant. The string getters pass "" as the default, so
 * callers get an empty string rather than null for a missing entry. removeToken clears only the
 * token and leaves the location and area values in place.
 */
package com.zenverex.redrabbit.utils;

import com.xg.xroot.utils.GsonUtil;
import com.xg.xroot.utils.SPrefUtil;
import com.zenverex.redrabbit.bean.LocationBean;

public class TokenUtil {

    public static void saveToken(String token) {
        SPrefUtil.Function.putData(JackKey.TOKEN, token);
    }

    public static String getToken() {
        return SPrefUtil.Function.getData(JackKey.TOKEN, "");
    }

    public static boolean hasToken() {
        // Calls getToken twice and returns true only for a non-null, non-empty value.
        return !(null == getToken() || getToken().isEmpty());
    }

    /**
     * 写入定位信息
     */
    public static void saveAMapLocation(LocationBean location) {
        SPrefUtil.Function.putData(JackKey.LOCATION, location);
    }

    /**
     * 获取定位信息
     */
    public static LocationBean getAMapLocation() {
        // Reads the stored location as text and converts it with GsonUtil into a LocationBean.
        return GsonUtil.Str2Bean(SPrefUtil.Function.getData(JackKey.LOCATION), LocationBean.class);
    }

    /**
     * 保存区域编码
     */
    public static void saveAdCode(String adCode) {
        SPrefUtil.Function.putData(JackKey.AD_CODE, adCode);
    }

    /**
     * 获取区域编码
     */
    public static String getAdCode() {
        return SPrefUtil.Function.getData(JackKey.AD_CODE, "");
    }

    public static void saveChooseCode(String chooseCode) {
        SPrefUtil.Function.putData(JackKey.CHOOSE_CODE, chooseCode);
    }

    public static String getChooseCode() {
        return SPrefUtil.Function.getData(JackKey.CHOOSE_CODE, "");
    }

    public static void saveChooseName(String chooseName) {
        SPrefUtil.Function.putData(JackKey.CHOOSE_NAME, chooseName);
    }

    public static String getChooseName() {
        return SPrefUtil.Function.getData(JackKey.CHOOSE_NAME, "");
    }

    public static void removeToken() {
        SPrefUtil.Function.removeData(JackKey.TOKEN);
    }

}
