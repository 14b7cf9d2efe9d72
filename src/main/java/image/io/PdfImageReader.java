/*
 * Image I/O reader for GIF data that holds a byte source, loaded and busy flags, a page cache, a
 * current page index and an integer page map. Decoding itself is handed on to the GIF reader that
 * the Java runtime registers with Image I/O; this reader passes its input on and answers from it.
 */
package image.io;

import app.collections2.ResizableList;
import app.file.ByteStream;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;

/**
 * An Image I/O reader.
 */
public class PdfImageReader extends ImageReader {
    private ByteStream source = null;
	private boolean loaded = false;
    private ResizableList<?> pageCache = new ResizableList<>();
    private int pageIndex = 0;
    private boolean busy = false;
	private Map<Integer, Integer> pageMap = new HashMap<Integer, Integer>();
	
    /**
     * Constructs a new reader.
     */
    public PdfImageReader(ImageReaderSpi provider) {
        // The provider is passed to the ImageReader base so Image I/O can report which service
        // created this reader.
        super(provider);
    }

    /**
     * The runtime's GIF reader, made on first use and given this reader's input each time it is
     * asked for, so a new setInput reaches it.
     */
    private ImageReader gifReader;

    private ImageReader decoder() throws IOException {
        if (getInput() == null) {
            throw new IllegalStateException("No input set");
        }
        if (gifReader == null) {
            Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("gif");
            if (!readers.hasNext()) {
                throw new IIOException("No GIF decoder is installed");
            }
            gifReader = readers.next();
        }
        if (gifReader.getInput() != getInput()) {
            gifReader.setInput(getInput(), isSeekForwardOnly(), isIgnoringMetadata());
        }
        return gifReader;
    }

    @Override
    public int getNumImages(boolean allowSearch) throws IOException {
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
        if (gifReader != null) {
            gifReader.dispose();
            gifReader = null;
        }
    }
}
