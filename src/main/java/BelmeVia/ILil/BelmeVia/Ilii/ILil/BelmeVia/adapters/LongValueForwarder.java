/*
 * Relays every patch call, a name with a long value, unchanged to the slot table it was built
 * with, so updates land there.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters;

final class LongValueForwarder extends ObjectSerializer.SlotPatcher {
  private ObjectSerializer.SlotTable sink;

  LongValueForwarder(ObjectSerializer owner, ObjectSerializer.SlotTable s) {
    super();
    sink = s;
  }

  @Override public final void patch(String name, long v) {
    sink.updateSlot(name, v);
  }
}
