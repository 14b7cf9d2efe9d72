/*
 * Skips a record without decoding it, seeking the stream by the first element's height; the
 * element array stays unchanged.
 */
package app.core.io.binary.codec.bits.decoders;

import app.bits.fields.Element2;
import app.codec.registry.RecordDecoder;
import app.file.ByteStream;

public final class AnnotationFilter extends RecordDecoder {
    @Override
    public final boolean decode(Element2[] feds, ByteStream stream) {
        stream.seek(feds[0].getHeight(), 1);
        return true;
    }
}
