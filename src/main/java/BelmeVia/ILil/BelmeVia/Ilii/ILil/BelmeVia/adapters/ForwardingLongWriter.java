/*
 * Patches a named long slot by passing the field name and value straight to the SlotTable given at
 * construction.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters;

final class ForwardingLongWriter extends ObjectSerializer.SlotPatcher {
    private ObjectSerializer.SlotTable delegate;
    ForwardingLongWriter(ObjectSerializer node, ObjectSerializer.SlotTable table) {
        this.delegate = table;
    }

    @Override
    public final void patch(String fieldName, long val) {
        delegate.updateSlot(fieldName, val);
    }
}
