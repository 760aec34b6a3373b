package com.zenverex.redrabbit.bean;

/**
 * Payload of the calls that answer no data.
 */
public class BaseBean {
}
