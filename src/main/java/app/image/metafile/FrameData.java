/*
 * One frame of an image as a codec reads or writes it: the pixels, optional thumbnails, the file
 * format, the horizontal and vertical resolution, the frame dimension, the codec's metadata and a
 * table of named properties ("pixelFormat", "dpiX", "encoderParameters", ...). The property table
 * is the one handed to a BufferedImage when the frame is written, so an entry put here travels
 * with the written image.
 */
package app.image.metafile;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

import javax.imageio.metadata.IIOMetadata;

public class FrameData {

    private Image image;
    private final Image[] thumbnails;
    private final ConverterOptions format;
    private float dpiX;
    private float dpiY;
    private final ImageKind dimension;
    private IIOMetadata metadata;
    private final Hashtable<String, Object> properties = new Hashtable<String, Object>();

    public FrameData(Image image, Image[] thumbnails, ConverterOptions format, float dpiX, float dpiY, ImageKind dimension) {
        this.image = image;
        this.thumbnails = thumbnails;
        this.format = format;
        this.dpiX = dpiX;
        this.dpiY = dpiY;
        this.dimension = dimension;
    }

    public final Image getImage() {
        return image;
    }

    public final void setImage(Image image) {
        this.image = image;
    }

    public final Image toImage() {
        return image;
    }

    public final BufferedImage getBufferedImage() {
        return (BufferedImage) image;
    }

    /** The thumbnails, or null when the frame has none. */
    public final Image[] getImages() {
        return thumbnails;
    }

    public final ConverterOptions getFormat() {
        return format;
    }

    public final ImageKind getDimension() {
        return dimension;
    }

    public final float getDpiX() {
        return dpiX;
    }

    public final void setDpiX(float dpiX) {
        this.dpiX = dpiX;
    }

    public final float getDpiY() {
        return dpiY;
    }

    public final void setDpiY(float dpiY) {
        this.dpiY = dpiY;
    }

    public final IIOMetadata getMetadata() {
        return metadata;
    }

    public final void setMetadata(IIOMetadata metadata) {
        this.metadata = metadata;
    }

    /** The property table itself, not a copy. */
    public final Hashtable<String, Object> getColor() {
        return properties;
    }

    public final void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    public final void put(String name, Object value) {
        properties.put(name, value);
    }

    /** The named property, or null when it is not set. */
    public final Object getParameter(String name) {
        return properties.get(name);
    }

    /**
     * A frame with the same values and its own property table. With deep set, the pixels of a
     * BufferedImage are copied too; otherwise the copy shares this frame's image.
     */
    public final FrameData cloneFrame(boolean deep) {
        Image copyImage = image;
        if (deep && image instanceof BufferedImage) {
            BufferedImage source = (BufferedImage) image;
            copyImage = new BufferedImage(source.getColorModel(), source.copyData(null), source.isAlphaPremultiplied(), null);
        }
        FrameData copy = new FrameData(copyImage, thumbnails, format, dpiX, dpiY, dimension);
        copy.metadata = metadata;
        copy.properties.putAll(properties);
        return copy;
    }
}
