/*
 * Empty event class with no fields; only its type carries meaning.
 */
package com.zenverex.redrabbit.event;

public class RechargeSucEvent {
}
