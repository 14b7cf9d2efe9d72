/*
 * Produces a LockedRaster; implementations decide what the boolean flag selects.
 */
package app.image.codec2;

import app.image.metafile.LockedRaster;

public interface DecoderFactory {
    LockedRaster create(boolean flag);
}
