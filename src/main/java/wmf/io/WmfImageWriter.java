/*
 * ImageCodec's built-in ICO writer: an ImageWriterAdapter for the "ico" format, starting with
 * closed false.
 */
package wmf.io;

import app.imageio.ImageWriterAdapter;
import javax.imageio.spi.ImageWriterSpi;

public class WmfImageWriter extends ImageWriterAdapter {

    private boolean closed;

    public WmfImageWriter(ImageWriterSpi originatingProvider) {
        super(originatingProvider, "ico");
        this.closed = false;
    }

}
