/*
 * Codec registered for both double and Double; it adds nothing to CodecBase.
 */
package app.document.resources;

final class DoubleCodec extends CodecRegistry.CodecBase<Object> {
   DoubleCodec() {
      super((byte) 0);
   }
}
