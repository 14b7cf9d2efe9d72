/*
 * Extends ImageWriter, passing the given provider to super and starting with closed false.
 */
package wmf.io;

import javax.imageio.ImageWriter;
import javax.imageio.spi.ImageWriterSpi;

public class WmfImageWriter extends ImageWriter {

    private boolean closed;

    public WmfImageWriter(ImageWriterSpi originatingProvider) {
        super(originatingProvider);
        this.closed = false;
    }

}
