/*
 * Accepts a string label and exposes an opaque tag object, and is the entry type that ContextStack
 * stores and returns.
 */
package codec.state;

public interface TagSink {
	public abstract void setLabel(String label);

	public abstract Object getTag();
}
