/*
 * Marker exception type with no members of its own, extending ApplicationException.
 */
package chunk;

import psd.error.ApplicationException;

public class ChunkSeeker extends ApplicationException {
}
