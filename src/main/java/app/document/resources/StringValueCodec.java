/*
 * Codec entry for StringValue values of the engine data, built with the zero marker byte like the
 * other codecs.
 */
package app.document.resources;

final class StringValueCodec extends CodecRegistry.CodecBase<Object> {
    StringValueCodec() {
        super((byte) 0);
    }
}
