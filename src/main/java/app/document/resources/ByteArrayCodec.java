/*
 * Codec registered for byte[]; it adds nothing to CodecBase.
 */
package app.document.resources;

final class ByteArrayCodec extends CodecRegistry.CodecBase<Object> {
   ByteArrayCodec() {
      super((byte) 0);
   }
}
