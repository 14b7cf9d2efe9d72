/*
 * Forwards a Long result from one ShapeGroup2 property slot to the serializer's patcher, tagged
 * with that slot's key, so the patcher learns which named property the value belongs to.
 */
package app.image.core.formats.vector.model.groups;

import app.array2.ResultHandler;
import app.collections2.MapEntry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters.ObjectSerializer;

final class LongPropertyListener extends ResultHandler<Long>
{
	private MapEntry entry;
	private ObjectSerializer.SlotPatcher target;

	/**
	 * Constructs a new listener for the specified property.
	 */
	LongPropertyListener(ShapeGroup2 owner, ObjectSerializer.SlotPatcher target, MapEntry entry)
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
		Long result = (Long)sender;
		this.target.patch((String)entry.getKey(), result);
	}
}
