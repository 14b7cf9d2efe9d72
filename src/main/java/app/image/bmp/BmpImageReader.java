/*
 * The built-in BMP reader of ImageCodec: decoding is handed to the BMP reader the Java runtime
 * registers with Image I/O.
 */
package app.image.bmp;

import app.imageio.ImageReaderAdapter;

import javax.imageio.spi.ImageReaderSpi;

public class BmpImageReader extends ImageReaderAdapter {

    public BmpImageReader(ImageReaderSpi originatingProvider) {
        super(originatingProvider, "bmp");
    }
}
