/*
 * Thrown when an array with the wrong number of dimensions is handed to a method, such as a
 * multi-dimensional array where only single-dimension arrays are supported.
 */
package psd.error;

public class RankException extends SystemException {
	public RankException(String message) {
		super(message);
	}
}
