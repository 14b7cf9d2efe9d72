/*
 * Defines a SingleByteCharset with a fixed constructor value, and each of its factories returns a
 * new codec built from the same byte.
 */
package app.codec.singlebyte;

import app.arrays.Codec.ByteDecoder;
import app.arrays.Codec.CharEncoder;

public class EscapeCharset extends SingleByteCharset {

    public EscapeCharset() {
        super(0xDEAE);
    }

    @Override
    public ByteDecoder createDecoder() {
        return new CodecDecoder((byte) 0x46);
    }

    @Override
    public CharEncoder createEncoder() {
        return new CodecEncoder((byte) 0x46);
    }

}
