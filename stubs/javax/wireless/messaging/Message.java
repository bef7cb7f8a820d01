/*
 * Stand-in for the WMA (JSR 120) API, which no registry serves: only what the game calls.
 */
package javax.wireless.messaging;

public interface Message {
    String getAddress();
}
