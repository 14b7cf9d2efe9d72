/*
 * Codec entry for int and Integer values of the engine data, built with the zero marker byte like
 * the other codecs.
 */
package app.document.resources;

final class IntCodec extends CodecRegistry.CodecBase<Object> {
    IntCodec() {
        super((byte) 0);
    }
}
