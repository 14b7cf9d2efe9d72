/*
 * Thrown when an element is stored in, or copied into, an array whose element type can not hold
 * it.
 */
package psd.error;

public class ArrayTypeMismatchException extends SystemException {
	public ArrayTypeMismatchException(String message) {
		super(message);
	}
}
