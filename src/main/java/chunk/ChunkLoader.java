/*
 * Marker exception type extending ApplicationException, adding no members at all.
 */
package chunk;

import psd.error.ApplicationException;

public class ChunkLoader extends ApplicationException {
}
