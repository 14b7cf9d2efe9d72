/*
 * The built-in TIFF writer of ImageCodec: encoding is handed to the TIFF writer the Java runtime
 * registers with Image I/O.
 */
package app.image.tiff;

import app.imageio.ImageWriterAdapter;

import javax.imageio.spi.ImageWriterSpi;

public class TiffImageWriter extends ImageWriterAdapter {

    public TiffImageWriter(ImageWriterSpi originatingProvider) {
        super(originatingProvider, "tiff");
    }
}
