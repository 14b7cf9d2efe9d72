/*
 * A resource block whose fixed 4-byte body carries one boolean in its first byte. The constructor
 * reads that flag from the raw bytes, and writeBody writes the inherited header followed by the
 * flag and three zero bytes, which matches getLength.
 */
package psd.layer.effects;

import app.array2.Convert;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.errors2.CacheStateException;
import app.metrics.ResourceBlock;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public abstract class FlagAtom extends ResourceBlock {
    private boolean flagSet;

    protected FlagAtom(byte[] raw) {
        // Only exactly 4 bytes are accepted; anything else throws, and bytes 1 to 3 are read past,
        // so only byte 0 survives.
        if (raw.length != 4) {
            throw new CacheStateException(StringUtils2.concatObjects("Invalid ", ObjectUtil.classOf(this), " length. Expected 4"));
        }
        this.flagSet = Convert.toBooleanFromByte(raw[0]);
    }

    @Override
    public final void writeBody(SubStream stream, int index) {
        writeHeader(stream);
        byte[] padding = new byte[4];
        padding[0] = Convert.toByteFromBoolean(this.flagSet);
        // Bytes 1 to 3 are always written as zero, whatever they held when read.
        int i = 1;
        while (i < padding.length) {
            padding[i] = 0;
            i++;
        }
        stream.writeAll(padding);
    }

    // "8BIM"
    @Override
    public final int getSignature() {
        return 943868237;
    }

    @Override
    public final int getLength() {
        return 4;
    }
}
