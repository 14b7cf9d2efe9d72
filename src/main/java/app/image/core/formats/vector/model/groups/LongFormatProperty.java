/*
 * Forwards a Long result from the SimpleShapeGroup attribute slot to the serializer's patcher
 * under the slot's key, in the same way as LongPropertyListener.
 */
package app.image.core.formats.vector.model.groups;

import app.array2.ResultHandler;
import app.collections2.MapEntry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters.ObjectSerializer;

final class LongFormatProperty extends ResultHandler<Long>
{
	private MapEntry entry;
	private ObjectSerializer.SlotPatcher target;

	/**
	 * Constructs a new listener for the specified property.
	 */
	LongFormatProperty(SimpleShapeGroup owner, ObjectSerializer.SlotPatcher target, MapEntry entry)
	{
		this.target = target;
		this.entry = entry;
	}

	/**
	 * Passes the value to the patcher under the property's key.
	 */
	@Override
	public final void handle(Object sender)
	{
		// The sender is cast to Long, so a result of any other type throws ClassCastException.
		Long result = (Long)sender;
		this.target.patch((String)entry.getKey(), result);
	}
}
