/*
 * Image I/O reader for PDF data that holds a byte source, loaded and busy flags, a page cache, a
 * current page index and an integer page map; only the constructor is defined here.
 */
package image.io;

import app.collections2.ResizableList;
import app.file.ByteStream;

import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageReader;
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
}
