// Replaces com.xg.xroot.internet.bean.BaseEntity of the xroot library (not served by any registry).
package com.xg.xroot.internet.bean;

/**
 * The backend's envelope {"code":int,"msg":String,"data":T}: code 1 is success, 0 a refusal
 * whose msg is shown, -1 an unknown or expired token.
 */
public class BaseEntity<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
