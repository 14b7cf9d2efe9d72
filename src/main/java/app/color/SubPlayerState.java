/*
 * Extends PlayerState without adding or overriding anything, so it behaves exactly like its
 * parent.
 */
package app.color;

public class SubPlayerState extends PlayerState {
}
