/*
 * Mutable holder of decoding state: an input resource, header and info objects, a colour table, a
 * byte-keyed map of int lists, dimensions and depth, a reader, a writer and a title. Each setter
 * stores the given value as is, with no checks, and each getter returns the stored value, so
 * callers share the same object references. Fields read before they are set give null for objects
 * and 0 for the ints.
 */
package app.exif.reader;

import app.collections2.HashDictionary;
import app.format.registry.StreamEncoder;
import app.image.jpeg.thumb.JfifHeader;
import app.jpeg.segment.ComponentCodec;
import app.util.primitive.IntArrayList;
import image.resource.buffer.BufferedResource;
import xmp.metadata.XmpSerializer;

public class DecodeState {

    /**
     * input and reader hold the same type but are separate fields; setting one leaves the other
     * unchanged.
     */
    private BufferedResource input;
    private ComponentCodec header;
    private StreamEncoder info;
    private XmpSerializer colorTable;
    /**
     * Keys are boxed Byte values, and getPixels returns this stored map itself, so changes made
     * through it are seen by every holder of this state.
     */
    private HashDictionary<Byte, IntArrayList> pixels;
    /**
     * width, height and depth accept any int, including zero or negative values.
     */
    private int width;
    private int height;
    private int depth;
    private BufferedResource reader;
    private JfifHeader writer;
    private String title;

    public StreamEncoder getInfo() {
        return info;
    }

    public void setHeader(ComponentCodec header) {
        this.header = header;
    }

    public int getHeight() {
        return height;
    }

    public HashDictionary<Byte, IntArrayList> getPixels() {
        return pixels;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setReader(BufferedResource reader) {
        this.reader = reader;
    }

    public void setWriter(JfifHeader writer) {
        this.writer = writer;
    }

    public void setInfo(StreamEncoder info) {
        this.info = info;
    }

    public void setColorTable(XmpSerializer colorTable) {
        this.colorTable = colorTable;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getDepth() {
        return depth;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BufferedResource getReader() {
        return reader;
    }

    public JfifHeader getWriter() {
        return writer;
    }

    public void setPixels(HashDictionary<Byte, IntArrayList> pixels) {
        this.pixels = pixels;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public BufferedResource getInput() {
        return input;
    }

    public ComponentCodec getHeader() {
        return header;
    }

    public void setInput(BufferedResource input) {
        this.input = input;
    }

    public String getTitle() {
        return title;
    }

    public XmpSerializer getColorTable() {
        return colorTable;
    }
}
