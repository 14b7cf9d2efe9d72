/*
 * Declares an application exception type that adds nothing to its base.
 */
package color.icc;

import psd.error.ApplicationException;

public class InvalidTagException extends ApplicationException {
}
