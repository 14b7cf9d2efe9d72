/*
 * ImageCodec's built-in PNG writer, and the base of its other built-in writers: an ImageWriter
 * that passes its provider to the base class and hands the encoding to the writer the Java runtime
 * registers with Image I/O for one format name, created on first use and given the same output.
 */
package app.imageio;

import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;

public class ImageWriterAdapter extends ImageWriter {

    private final String formatName;
    private ImageWriter encoder;

    public ImageWriterAdapter(ImageWriterSpi originatingProvider) {
        this(originatingProvider, "png");
    }

    protected ImageWriterAdapter(ImageWriterSpi originatingProvider, String formatName) {
        super(originatingProvider);
        this.formatName = formatName;
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName(formatName);
        this.encoder = writers.hasNext() ? writers.next() : null;
    }

    private ImageWriter encoder() throws IOException {
        if (encoder == null) {
            throw new IOException("No " + formatName + " encoder is available.");
        }
        if (encoder.getOutput() != getOutput()) {
            encoder.setOutput(getOutput());
        }
        return encoder;
    }

    @Override
    public ImageWriteParam getDefaultWriteParam() {
        return encoder != null ? encoder.getDefaultWriteParam() : super.getDefaultWriteParam();
    }

    @Override
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param) {
        return encoder != null ? encoder.getDefaultStreamMetadata(param) : null;
    }

    @Override
    public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, ImageWriteParam param) {
        return encoder != null ? encoder.getDefaultImageMetadata(imageType, param) : null;
    }

    @Override
    public IIOMetadata convertStreamMetadata(IIOMetadata inData, ImageWriteParam param) {
        return encoder != null ? encoder.convertStreamMetadata(inData, param) : null;
    }

    @Override
    public IIOMetadata convertImageMetadata(IIOMetadata inData, ImageTypeSpecifier imageType, ImageWriteParam param) {
        return encoder != null ? encoder.convertImageMetadata(inData, imageType, param) : null;
    }

    @Override
    public boolean canWriteSequence() {
        return encoder != null && encoder.canWriteSequence();
    }

    @Override
    public void prepareWriteSequence(IIOMetadata streamMetadata) throws IOException {
        encoder().prepareWriteSequence(streamMetadata);
    }

    @Override
    public void writeToSequence(IIOImage image, ImageWriteParam param) throws IOException {
        encoder().writeToSequence(image, param);
    }

    @Override
    public void endWriteSequence() throws IOException {
        encoder().endWriteSequence();
    }

    @Override
    public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException {
        encoder().write(streamMetadata, image, param);
    }

    @Override
    public void dispose() {
        if (encoder != null) {
            encoder.dispose();
        }
        super.dispose();
    }
}
