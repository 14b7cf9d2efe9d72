/*
 * Holds the header record of an EMF stream: read parses an 80-byte fixed block plus an optional
 * UTF-16LE description, and write emits the same layout back. Bytes between the fixed block and
 * the description, or after the description, are kept in pre and post so that a read followed by a
 * write reproduces them; getDataSize counts the same pieces that write emits. applyTo prepares the
 * Renderer from the header: the handle buffer size, the clip and window bounds, and the ratio of
 * device size to millimetre size. clone copies the rectangles and sizes but shares the byte arrays
 * and text with the original.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Names;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import pdf.fonts.support.FontConstants;

final class Header extends DrawingRecord implements Cloneable {
    /**
     * Bounds as read: read adds one to width and height and write subtracts it again, so the
     * stored values survive a round trip.
     */
    public Rectangle boundsHm;
    /**
     * The area the records actually paint, in pixels; EmfMetafile measures and sets it.
     */
    Rectangle pixelBounds;
    public Rectangle frame;
    private int version;
    public int fileSize;
    public int recordCount;
    public short handleCount;
    private String description;
    private int paletteEntries;
    public FontConstants deviceSize;
    public FontConstants millimeterSize;
    /**
     * Raw bytes from the end of the fixed fields up to the description, kept verbatim; null when
     * there are none.
     */
    private byte[] pre;
    /**
     * Raw bytes from the end of the description to the end of the record; null when the
     * description is absent or reaches recEnd.
     */
    private byte[] post;
    /**
     * Three strings assembled in the constructor from Renderer.decodeText entries; clone hands the
     * same array to the copy.
     */
    String[] text;

    public Header() {
        pre = null;
        post = null;
        (text = new String[3])[0] = Renderer.decodeText(Renderer.textTable[0]);
        text[1] = Renderer.decodeText(Renderer.textTable[1]) + "Aspose.Imaging for Java" + Renderer.decodeText(Renderer.textTable[2]) + Names.LABEL
                + Renderer.decodeText(Renderer.textTable[3]);
        text[2] = Renderer.decodeText(Renderer.textTable[4]) + Renderer.suffix + Renderer.decodeText(Renderer.textTable[5]);
    }

    @Override
    public final void applyTo(Renderer r, EmfMetafile parent, int level) throws StorageException {
        // Sizes the renderer's handle buffer from the header's handle count.
        r.buffer.ensureCapacity(handleCount);
        // The clip starts as the whole device area; the window bounds get a clone, so a later
        // change to one rectangle does not move the other.
        r.state.clipBounds = new Rectangle(0, 0, deviceSize.width, deviceSize.height);
        r.state.windowBounds = (Rectangle) r.state.clipBounds.clone();

        // Each axis scale is device size divided by millimetre size; for example, 2000 over 500
        // gives 4 device units per millimetre.
        r.scaleX = deviceSize.getWidth() / millimeterSize.getWidth();
        r.scaleY = deviceSize.getHeight() / millimeterSize.getHeight();
        r.sourceSize = deviceSize;
        r.targetSize = millimeterSize;

        super.applyTo(r, parent, level);
    }

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    protected final int getDataSize() {
        // Result is the 80 fixed bytes plus pre, two bytes per description character, and post; a
        // five-character description with no extra bytes gives 90.
        int preLength = 0;
        if (pre != null)
            preLength = pre.length;

        int length = 80 + preLength;

        if (description != null)
            length += description.length() << 1;

        if (post != null)
            length += post.length;
        return length;
    }

    @Override
    public final void read(byte[] buffer, int offset, int recsize) throws StorageException, IOException {
        int descStart = 0;
        int descEnd = 0;
        // The description offset counts from position, 8 bytes before the data offset passed in.
        int position = offset - 8;
        int recEnd = offset + recsize;

        // Fewer than 80 data bytes cannot hold the fixed fields, so the record is rejected before
        // anything is read.
        if (recsize < 80)
            throw new StorageException("This is not EMF file");
        boundsHm = RecordIO.readRectangle(buffer, offset);
        offset += 16;
        boundsHm.width++;
        boundsHm.height++;

        frame = RecordIO.readRectangle(buffer, offset);
        offset += 16;

        int signature = RecordIO.readInt(buffer, offset);
        offset += 4;
        // The signature must equal the constant that write emits; any other value is rejected.
        if (signature != 0x464d4520)
            throw new StorageException("This is not EMF file");

        version = RecordIO.readInt(buffer, offset);
        offset += 4;
        fileSize = RecordIO.readInt(buffer, offset);
        offset += 4;

        recordCount = RecordIO.readInt(buffer, offset);
        offset += 4;
        handleCount = RecordIO.readShort(buffer, offset);
        // The 4-byte slot holds the 16-bit handle count followed by two bytes that read skips and
        // write fills with zero.
        offset += 4;

        int desclen = RecordIO.readInt(buffer, offset);
        offset += 4;
        int descoff = RecordIO.readInt(buffer, offset);
        offset += 4;
        // A description is taken only when it has characters and starts at 88 or later, past the 8
        // bytes before offset plus the 80 fixed bytes. If it would run past recEnd, it is dropped.
        // For example, desclen 5 and descoff 100 give descStart at position+100 and descEnd ten
        // bytes later.
        if (desclen > 0 && descoff >= 88) {
            descStart = position + descoff;
            descEnd = descStart + (desclen << 1);
            if (descEnd <= recEnd)
                description = new String(buffer, descStart, (desclen << 1), "UTF-16LE");
            else
                descStart = descEnd = recEnd;
        } else
            descStart = descEnd = recEnd;

        paletteEntries = RecordIO.readInt(buffer, offset);
        offset += 4;
        deviceSize = RecordIO.readDimension(buffer, offset);
        offset += 8;
        millimeterSize = RecordIO.readDimension(buffer, offset);
        offset += 8;

        // With no usable description, descStart equals recEnd, so every byte after the fixed
        // fields lands in pre and post stays null.
        if (offset < descStart) {
            pre = new byte[descStart - offset];
            System.arraycopy(buffer, offset, pre, 0, pre.length);
        }
        if (descEnd < recEnd) {
            post = new byte[recEnd - descEnd];
            System.arraycopy(buffer, descEnd, post, 0, post.length);
        }
    }

    @Override
    public final int write(byte[] buffer, int offset) {
        // Undoes the increment that read applied; working on a clone leaves boundsHm itself
        // unchanged.
        Rectangle exclbounds = (Rectangle) boundsHm.clone();
        exclbounds.width--;
        exclbounds.height--;
        RecordIO.writeRectangle(buffer, offset, exclbounds);
        offset += 16;
        RecordIO.writeRectangle(buffer, offset, (Rectangle) frame.clone());
        offset += 16;

        RecordIO.writeInt(buffer, offset, 0x464d4520);
        offset += 4;
        RecordIO.writeInt(buffer, offset, version);
        offset += 4;
        RecordIO.writeInt(buffer, offset, fileSize);
        offset += 4;

        RecordIO.writeInt(buffer, offset, recordCount);
        offset += 4;
        RecordIO.writeShort(buffer, offset, handleCount);
        offset += 2;
        RecordIO.writeShort(buffer, offset, (short) 0);
        offset += 2;

        byte[] descbin = null;
        // UTF-16LE is a charset every Java platform must support, so the catch is not expected to
        // run.
        try {
            if (description != null)
                descbin = description.getBytes("UTF-16LE");
        } catch (UnsupportedEncodingException unexpected) {
        }
        // Length is written in characters. The offset places the description right after the fixed
        // block and pre, at 88 plus pre's length, which matches how read locates it.
        RecordIO.writeInt(buffer, offset, ((descbin != null) ? description.length() : 0));
        offset += 4;
        RecordIO.writeInt(buffer, offset, ((descbin != null) ? 88 + ((pre != null) ? pre.length : 0) : 0));
        offset += 4;

        RecordIO.writeInt(buffer, offset, paletteEntries);
        offset += 4;
        RecordIO.writeDimension(buffer, offset, deviceSize);
        offset += 8;
        RecordIO.writeDimension(buffer, offset, millimeterSize);
        offset += 8;

        // Variable parts follow in the order read found them: pre, then description, then post;
        // the returned offset points just past the last byte.
        if (pre != null) {
            System.arraycopy(pre, 0, buffer, offset, pre.length);
            offset += pre.length;
        }
        if (description != null) {
            System.arraycopy(descbin, 0, buffer, offset, descbin.length);
            offset += descbin.length;
        }
        if (post != null) {
            System.arraycopy(post, 0, buffer, offset, post.length);
            offset += post.length;
        }
        return offset;
    }

    @Override
    public final Object clone() {
        // The constructor runs first, then every field is overwritten; description, pre, post and
        // text are the same objects as in the original.
        Header h = new Header();
        h.boundsHm = (Rectangle) boundsHm.clone();
        h.frame = (Rectangle) frame.clone();
        h.version = version;
        h.fileSize = fileSize;
        h.recordCount = recordCount;
        h.handleCount = handleCount;
        h.description = description;
        h.paletteEntries = paletteEntries;
        h.deviceSize = (FontConstants) deviceSize.clone();
        h.millimeterSize = (FontConstants) millimeterSize.clone();
        h.pre = pre;
        h.post = post;
        h.text = text;
        return h;
    }
}
