/*
 * Three ways a message can be shown: informative, blocking OK popup, or not at all.
 */
package unnamed;

public enum MessageDisplayType {
    INFORMATIVE_ONLY, BLOCKING_POPUP_OK, DO_NOT_SHOW
}
