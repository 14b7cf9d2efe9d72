/*
 * Checks a byte stream, one byte per call, for escape sequences that start with 27. bytePending
 * counts the bytes already in buffer, and the result says whether the bytes so far still form a
 * known sequence. zeroLine[0] and codePage[0] act as out-parameters, set only when a sequence is
 * complete.
 */
package app.charset.singlebyte;

final class EscapeSequenceDetector extends BitmapImage {

    @Override
    protected final boolean isEscapeSequence(byte[] buffer, int bytePending, byte currentByte, boolean[] zeroLine, CharsetType[] codePage) {
        zeroLine[0] = false;
        switch (bytePending) {
            case 0:
                // '\033'
                return currentByte == 27;
            case 1:
                return buffer[0] == 27 && (currentByte == 36 || currentByte == 40);
            case 2:
                if (buffer[0] == 27) {
                    if (buffer[1] == 36) {
                        // Here 40 is only a prefix: the code returns true without setting
                        // zeroLine, because the sequence needs a fourth byte, which case 3 checks.
                        if (currentByte == 64 || currentByte == 66 || currentByte == 40) {
                            if (currentByte != 40) {
                                zeroLine[0] = true;
                                codePage[0] = CharsetType.JIS_X_0208;
                            }
                            return true;
                        }
                    } else if (buffer[1] == 40 && (currentByte == 66 || currentByte == 72 || currentByte == 73 || currentByte == 74)) {
                        zeroLine[0] = true;
                        codePage[0] = currentByte == 73 ? CharsetType.JIS_X_0201 : CharsetType.ASCII;
                        return true;
                    }
                }
                return false;
            case 3:
                if (buffer[0] == 27 && buffer[1] == 36 && buffer[2] == 40 && currentByte == 68) {
                    zeroLine[0] = true;
                    codePage[0] = CharsetType.JIS_X_0208;
                    return true;
                }
            // Case 3 falls through to here when the four-byte sequence does not match.
            default:
                return false;
        }
    }
}
