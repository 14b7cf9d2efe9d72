/*
 * Turns a PDF object into a destination by trying, in order, an array, a text string, a name, and
 * an action built from its dictionary when isDictionary holds. Null input, or input with items, gives
 * null; anything else throws OutOfRangeException.
 */
package app.layout;

import app.arrays.OutOfRangeException;
import app.codec.number.PdfObject;

public class Destinations
{
	public static Destination createDestination(PdfObject obj)
	{
		if ((obj != null) && (obj.asNull() == null))
		{
			if (obj.toArray() != null)
				return PdfDestination.fromArray(obj.toArray());

			if (obj.asText() != null)
				return new FieldNameSource(obj.asText());

			if (obj.getNameObject() != null)
				return new FieldNameSource(obj.getNameObject());

			if (obj.isDictionary())
				return PdfAction.create(obj.asDictionary());

			throw new OutOfRangeException("Can't create destination becase of invalid original data");
		}
		return null;
	}
}
