/*
 * Builds an IntHolderNode from a rectangle, a 32-bit character count and that many two-byte
 * characters. It checks the count against the stream length before reading the text.
 */
package bytecode.transform.ops;

import app.node.IntHolderNode;
import app.node.TableDirectory;
import app.audio.decoder.RectCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.encoding.TextCodec;
import psd.error.ArgumentOutOfRangeException;

/**
 * Factory for creating IntHolderNode records.
 */
public final class ImageRecordFactory {

    /**
     * Creates an IntHolderNode from the binary reader: a rectangle, a character
     * count and that many two-byte characters of text.
     * 
     * @param parent The parent node.
     * @param reader The binary reader positioned at the record data.
     * @param sequence The value stored with setFlags.
     * @param offset The record type (not used).
     * @return A new IntHolderNode instance.
     */
    public static IntHolderNode createImageRecord(final TableDirectory parent, final BinaryReader reader,
            final int sequence, final long offset) {
        IntHolderNode node = new IntHolderNode(parent);
        node.setFlags(sequence);
        node.applyState(RectCodec.readRect(reader));
        int charCount = reader.readInt32();
        // The shift is done in long so that a large count cannot overflow. For example, a count of
        // 1,500 needs 3,000 bytes and is rejected when the whole stream is shorter than that. The
        // bound is the full stream length, not the bytes left after the current position, and any
        // negative count is rejected outright.
        if (charCount < 0 || ((long) charCount << 1) > reader.getBaseStream().length()) {
            throw new ArgumentOutOfRangeException("Character count is out of range.");
        }
        node.setValue5(charCount);
        // Each character takes two bytes, so charCount << 1 is the byte count, which the check
        // above keeps no larger than the stream length.
        byte[] textBytes = reader.readBytes(charCount << 1);
        TextCodec.getInstance().decode(textBytes);
        return node;
    }
}
