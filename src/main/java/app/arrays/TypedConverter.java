/*
 * A change handler taking the sender and an EmptyValue (or a subclass carrying the event data).
 * Senders fire it through handle, which each subclass overrides.
 */
package app.arrays;

public abstract class TypedConverter extends AbstractTextBase {
	public abstract void handle(Object sender, EmptyValue e);
}
