/*
 * The built-in TIFF reader of ImageCodec: decoding is handed to the TIFF reader the Java runtime
 * registers with Image I/O.
 */
package app.image.tiff;

import app.imageio.ImageReaderAdapter;

import javax.imageio.spi.ImageReaderSpi;

public class TiffImageReader extends ImageReaderAdapter {

    public TiffImageReader(ImageReaderSpi originatingProvider) {
        super(originatingProvider, "tiff");
    }
}
