/*
 * Maps a code to a byte value using segments, according to formatType. Format 0 reads the byte at
 * the code directly. Format 3 scans ranges and caches the last range that matched. Every other
 * format returns 0.
 */
package font.table;

final class CmapFormat {
    private long segStart;
    private long segLength;
    private byte lastValue;
    private byte[] segments;
    private byte formatType;

    public final void setFormatType(final byte formatType) {
        this.formatType = formatType;
    }

    public final byte[] getSegments() {
        return this.segments;
    }

    public final byte getFormatType() {
        return this.formatType;
    }

    public final void setSegments(final byte[] segments) {
        this.segments = segments;
    }

    public final byte lookupGlyph(final int n) {
        final byte type = this.formatType;
        byte b;
        if (type != 0) {
            if (type == 3) {
                final long code = n;
                // the range matched last time is cached
                if ((code - (this.segStart & 0xFFFFFFFFL) & 0xFFFFFFFFL) < (this.segLength & 0xFFFFFFFFL)) {
                    return this.lastValue;
                }
                final int length = this.segments.length;
                long n2 = 0L;
                // Range data begins after two leading bytes, and the first range starts at 0. Each
                // range runs from the previous end code up to, but not including, its own end
                // code.
                int n3 = 2;
                // each range is a value byte followed by a big-endian 16-bit end code
                while (true) {
                    final long start = n2 & 0xFFFFFFFFL;
                    // This is only true on the first pass for a negative n, and that case yields
                    // 0.
                    if (code < start) {
                        break;
                    }
                    final byte[] segments = this.segments;
                    b = segments[n3];
                    n3++;
                    final int high = (segments[n3] & 0xFF) << 8 & 0xFFFF;
                    final long n4 = segments[n3 + 1] & 0xFF & 0xFFFF | high;
                    n3 += 2;
                    final long n5 = n4 & 0xFFFFFFFFL;
                    // For example, with ranges (5, end 0x0100) and (7, end 0x0200), code 300 skips
                    // the first range, matches the second, caches start 256 and length 256, and
                    // returns 7.
                    if (code < n5) {
                        this.segStart = n2;
                        this.segLength = n5 - start;
                        this.lastValue = b;
                        return b;
                    }
                    // A code at or beyond the last end code falls out of the loop and yields 0.
                    if (n3 >= length) {
                        break;
                    }
                    n2 = n4;
                }
            }
            b = 0;
        } else {
            // Format 0 uses the code directly as an array index, so a code outside segments
            // throws.
            b = this.segments[n];
        }
        return b;
    }
}
