/*
 * Codec registered for ResizableList; it adds nothing to CodecBase.
 */
package app.document.resources;

final class ComponentCodec extends CodecRegistry.CodecBase<Object> {
   ComponentCodec() {
      super((byte) 0);
   }
}
