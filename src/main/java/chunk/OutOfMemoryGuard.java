/*
 * Marker exception with no constructor or fields beyond ApplicationException's.
 */
package chunk;

import psd.error.ApplicationException;

public class OutOfMemoryGuard extends ApplicationException {
}
