/*
 * Checks that a caption digest resource is at least 16 bytes and wraps the whole array in a
 * `ByteArrayEntry`, under id 1061.
 */
package app.resource.decoder;

import app.codec.reader.ReaderFactory;
import app.errors2.CacheIoException;
import app.format.values.ByteArrayEntry;
import app.palette.registry.ImageResource;

public class CaptionDigestLoader implements ReaderFactory {
    @Override
    public ImageResource open(byte[] bs) {
        // The entry is created before the check so the exception can carry it.
        ByteArrayEntry entry = new ByteArrayEntry();
        if (bs.length < 16) {
            throw new CacheIoException("The CaptionDigest resource data is corrupted.", entry);
        }
        entry.setData(bs);
        return entry;
    }

    public int getId() {
        return 1061;
    }
}
