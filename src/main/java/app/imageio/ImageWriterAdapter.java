/*
 * ImageCodec's built-in PNG and JPEG writer, and the base of its other built-in writers: an
 * ImageWriter that passes its provider to the base class and hands the encoding to the writer the
 * Java runtime registers with Image I/O for one format name, created on first use and given the
 * same output.
 */
package app.imageio;

import java.awt.image.BufferedImage;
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

    public ImageWriterAdapter(ImageWriterSpi originatingProvider, String formatName) {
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
        encoder().writeToSequence(opaque(image), param);
    }

    @Override
    public void endWriteSequence() throws IOException {
        encoder().endWriteSequence();
    }

    @Override
    public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException {
        encoder().write(streamMetadata, opaque(image), param);
    }

    /**
     * BMP and JPEG keep no alpha: an image with an alpha channel is handed on as its RGB colours,
     * which the runtime's writers of those formats encode (they refuse, or mix up the channels of,
     * the image with alpha).
     */
    private IIOImage opaque(IIOImage image) {
        if (!(formatName.equals("bmp") || formatName.equals("jpeg")) || !(image.getRenderedImage() instanceof BufferedImage)) {
            return image;
        }
        BufferedImage source = (BufferedImage) image.getRenderedImage();
        if (!source.getColorModel().hasAlpha()) {
            return image;
        }
        int width = source.getWidth(), height = source.getHeight();
        BufferedImage rgb = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        rgb.setRGB(0, 0, width, height, source.getRGB(0, 0, width, height, null, 0, width), 0, width);
        return new IIOImage(rgb, image.getThumbnails(), image.getMetadata());
    }

    @Override
    public void dispose() {
        if (encoder != null) {
            encoder.dispose();
        }
        super.dispose();
    }
}
