/*
 * Defines a stack of TagSink entries with sealed and locked flags, indexed access, copying from
 * another stack and a snapshot that empties the original.
 */
package codec.state;

public interface ContextStack {

	public abstract void setSealed(boolean value);

	public abstract void setLocked(boolean value);

	public abstract int size();

	public abstract TagSink elementAt(int index);

	public abstract ContextStack snapshotAndClear();

	public abstract void copyFrom(ContextStack stack);

	public abstract boolean isSealed();

	public abstract boolean isLocked();

	public abstract void push(TagSink holder);

	public abstract TagSink pop();
}
