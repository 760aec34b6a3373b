// Replaces com.xg.xroot.jack.TokenInvalidEvent of the xroot library (not served by any registry).
package com.xg.xroot.jack;

/**
 * Posted on EventBus by BaseObserver when the backend answers code -1 (token unknown or expired).
 */
public class TokenInvalidEvent {
}
