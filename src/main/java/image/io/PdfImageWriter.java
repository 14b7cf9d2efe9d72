/*
 * Image I/O writer for PDF output that holds a byte sink and closed and writing flags; only the
 * constructor is defined here.
 */
package image.io;

import app.file.ByteStream;

import javax.imageio.ImageWriter;
import javax.imageio.spi.ImageWriterSpi;

/**
 * An Image I/O writer.
 */
public class PdfImageWriter extends ImageWriter {
    private ByteStream sink = null;
	private boolean closed = false;
	private boolean writing = false;
	
    /**
     * Constructs a new writer.
     */
    public PdfImageWriter(ImageWriterSpi provider) {
        // The provider is handed to the ImageWriter base unchanged.
        super(provider);
    }
}
