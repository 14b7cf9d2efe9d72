/*
 * Common stream operations shared by ByteReader and ByteWriter: an end-of-input test, seeking,
 * open state, length and position, plus access to a ContextStack.
 */
package app.stream.lexer;

import codec.state.ContextStack;

public interface PositionedStream {
	public abstract boolean isEof();

	public abstract void seek(long offset, int mode);

	public abstract boolean isOpen();

	public abstract void close();

	/**
	 * CodecImpl takes this stack's size as the nesting depth when choosing separators.
	 */
	public abstract ContextStack getContext();

	public abstract long getLength();

	public abstract long getPosition();

}
