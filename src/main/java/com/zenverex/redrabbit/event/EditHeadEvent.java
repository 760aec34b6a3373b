/*
 * Empty event that MineFragment posts when a logged-in user taps the head row.
 */
package com.zenverex.redrabbit.event;

public class EditHeadEvent {
}
