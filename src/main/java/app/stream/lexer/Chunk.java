/*
 * A recognition unit that reports a type code, reads bytes and can push bytes back into the input.
 */
package app.stream.lexer;

import app.arrays.BitReader2;

public interface Chunk extends BitReader2 {
	public abstract void unreadBytes(byte[] chunk);

	public abstract int nextType();

	public abstract byte[] readBytes();
}
