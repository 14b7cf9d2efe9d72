/*
 * Reads a fixed sequence of small numeric fields from its chunk and keeps them. Only size, value
 * and ratio can be read back through getters.
 */
package app.atoms;

import chunk.ids.ChunkId;
import codec.EndianReader;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;

public class MetricEntry extends Box {

    private int minor;
    private int size;
    private int value;
    private float ratio;
    private byte kind;
    private byte level;
    private int major;

    public MetricEntry(EndianReader reader, Box parent, MultiPageDocument ownerDocument) {
        super(reader, parent, ownerDocument);
    }

    public final void setValue(int value) {
        if (this.value != value) {
            this.value = value;
        }
    }

    public float getRatio() {
        return this.ratio;
    }

    @Override
    protected final void parseContent(EndianReader reader) {
        // Fields are read in a fixed order, so reordering these calls would misread every later
        // one. readShortLe returns a short that is sign-extended here, so a stored 0xFFFF becomes
        // -1.
        this.setSize(reader.readShortLe());
        this.setValue(reader.readShortLe());
        final byte level = reader.readSByte();
        if (this.level != level) {
            this.level = level;
        }
        final byte kind = reader.readSByte();
        if (this.kind != kind) {
            this.kind = kind;
        }
        final short major = reader.readInt16();
        if (this.major != major) {
            this.major = major;
        }
        // The unsigned byte is divided by ten, so a stored 22 becomes a ratio of 2.2.
        final float ratio = (reader.readByte() & 0xFF) / 10f;
        if (this.ratio != ratio) {
            this.ratio = ratio;
        }
        // Only the low three bits are kept, so 0x0D gives 5.
        final int minor = reader.readSByte() & 7;
        if (this.minor != minor) {
            this.minor = minor;
        }
    }

    public final void setSize(int size) {
        if (this.size != size) {
            this.size = size;
        }
    }

    @Override
    public int getTypeCode() {
        return ChunkId.INFO;
    }

    public final int getValue() {
        return this.value;
    }

    /**
     * Returns the size read from the content. This is separate from getSize(), which the other
     * entries use as the length to skip or slice.
     */
    public final int getSize2() {
        return this.size;
    }
}
