/*
 * A SlotPatcher whose only state is one slot table reference; each target name and long value
 * passes unchanged to that table's updateSlot.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters;

// Forwards every patch to the slot table it was created with.
final class ForwardingWriter extends ObjectSerializer.SlotPatcher {
    private ObjectSerializer.SlotTable delegate;

    ForwardingWriter(ObjectSerializer serializer, ObjectSerializer.SlotTable slotTable) {
        delegate = slotTable;
    }

    @Override
    public final void patch(String target, long value) {
        delegate.updateSlot(target, value);
    }
}
