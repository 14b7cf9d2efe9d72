/*
 * Splits the previous checksum into two 16-bit running sums, s1 in the low half and s2 in the high
 * half. It feeds each byte into s1 and then adds s1 into s2. Both sums are reduced modulo 65521
 * after every chunk, and the result is packed back together, so successive calls can be chained by
 * passing each result into the next call.
 */
package app.lib.core.model.internal.common.deflate;

// Adler-32 checksum over a byte range, continuing from a previous value.
public final class ChecksumCalculator {
    public static long update(long checksum, byte[] buffer, int offset, int len)
    {
        // A null buffer returns 1, meaning s1 = 1 and s2 = 0, regardless of the checksum passed
        // in. For example, starting from 1 with bytes {1, 2}: s1 goes 1→2→4 and s2 goes 0→2→6,
        // giving 0x00060004.
        if (buffer == null)
            return 1L;
        // With len <= 0 the loop never runs, and the input comes back unchanged apart from masking
        // to 32 bits.
        long value = checksum & 0xFFFFFFFFL;
        long s1 = value & 0xFFFFL & 0xFFFFFFFFL & 0xFFFFFFFFL;
        long s2 = value >> 16 & 0xFFFFFFFFL & 0xFFFFL & 0xFFFFFFFFL & 0xFFFFFFFFL;

        while (len > 0) {
            // Capping each chunk at 5552 bytes keeps s2 below 2^32 between reductions, so the
            // 32-bit masks never drop bits that the modulo still needs.
            int k = len < 5552 ? len : 5552;
            len -= k;
            // 16 bytes per pass, unrolled
            while (k >= 16) {
                s1 = (s1 & 0xFFFFFFFFL) + (buffer[(offset++)] & 0xFF) & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + s1 & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (buffer[(offset++)] & 0xFF) & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + s1 & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (buffer[(offset++)] & 0xFF) & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + s1 & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (buffer[(offset++)] & 0xFF) & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + s1 & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (buffer[(offset++)] & 0xFF) & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + s1 & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (buffer[(offset++)] & 0xFF) & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + s1 & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (buffer[(offset++)] & 0xFF) & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + s1 & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (buffer[(offset++)] & 0xFF) & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + s1 & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (buffer[(offset++)] & 0xFF) & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + s1 & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (buffer[(offset++)] & 0xFF) & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + s1 & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (buffer[(offset++)] & 0xFF) & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + s1 & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (buffer[(offset++)] & 0xFF) & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + s1 & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (buffer[(offset++)] & 0xFF) & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + s1 & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (buffer[(offset++)] & 0xFF) & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + s1 & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (buffer[(offset++)] & 0xFF) & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + s1 & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (buffer[(offset++)] & 0xFF) & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + s1 & 0xFFFFFFFFL;
                k -= 16;
            }
            // Handles the leftover bytes of the chunk, fewer than 16. The guard is required
            // because a do-while runs its body before testing, and with k = 0 it would read a byte
            // and then count down past zero.
            if (k != 0) {
                do {
                    s1 = (s1 & 0xFFFFFFFFL) + (buffer[(offset++)] & 0xFF) & 0xFFFFFFFFL;
                    s2 = (s2 & 0xFFFFFFFFL) + (s1 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                }
                while (--k != 0);
            }

            // Reducing once per chunk rather than once per byte is the reason the chunk cap
            // exists.
            s1 = (s1 & 0xFFFFFFFFL) % 65521L & 0xFFFFFFFFL;
            s2 = (s2 & 0xFFFFFFFFL) % 65521L & 0xFFFFFFFFL;
        }

        // Repacks the sums with s2 in the high 16 bits; for example, s1 = 5 and s2 = 7 give
        // 0x00070005.
        return ((s2 & 0xFFFFFFFFL) << 16 & 0xFFFFFFFFL | s1 & 0xFFFFFFFFL) & 0xFFFFFFFFL & 0xFFFFFFFFL;
    }
}
