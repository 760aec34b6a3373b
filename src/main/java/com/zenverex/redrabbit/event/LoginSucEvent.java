/*
 * Empty event; MineFragment shows the exit button and reloads the user center.
 */
package com.zenverex.redrabbit.event;

public class LoginSucEvent {
}
