/*
 * An exception type with no members beyond those of ApplicationException.
 */
package color.icc;

import psd.error.ApplicationException;

public class XyzColorSpace extends ApplicationException {

}
