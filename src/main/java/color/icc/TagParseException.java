/*
 * Application exception type with no members of its own.
 */
package color.icc;

import psd.error.ApplicationException;

public class TagParseException extends ApplicationException {

}
