/*
 * Empty event; on receipt MineFragment reloads the user center data.
 */
package com.zenverex.redrabbit.event;

public class EditHeadSucEvent {
}
