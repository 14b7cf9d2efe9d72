/*
 * Codec registered for both boolean and Boolean; it adds nothing to CodecBase.
 */
package app.document.resources;

final class BooleanCodec extends CodecRegistry.CodecBase<Object> {
   BooleanCodec() {
      super((byte) 0);
   }
}
