/*
 * Exception that keeps the byte array and the index at which decoding failed; UnderflowResult
 * throws it with a null message.
 */
package app.arrays.encoding;

import app.arrays.OutOfRangeException;

/**
 * Represents an exception that is thrown for malformed or invalid 
 * input bytes. This class cannot be inherited.
 */
public final class MalformedException
extends OutOfRangeException
{
	private int index = -1;
	private byte[] bytes;
	
	public MalformedException(String message, byte[] buffer, int index) {
		super(message);
		this.bytes = buffer;
		this.index = index;
	}
}
