/*
 * ImageCodec's built-in ICO reader: an ImageReaderAdapter for the "ico" format, with a closed flag
 * that starts false and a BufferedImage list that starts empty.
 */
package wmf.io;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import app.imageio.ImageReaderAdapter;
import javax.imageio.spi.ImageReaderSpi;

public class WmfImageReader extends ImageReaderAdapter {

    private boolean closed = false;
    private List<BufferedImage> images;

    public WmfImageReader(ImageReaderSpi originatingProvider) {
        super(originatingProvider, "ico");
        this.images = new ArrayList<>();
    }

}
