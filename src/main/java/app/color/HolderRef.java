/*
 * A RefHolder subtype with no members of its own, so all its behavior is inherited.
 */
package app.color;

public class HolderRef extends RefHolder {
}
