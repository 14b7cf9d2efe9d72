/*
 * Codec registered for both float and Float; it adds nothing to CodecBase.
 */
package app.document.resources;

final class FloatCodec extends CodecRegistry.CodecBase<Object> {
   FloatCodec() {
      super((byte) 0);
   }
}
