/*
 * Decodes a stream that mixes single bytes with two-byte pairs. It keeps a pending lead byte in
 * the instance, so a pair split across two calls still joins up. Bytes 0..127 pass through as
 * chars, 128 and 255 each map to one fixed char, and 129..254 start a pair that is looked up in
 * mappingTable.byteToCharTable. Flushing ends the stream and resets that state.
 */
package app.charset.singlebyte;

import app.encoding.Decoder;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;

final class MixedByteDecoder extends Decoder {

    private byte leadByte;
    private CodePage mappingTable = CodePage.eucCn;
    /**
     * leadByte is read only while leadPending is true, so reset needs to clear only the flag.
     */
    private boolean leadPending = false;

    @Override
    public final int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return getChars(bytes, byteIndex, byteCount, chars, charIndex, false);
    }

    @Override
    public final int getCharCount(byte[] bytes, int index, int count) {
        return getCharCount(bytes, index, count, false);
    }

    /**
     * Counts by running the full decode into a scratch array with room for a flushed lead, then
     * puts the pending-lead state back as it was, so the next call sees the same state.
     */
    @Override
    public final int getCharCount(byte[] bytes, int index, int count, boolean flush) {
        if (bytes == null)
            throw new ArgumentNullException("bytes");
        if (index < 0 || index > bytes.length)
            throw new ArgumentOutOfRangeException("index");
        if (count < 0 || count > bytes.length - index)
            throw new ArgumentOutOfRangeException("count");
        boolean savedPending = leadPending;
        byte savedLead = leadByte;
        int result = getChars(bytes, index, count, new char[count + 1], 0, flush);
        leadPending = savedPending;
        leadByte = savedLead;
        return result;
    }

    @Override
    public final int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
        if (bytes == null)
            throw new ArgumentNullException("bytes");
        if (chars == null)
            throw new ArgumentNullException("chars");
        if (byteIndex < 0 || byteIndex > bytes.length)
            throw new ArgumentOutOfRangeException("byteIndex");
        if (byteCount < 0 || byteIndex + byteCount > bytes.length)
            throw new ArgumentOutOfRangeException("byteCount");
        if (charIndex < 0 || charIndex > chars.length)
            throw new ArgumentOutOfRangeException("charIndex");
        int decodeIndex = charIndex;
        for (; byteCount > 0; byteCount--) {
            byte byteValue = bytes[byteIndex++];
            if (leadPending) {
                // The pair forms a 16-bit table index with the lead byte in the high half. For
                // example, lead 0xB0 followed by trail 0xA1 gives index 0xB0A1, which is 45217.
                // Any trail byte is accepted, even one below 128.
                int codepoint = (byteValue & 255) | (leadByte & 255)<<8;
                chars[decodeIndex++] = (char) (mappingTable.byteToCharTable[codepoint]);
                leadPending = false;
                continue;
            }
            int value = byteValue & 255;
            // 0x81..0xFE start a two-byte sequence
            if (value > 128 && value < 255) {
                leadPending = true;
                leadByte = byteValue;
                continue;
            }
                if (value < 128)
                    chars[decodeIndex++] = (char) value;
                else if (value == 128)
                    chars[decodeIndex++] = '\u20AC';
                else if (value == 255)
                    chars[decodeIndex++] = '\uF8F5';
        }

        if (flush) {
            // A lead byte left without a trail at the end of the stream becomes a single '?'.
            if (leadPending) {
                chars[decodeIndex] = '?';
                decodeIndex++;
            }
            reset();
        }
        return decodeIndex - charIndex;
    }

    @Override
    public final void reset() {
        super.reset();
        leadPending = false;
    }
}
