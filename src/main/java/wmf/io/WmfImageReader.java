/*
 * Extends ImageReader with a closed flag that starts false and a BufferedImage list that starts
 * empty, passing the given provider to super.
 */
package wmf.io;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageReader;
import javax.imageio.spi.ImageReaderSpi;

public class WmfImageReader extends ImageReader {

    private boolean closed = false;
    private List<BufferedImage> images;

    public WmfImageReader(ImageReaderSpi originatingProvider) {
        super(originatingProvider);
        this.images = new ArrayList<>();
    }

}
