/*
 * Reads an image's resolution from its stream through the standard Image I/O metadata, whose
 * Dimension node gives the size of a pixel in millimetres. The stream position is restored, so
 * the caller can go on reading from where it was.
 */
package app.image.formats;

import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataFormatImpl;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.NodeList;

final class DpiReader {

    private DpiReader() {
    }

    /**
     * The horizontal and vertical resolution in dots per inch, or an empty array when the stream
     * is null, no reader recognises it, or its metadata holds no pixel size.
     */
    static float[] readDpi(ImageInputStream stream) {
        if (stream == null) {
            return new float[0];
        }
        try {
            stream.mark();
            try {
                Iterator<ImageReader> readers = ImageIO.getImageReaders(stream);
                if (!readers.hasNext()) {
                    return new float[0];
                }
                ImageReader reader = readers.next();
                try {
                    reader.setInput(stream, false, false);
                    IIOMetadata metadata = reader.getImageMetadata(0);
                    if (metadata == null || !metadata.isStandardMetadataFormatSupported()) {
                        return new float[0];
                    }
                    IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(IIOMetadataFormatImpl.standardMetadataFormatName);
                    float x = pixelSize(root, "HorizontalPixelSize");
                    float y = pixelSize(root, "VerticalPixelSize");
                    if (x <= 0 || y <= 0) {
                        return new float[0];
                    }
                    // 25.4 millimetres to the inch
                    return new float[] {25.4f / x, 25.4f / y};
                } finally {
                    reader.dispose();
                }
            } finally {
                stream.reset();
            }
        } catch (IOException | RuntimeException e) {
            return new float[0];
        }
    }

    private static float pixelSize(IIOMetadataNode root, String name) {
        NodeList nodes = root.getElementsByTagName(name);
        if (nodes.getLength() == 0) {
            return 0;
        }
        String value = ((IIOMetadataNode) nodes.item(0)).getAttribute("value");
        return value == null || value.isEmpty() ? 0 : Float.parseFloat(value);
    }
}
