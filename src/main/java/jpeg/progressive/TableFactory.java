/*
 * Builds default LookupTable instances: a 256-entry byte table and a 4096-entry short table. Each
 * array holds zeros, then an identity run, then a run of the top value, then zeros, and the unused
 * array is set to null.
 */
package jpeg.progressive;

/**
 * This class is used for generating default lookup tables.
 */
public final class TableFactory {

    public static LookupTable newByteTable() {
        LookupTable table = new LookupTable();
        // Indices 256..511 hold 0..255 and 512..895 hold 0xFF; everything else stays zero.
        final byte[] data = new byte[640 + 256 + 512];
        table.setSize(256);

        for (int i = 0; i <= 255; i++) {
            data[256 + i] = (byte) i;
        }

        for (int i = 128; i < 512; ++i) {
            data[256 + 128 + i] = (byte) 0xFF;
        }

        java.util.Arrays.fill(data, 256 + 256 + 384, 256 + 256 + 384 + 384, (byte) 0);
        table.setByteData(data);
        table.setShortData(null);
        return table;
    }

    public static LookupTable newShortTable() {
        LookupTable table = new LookupTable();
        table.setSize(4096);
        // Index 4096+i holds i, and 8192..14335 hold 4095.
        final short[] data = new short[22528];
        for (int i = 0; i <= 4095; i++) {
            data[(4096) + i] = (short) i;
        }

        for (int i = 2048; i < 8192; ++i) {
            data[6144 + i] = 4095;
        }

        java.util.Arrays.fill(data, 14 * 1024, 20 * 1024, (short) 0);
        table.setByteData(null);
        table.setShortData(data);
        return table;
    }
}
