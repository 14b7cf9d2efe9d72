/*
 * An ApplicationException subtype adding no fields or methods.
 */
package color.icc;

import psd.error.ApplicationException;

public class ObjectsUtil extends ApplicationException {
}
