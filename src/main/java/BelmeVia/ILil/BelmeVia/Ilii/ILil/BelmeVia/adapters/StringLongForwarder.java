/*
 * Passes each name and long value given to patch straight on to the slot table supplied at
 * construction, adding no logic of its own.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters;

final class StringLongForwarder extends ObjectSerializer.SlotPatcher {
  private ObjectSerializer.SlotTable sink;

  StringLongForwarder(ObjectSerializer owner, ObjectSerializer.SlotTable s) {
    super();
    sink = s;
  }

  @Override public final void patch(String name, long v) {
    sink.updateSlot(name, v);
  }
}
