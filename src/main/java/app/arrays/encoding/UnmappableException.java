/*
 * Exception that records the char that could not be encoded and its index, along with the message.
 */
package app.arrays.encoding;

import app.arrays.OutOfRangeException;

public final class UnmappableException
extends OutOfRangeException
{
	private int index = -1;
	private char character;
	
	public UnmappableException(String message, char c, int index) {
		super(message);
		this.character = c;
		this.index = index;
	}
}
