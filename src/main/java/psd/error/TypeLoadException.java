/*
 * Thrown when a type can not be formed, such as an array type with more dimensions than are
 * supported.
 */
package psd.error;

public class TypeLoadException extends SystemException {
	public TypeLoadException(String message) {
		super(message);
	}
}
