/*
 * Empty event that IndexFragment counts as one failed location attempt.
 */
package com.zenverex.redrabbit.event;

public class FileLocationEvent {
}
