/*
 * Defines the codec numbered 57007. Its encoder and decoder are each created fresh per call and
 * given byte 71.
 */
package app.charset.singlebyte;

import app.encoding.Decoder;
import app.encoding.Encoder;

public class ObjectsUtil extends AbstractCharset {
    public ObjectsUtil() {
        super(57007);
    }

    @Override
    public Encoder newEncoder() {
        return new ByteCharEncoder((byte)71);
    }

    @Override
    public Decoder newDecoder() {
        return new ByteCharDecoder((byte)71);
    }
}
