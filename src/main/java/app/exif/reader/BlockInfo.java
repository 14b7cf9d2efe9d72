/*
 * What JpegReader.decode gathers from the markers before the first scan: the frame size and
 * colour type, the pixel source built for the frame's coding, the ICC profile with the sRGB profile
 * it converts to, the JFIF, EXIF and XMP segments, the comment and where each marker was found.
 * The setters are named after what the reader finds and the getters after what JpegImage takes.
 */
package app.exif.reader;

import app.collections2.HashDictionary;
import app.format.registry.StreamEncoder;
import app.image.jpeg.thumb.JfifHeader;
import app.jpeg.segment.ComponentCodec;
import app.util.primitive.IntArrayList;
import image.resource.buffer.BufferedResource;
import xmp.metadata.XmpSerializer;

final class BlockInfo {
    /**
     * Frame width in samples, from the frame header's stride.
     */
    private int height;
    /**
     * Frame height in lines, from the frame header's pitch.
     */
    private int depth;
    /**
     * Colour type code the pixel source decodes to.
     */
    private int width;
    private ComponentCodec header;
    private HashDictionary<Byte, IntArrayList> segments;
    /**
     * ICC profile embedded in the APP2 segments.
     */
    private BufferedResource input;
    /**
     * sRGB profile the embedded one is converted to.
     */
    private BufferedResource reader;
    private XmpSerializer xmp;
    private JfifHeader jfif;
    private StreamEncoder exif;
    private String title;

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    public int getDepth() {
        return this.depth;
    }

    public void setDepth(int value) {
        this.depth = value;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public ComponentCodec getHeader() {
        return this.header;
    }

    public void setPixels(ComponentCodec value) {
        this.header = value;
    }

    public HashDictionary<Byte, IntArrayList> getSegments() {
        return this.segments;
    }

    public void setSegments(HashDictionary<Byte, IntArrayList> value) {
        this.segments = value;
    }

    public BufferedResource getInput() {
        return this.input;
    }

    public void setInput(BufferedResource value) {
        this.input = value;
    }

    public BufferedResource getReader() {
        return this.reader;
    }

    public void setReader(BufferedResource value) {
        this.reader = value;
    }

    public XmpSerializer getColorTable() {
        return this.xmp;
    }

    public void setXmpPacket(XmpSerializer value) {
        this.xmp = value;
    }

    public JfifHeader getWriter() {
        return this.jfif;
    }

    public void setJfifSegment(JfifHeader value) {
        this.jfif = value;
    }

    public StreamEncoder getInfo() {
        return this.exif;
    }

    public void setExifData(StreamEncoder value) {
        this.exif = value;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String value) {
        this.title = value;
    }
}
