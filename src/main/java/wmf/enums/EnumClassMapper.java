/*
 * Generic EnumHelper that hands both directions to BitFlags with the class given at construction,
 * so names and values follow that class's own definitions rather than a fixed keyword table.
 */
package wmf.enums;

import app.doc.elements.EnumHelper;
import image.png.util.BitFlags;

/// Maps the names of an enumerated type to integer values and back.
public class EnumClassMapper<T> extends EnumHelper
{
	private Class enumClass;

	public EnumClassMapper(Class<T> t)
	{
		enumClass = t;
	}

	@Override
    protected final String toName(int val)
	{
        return BitFlags.nameOf(enumClass, val);
	}

	@Override
    protected final int toValue(String name)
	{
		return (int) BitFlags.parseFlags(enumClass, name, true);
	}
}
