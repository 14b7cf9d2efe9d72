/*
 * A recognition unit that reports a type code, reads bytes and can push bytes back into the input.
 */
package app.stream.lexer;

import app.arrays.Disposable;

public interface Chunk extends Disposable {
	public abstract void unreadBytes(byte[] chunk);

	public abstract int nextType();

	public abstract byte[] readBytes();
}
