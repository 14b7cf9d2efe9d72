/*
 * Thrown when a value names a kind the code has no case for: an unknown environment, an ICC
 * profile class or a colour lookup table dimension that is not supported.
 */
package lib.imaging.internal.core.runtime.lang;

import psd.error.NotSupportedException;

public class FixedSizeException extends NotSupportedException {
	public FixedSizeException(String message) {
		super(message);
	}
}
