/*
 * Image I/O writer for GIF output that holds a byte sink and closed and writing flags. Encoding
 * itself is handed on to the GIF writer that the Java runtime registers with Image I/O; this
 * writer passes its output on.
 */
package image.io;

import app.file.ByteStream;

import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOException;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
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

    /**
     * The runtime's GIF writer, made on first use; it always writes to this writer's output.
     */
    private ImageWriter gifWriter;

    private ImageWriter encoder() throws IIOException {
        if (gifWriter == null) {
            Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("gif");
            if (!writers.hasNext()) {
                throw new IIOException("No GIF encoder is installed");
            }
            gifWriter = writers.next();
        }
        return gifWriter;
    }

    @Override
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param) {
        try {
            return encoder().getDefaultStreamMetadata(param);
        } catch (IIOException e) {
            return null;
        }
    }

    @Override
    public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, ImageWriteParam param) {
        try {
            return encoder().getDefaultImageMetadata(imageType, param);
        } catch (IIOException e) {
            return null;
        }
    }

    @Override
    public IIOMetadata convertStreamMetadata(IIOMetadata inData, ImageWriteParam param) {
        try {
            return encoder().convertStreamMetadata(inData, param);
        } catch (IIOException e) {
            return null;
        }
    }

    @Override
    public IIOMetadata convertImageMetadata(IIOMetadata inData, ImageTypeSpecifier imageType, ImageWriteParam param) {
        try {
            return encoder().convertImageMetadata(inData, imageType, param);
        } catch (IIOException e) {
            return null;
        }
    }

    @Override
    public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException {
        if (getOutput() == null) {
            throw new IllegalStateException("No output set");
        }
        ImageWriter writer = encoder();
        writer.setOutput(getOutput());
        writing = true;
        try {
            writer.write(streamMetadata, image, param);
        } finally {
            writing = false;
        }
    }

    @Override
    public void dispose() {
        if (gifWriter != null) {
            gifWriter.dispose();
            gifWriter = null;
        }
        closed = true;
    }
}
