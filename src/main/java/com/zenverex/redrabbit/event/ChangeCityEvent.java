/*
 * Empty bus event; IndexFragment answers it by stopping location and reloading the lists for the
 * chosen city.
 */
package com.zenverex.redrabbit.event;

public class ChangeCityEvent {
}
