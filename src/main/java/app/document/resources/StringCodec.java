/*
 * Codec registered for String; it adds nothing to CodecBase.
 */
package app.document.resources;

final class StringCodec extends CodecRegistry.CodecBase<Object> {
   StringCodec() {
      super((byte) 0);
   }
}
