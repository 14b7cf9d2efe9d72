/*
 * Listener that passes a slot's Long value to the patcher under the key of the map entry it was
 * built with, so each ClippedGroup slot patches under its own name.
 */
package app.image.core.formats.vector.model.groups;

import app.collections2.MapEntry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters.ObjectSerializer;
import app.array2.ResultHandler;

final class AttributeLongSetter extends ResultHandler<Long>
{
    private ObjectSerializer.SlotPatcher target;
    private MapEntry key;
    
    AttributeLongSetter(ClippedGroup group, ObjectSerializer.SlotPatcher patcher, MapEntry entry)
    {
        this.target = patcher;
        this.key = entry;
    }
    
    @Override
    public final void handle(Object value)
    {
        // A value that is not a Long fails this cast with ClassCastException before anything is
        // patched.
        Long number = (Long)value;
        this.target.patch((String)this.key.getKey(), number);
    }
}
