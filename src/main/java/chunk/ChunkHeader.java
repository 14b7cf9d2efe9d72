/*
 * Marker exception with nothing beyond what ApplicationException already provides.
 */
package chunk;

import psd.error.ApplicationException;

public class ChunkHeader extends ApplicationException {
}
