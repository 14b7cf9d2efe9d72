/*
 * Encodes each char through the charToByteTable of CodePage.eucCn, which holds two bytes per char
 * at indexes char*2 and char*2+1, and writes one or two bytes per char. The class holds no state
 * of its own apart from the table, and flush only calls reset.
 */
package app.charset.singlebyte;

import app.encoding.Encoder;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;

final class MixedByteEncoder extends Encoder {

    private CodePage table = CodePage.eucCn;

    @Override
    public final int getByteCount(char[] chars, int index, int count, boolean flush) {
        // Each char writes at most two bytes, so count*2 bytes are always enough. The count comes
        // from encoding into this scratch array.
        byte[] bytes = new byte[count *2 + 2];
        return getBytes(chars,index,count,bytes,0,flush);
    }

    @Override
    public final int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        if (chars == null)
            throw new ArgumentNullException("chars");
        if (bytes == null)
            throw new ArgumentNullException("bytes");
        if (charIndex < 0 || charIndex > chars.length)
            throw new ArgumentOutOfRangeException("charIndex");
        if (charCount < 0 || charCount > chars.length - charIndex)
            throw new ArgumentOutOfRangeException("charCount");
        if (byteIndex < 0 || byteIndex > bytes.length)
            throw new ArgumentOutOfRangeException("byteIndex");
        int startIndex = byteIndex;
        for (int i = charIndex, end = charIndex + charCount; i < end; i++) {
            char charValue = chars[i];
            byte firstByte;
            byte secondByte;
            // For char 'A' (65), the pair sits at indexes 130 and 131. When the first byte is 0
            // only the second is written, so a pair of zeros yields one zero byte.
            firstByte=table.charToByteTable[charValue<<1];
            secondByte=table.charToByteTable[(charValue<<1) + 1] ;
            // a zero first byte means a single-byte encoding
            byte[] encodedBytes = firstByte != 0 ? new byte[]{firstByte, secondByte} : new byte[]{secondByte};
            for (int j = 0, jend=encodedBytes.length; j < jend; j++) {
                byte encodedByte = encodedBytes[j];
                bytes[byteIndex++] = encodedByte;
            }
        }
        if (flush)
            reset();
        return byteIndex - startIndex;
    }
}
