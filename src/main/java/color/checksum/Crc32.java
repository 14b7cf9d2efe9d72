/*
 * Computes a running CRC-32 over byte ranges using a 256-entry lookup table built at construction
 * from the polynomial. Each update folds bytes into a 32-bit register kept in a long, shifting it
 * right in the default mode or left when big-endian is chosen. Each update also adds the range
 * length to a byte count. getValue returns the complement of the register. Nothing resets the
 * register, so one instance covers one stream. In the default mode the ASCII bytes of "123456789"
 * give the standard check value 0xCBF43926.
 */
package color.checksum;

/**
 * Implements the CRC-32 checksum algorithm.
 */
public class Crc32 {

    /**
     * Lookup table for the checksum.
     */
    private long[] table;

    /**
     * Current checksum register.
     */
    private long crc = 0xffffffffL;

    /**
     * Whether the checksum is processed most significant bit first.
     */
    private boolean bigEndian;

    /**
     * Count of processed bytes.
     */
    private long count;

    /**
     * CRC polynom.
     */
    private long polynomial;

    /**
     * Initializes a new instance of the Crc32 class.
     */
    public Crc32() {
        this(false);
    }

    /**
     * Initializes a new instance of the Crc32 class.
     *
     * @param isBigEndian isBigEndian
     */
    public Crc32(final boolean isBigEndian) {
        // The int literal is negative and sign-extends into the long; its only use masks it with
        // 0xffffffffL, so only its low 32 bits matter.
        this.polynomial = 0xEDB88320;
        this.bigEndian = isBigEndian;
        this.buildTable();
    }

    /**
     * Initializes a new instance of the Crc32 class.
     *
     * @param polynomialNew polynomialNew
     * @param isBigEndian   isBigEndian
     */
    public Crc32(final int polynomialNew, final boolean isBigEndian) {
        this.bigEndian = isBigEndian;
        this.polynomial = polynomialNew;
        this.buildTable();
    }

    /**
     * Builds the lookup table used to speed up the checksum computation.
     */
    private void buildTable() {
        this.table = new long[256];
        // A byte counter starting at 0 wraps through 127, -128 and -1 back to 0, so the loop body
        // runs exactly 256 times and t covers 0 to 255.
        byte index = 0;
        do {
            int t = index & 0xff;
            long value = t;
            // Runs eight times, with j going from 8 down to 1, giving one shift per bit of the
            // index; index 0 never sets the low bit, so its entry stays 0.
            for (int j = 8; (((byte) j) & 0xff) > 0; --j) {
                long current = value & 0xffffffffL;
                value = current >> 1;
                if ((current & 1L) == 1L) {
                    value = value ^ (this.polynomial & 0xffffffffL);
                }
            }
            if (this.bigEndian == true) {
                // store the bit-reversed value under the bit-reversed index
                long spread = ((long) t & 0xffffffffL) * 131586L;
                long reflected = value & 0xffffffffL;
                // These three steps swap adjacent bits, bit pairs and nibbles inside each byte;
                // the shifts at the store then reverse the byte order, which together mirrors all
                // 32 bits.
                long swapped1 = (reflected >> 1 & 0x55555555L | (reflected & 0x55555555L) << 1 & 0xffffffffL) & 0xffffffffL;
                long swapped2 = (swapped1 >> 2 & 0x33333333L | (swapped1 & 0x33333333L) << 2 & 0xffffffffL) & 0xffffffffL;
                long swapped4 = swapped2 >> 4 & 0xf0f0f0fL | (swapped2 & 0xf0f0f0fL) << 4 & 0xffffffffL;
                long masked = swapped4 & 0xffffffffL;
                int mirroredIndex = (byte) (int) (((spread & 0xffffffffL & 0x1044010L & 0xffffffffL)
                        + (spread << 2 & 0xffffffffL & 0x2088020L & 0xffffffffL)) * 16781313L >> 24) & 0xff;
                this.table[mirroredIndex] = masked >> 24
                        | (swapped4 << 24 & 0xffffffffL | (masked & 0xff00L) << 8 & 0xffffffffL | masked >> 8 & 0xff00L);
            } else {
                this.table[t] = value;
            }
            index++;
            index = index;
        } while (index != 0);
    }

    /**
     * Gets the checksum value.
     *
     * @return the checksum value
     */
    public int getValue() {
        // The register is complemented before it is returned; the int mask keeps all 32 bits of
        // the result.
        return (int) ~this.crc & (int) 0xffffffffL;
    }

    /**
     * Gets count of processed bytes.
     *
     * @return Count of processed bytes
     */
    public long getBytesRead() {
        return this.count;
    }

    /**
     * Updates the checksum with the given bytes.
     *
     * @param data   byte array to compute checksum for
     * @param offset the offset the data starts in the array
     * @param length the number of bytes to compute
     */
    public void update(final byte[] data, final int offset, final int length) {
        if (data == null) {
            throw new RuntimeException("The data buffer must not be null.");
        }
        for (int i = 0; i < length; i++) {
            // The table index is the data byte XORed with the register's low byte in the default
            // mode, or with its top byte when big-endian, matching the direction the register
            // shifts next.
            byte index = (byte) ((data[offset + i] & 0xff) ^ ((!this.bigEndian) ? (this.crc & 0xffL) :
                    ((this.crc >> 24) & 0xffL)));
            if (this.bigEndian == true) {
                this.crc = (this.table[index & 0xff] & 0xffffffffL) ^ ((this.crc << 8) & 0xffffffffL);
            } else {
                this.crc = (this.table[index & 0xff] & 0xffffffffL) ^ (this.crc >> 8);
            }
            // Masking after every byte keeps the register to 32 bits, which both getValue and the
            // next byte's table index rely on.
            this.crc = this.crc & 0xffffffffL;
        }
        this.count += length;
    }
}
