/*
 * Codec registered for HashDictionary; it adds nothing to CodecBase.
 */
package app.document.resources;

final class RegistryCodec extends CodecRegistry.CodecBase<Object> {
   RegistryCodec() {
      super((byte) 0);
   }
}
