/*
 * The built-in BMP writer of ImageCodec: encoding is handed to the BMP writer the Java runtime
 * registers with Image I/O.
 */
package app.image.bmp;

import app.imageio.ImageWriterAdapter;

import javax.imageio.spi.ImageWriterSpi;

public class BmpImageWriter extends ImageWriterAdapter {

    public BmpImageWriter(ImageWriterSpi originatingProvider) {
        super(originatingProvider, "bmp");
    }
}
