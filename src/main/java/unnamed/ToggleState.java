/*
 * Possible states of a toggle: none, unavailable, switched on or switched off.
 */
package unnamed;

public enum ToggleState {
    NONE,
    UNAVAILABLE,
    SWITCHED_ON,
    SWITCHED_OFF
}
