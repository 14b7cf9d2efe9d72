/*
 * Writes an 8-byte control extension holding a flags byte, a 16-bit id and a level byte. Bit 0 of
 * flags serves as the enabled switch; the other flag bits are set only by the constructor and are
 * written unchanged.
 */
package app.image.segment;

import app.array2.ByteConverter;
import app.file.ByteStream;
import app.gif.block.BaseRenderHandler;
import psd.error.ArgumentNullException;

public class HeaderSegment extends BaseRenderHandler {
    private byte flags;
    private int id;
    private byte level;

    public HeaderSegment() {
    }

    public HeaderSegment(byte flags, int id, byte level) {
        this.flags = flags;
        this.id = id;
        this.level = level;
    }

    public final void setLevel(byte value) {
        if ((((byte) (value & 0xFF)) != ((byte) (this.level & 0xFF)))) {
            this.level = value;
        }
    }

    public final boolean isEnabled() {
        // True when bit 0 of flags is set, whatever the other bits hold.
        return (((byte) (((byte) (this.flags & 0xFF)) & 1)) > (byte) (0));
    }

    public final byte getLevel() {
        return this.level;
    }

    /**
     * Only bit 0 changes: flags 0x04 become 0x05 when enabled, and 0x05 become 0x04 when disabled.
     */
    public final void setEnabled(boolean value) {
        byte b = (byte) (this.flags & 0xFF);
        if (value)
            b = (byte) (b | 1);
        else
            b = (byte) (b & 0xFE);
        if ((((byte) (this.flags & 0xFF)) != b)) {
            this.flags = b;
        }
    }

    @Override
    public void draw(ByteStream stream) {
        if (stream == null) throw new ArgumentNullException("stream");
        stream.writeByte((byte) (0x21)); // = 33 (extension introducer)
        stream.writeByte((byte) (249)); // = 249 (Graphic control extension block label)
        // The size 4 counts the flags byte, the two id bytes and the level byte that follow,
        // before the zero terminator.
        stream.writeByte((byte) (4)); // = 4 (size)
        stream.writeByte(this.flags);
        byte[] intBuf = ByteConverter.intToShortBytes(this.id);
        stream.write(intBuf, 0, intBuf.length); //16-bit id
        stream.writeByte(this.level);
        stream.writeByte((byte) (0)); // end 
    }
}
