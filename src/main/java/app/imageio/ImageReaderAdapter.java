/*
 * Base of ImageCodec's built-in readers: an ImageReader that passes its provider to the base class
 * and hands the decoding to the reader the Java runtime registers with Image I/O for one format
 * name, created once, on first use, and given the same input.
 */
package app.imageio;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;

public abstract class ImageReaderAdapter extends ImageReader {

    private final String formatName;
    /**
     * Set once the lookup has run, so the registry is searched only on the first call; when it
     * found no reader, every later call throws again without searching anew.
     */
    private boolean initialized = false;
    private ImageReader decoder;

    protected ImageReaderAdapter(ImageReaderSpi originatingProvider, String formatName) {
        super(originatingProvider);
        this.formatName = formatName;
    }

    /**
     * Every override below goes through here: a missing runtime reader surfaces as an IOException,
     * and the shared reader is pointed at this adapter's current input before each use.
     */
    private ImageReader decoder() throws IOException {
        if (!initialized) {
            Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName(formatName);
            decoder = readers.hasNext() ? readers.next() : null;
            initialized = true;
        }
        if (decoder == null) {
            throw new IOException("No " + formatName + " decoder is available.");
        }
        // Compared by identity, so giving this adapter a new input makes the next call rebind the
        // runtime reader, with this adapter's seekForwardOnly and ignoreMetadata flags, before it
        // reads.
        if (decoder.getInput() != getInput()) {
            decoder.setInput(getInput(), seekForwardOnly, ignoreMetadata);
        }
        return decoder;
    }

    @Override
    public int getNumImages(boolean allowSearch) throws IOException {
        // The count, sizes and metadata all come from the runtime reader, so their meaning follows
        // that reader's rules.
        return decoder().getNumImages(allowSearch);
    }

    @Override
    public int getWidth(int imageIndex) throws IOException {
        return decoder().getWidth(imageIndex);
    }

    @Override
    public int getHeight(int imageIndex) throws IOException {
        return decoder().getHeight(imageIndex);
    }

    @Override
    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException {
        return decoder().getImageTypes(imageIndex);
    }

    @Override
    public IIOMetadata getStreamMetadata() throws IOException {
        return decoder().getStreamMetadata();
    }

    @Override
    public IIOMetadata getImageMetadata(int imageIndex) throws IOException {
        return decoder().getImageMetadata(imageIndex);
    }

    @Override
    public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException {
        return decoder().read(imageIndex, param);
    }

    @Override
    public void dispose() {
        // Null when no call ever reached decoder() or when no reader was registered.
        if (decoder != null) {
            decoder.dispose();
        }
        super.dispose();
    }
}
