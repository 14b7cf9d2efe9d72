/*
 * Cuts bytes 60 to 95 of a block into three 12-byte pieces and passes each piece to WordMixer in
 * order.
 */
package app.crypto.blocks;

public final class BlockSplitter {
    // Takes the 36 bytes at offset 60 and hands them on as three 12-byte blocks.
    public BlockSplitter(byte block[]) {
        byte[] bytes = new byte[36];
        // The block must hold at least 96 bytes, or arraycopy throws.
        System.arraycopy(block, 60, bytes, 0, 36);

        // One buffer is reused for all three pieces; each WordMixer has finished reading it before
        // the next copy overwrites it.
        byte[] bytes2 = new byte[12];

        System.arraycopy(bytes, 0, bytes2, 0, 12);
        new WordMixer(bytes2);

        System.arraycopy(bytes, 12, bytes2, 0, 12);
        new WordMixer(bytes2);

        System.arraycopy(bytes, 24, bytes2, 0, 12);
        new WordMixer(bytes2);
    }
}
