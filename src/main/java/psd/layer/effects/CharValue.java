/*
 * Holds one char and writes it as a short built from its low byte, followed by the fixed bytes 0
 * and 1.
 */
package psd.layer.effects;

import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.error.ArgumentNullException;

public final class CharValue {
    private char value;

    public final void setValue(char value) {
        this.value = value;
    }

    public final char getValue() {
        return this.value;
    }

    public final void writeTo(SubStream streamContainer) {
        // A null stream throws before anything is written.
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        } else {
            // Only the low byte of the character is written.
            streamContainer.writeAll(ByteConverter.shortToBytes((short) ((byte) this.value & 0xff)));
            // The fixed 0 and 1 follow the value bytes; for char 0x1234 only the low byte, 0x34
            // (52), reaches shortToBytes.
            streamContainer.writeAll(new byte[]{(byte) 0, (byte) 1});
        }
    }
}
