/*
 * Code page 57006 as a Utf8Codec, like DbcsReplacingCodec; its ISCII encoder and decoder (byte
 * 0x46) and their table are absent, so getEncoder and getDecoder fail with "Encoding missed".
 */
package app.codec.singlebyte;

import app.arrays.encoding.ByteDecoder;
import app.arrays.encoding.CharEncoder;

public class EscapeCharset extends Utf8Codec {

    public EscapeCharset() {
        super(0xDEAE);
    }

    @Override
    public ByteDecoder getDecoder() {
        toCharset(this);
        return super.getDecoder();
    }

    @Override
    public CharEncoder getEncoder() {
        toCharset(this);
        return super.getEncoder();
    }

}
