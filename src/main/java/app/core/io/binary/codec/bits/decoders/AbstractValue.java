/*
 * Reads nothing from the stream: it only rewraps the first element as a StatusBits6Reader in place
 * and always reports success.
 */
package app.core.io.binary.codec.bits.decoders;

import app.bits.fields.Element2;
import app.bits.fields.StatusBits6Reader;
import app.codec.registry.RecordDecoder;
import app.file.ByteStream;

public class AbstractValue extends RecordDecoder {
    @Override
    public boolean decode(Element2[] feds, ByteStream stream) {
        feds[0] = new StatusBits6Reader(feds[0]);
        return true;
    }
}
