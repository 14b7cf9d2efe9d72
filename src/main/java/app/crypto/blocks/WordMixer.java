/*
 * Reads three consecutive 4-byte words from the start of a block, so the block needs at least 12
 * bytes.
 */
package app.crypto.blocks;

import app.geometry.ByteConverter;

public final class WordMixer {
    // Reads the words at offsets 0, 4 and 8; the values are not kept.
    public WordMixer(byte block[]) {
        ByteConverter.readUnsignedInt(block, 0);
        ByteConverter.readUnsignedInt(block, 4);
        ByteConverter.readUnsignedInt(block, 8);
    }
}
