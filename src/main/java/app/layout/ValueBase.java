/*
 * Common base of the small value holders IntValue and AlwaysEqual. It adds no state, so equality
 * falls back to identity unless a subclass overrides equals.
 */
package app.layout;

public abstract class ValueBase {
}
