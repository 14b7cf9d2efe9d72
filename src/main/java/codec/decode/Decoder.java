/*
 * Contract for stateful decoders that turn bytes into chars, keep unfinished input between calls
 * and clear it on reset.
 */
package codec.decode;

public interface Decoder {

    int maxCharCount(int byteCount);

    int decodeFinal(byte[] bytes, int byteIndex, int byteCount);

    int decodeToNewArray(byte[] bytes, int byteIndex, int byteCount, boolean flush);

    int decodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush);

    void reset();
}
