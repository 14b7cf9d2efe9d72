/*
 * Exception thrown when a signature check fails or a matrix cannot be inverted.
 */
package color.icc;

import psd.error.ApplicationException;

public class AmbiguousMemberException extends ApplicationException {
}
