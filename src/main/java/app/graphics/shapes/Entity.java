/*
 * Keeps the shared entity header: a kind, a 16-bit flag word, an id and an extra int. The copy
 * constructor clones these four values. The flag accessors read or write the whole word, its low
 * or high byte, or single bits.
 */
package app.graphics.shapes;

import app.imaging.Measurable;
import app.render.emf.Duplicable;

public class Entity extends Duplicable implements Measurable {
    private short kind;
    private short flags;
    private int id;
    private int extra;

    public Entity() {
        super();
    }

    public Entity(Entity source) {
        this();
        this.kind = source.kind;
        this.flags = source.getFlags();
        // Reads the id through the overridable size(), so a subclass that overrides size() changes
        // what gets copied.
        this.id = source.size();
        this.extra = source.getExtra();
    }

    @Override
    public int size() {
        return this.id;
    }

    public final byte getLowFlags() {
        // The cast keeps only the low 8 bits, which gives the same result as getLowFlagsCopy.
        return ((byte) this.flags);
    }

    public void setFlags(short s) {
        this.flags = s;
    }

    public final boolean isFlagSet(int bit) {
        int mask = 1 << bit;
        // The short widens to int with sign extension, so bit 15 can be tested with 1 << 15.
        if((this.flags & mask) == mask) {
            return true;
        }

        return false;
    }

    /**
     * The same test as isFlagSet, under the names the record handlers use.
     */
    public final boolean hasFlag(int bit) {
        return isFlagSet(bit);
    }

    public final boolean hasMode(int bit) {
        return isFlagSet(bit);
    }

    public final boolean isBitSet(int bit) {
        return isFlagSet(bit);
    }

    /**
     * The low byte of the flags, as getLowFlags, under the name the record player reads the object
     * index by.
     */
    public final byte getStyleIndex() {
        return getLowFlags();
    }

    public final void setKind(short s) {
        this.kind = s;
    }

    public final short getKind() {
        return this.kind;
    }

    // replaces the low byte of the flags and keeps the high byte
    public final void setLowFlags(byte value) {
        // & binds before ^, and ^ before |, so (flags & 255) ^ flags clears the low byte. Masking
        // value with 255 stops a negative byte from sign-extending. For example, 0x1234 with value
        // 0x56 gives 0x1200 | 0x56 = 0x1256.
        this.flags = ((short)(this.flags & 255 ^ this.flags | ((short)(value & 255))));
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public final byte getHighFlags() {
        // The shift is arithmetic, and & 255 drops the sign-extended bits. For example, flags
        // 0x8100 gives 0x81.
        return ((byte)(this.flags >> 8 & 255));
    }

    public final void setFlagBit(int bit, boolean value) {
        int mask = 1 << bit;
        short flags = this.getFlags();
        // For example, bit 3 set on flags 0 gives 8, and clearing it gives ~8 & 8 = 0. Other bits
        // stay unchanged.
        this.flags = ((short)(!value ? ~mask & flags : mask | flags));
    }

    public final byte getLowFlagsCopy() {
        return ((byte)(this.flags & 255));
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getExtra() {
        return this.extra;
    }

    public short getFlags() {
        return this.flags;
    }
}
