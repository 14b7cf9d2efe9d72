/*
 * A NestedHolder subtype with no members of its own, differing from its parent only in type.
 */
package app.color;

public class Outbox extends NestedHolder {
}
