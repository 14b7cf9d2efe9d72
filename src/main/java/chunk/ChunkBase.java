/*
 * Marker exception type; it only inherits behaviour from ApplicationException.
 */
package chunk;

import psd.error.ApplicationException;

public class ChunkBase extends ApplicationException {
}
