/*
 * The modes FileStream opens a file in, registered with BitFlags so their names can be shown in
 * messages: 1 CreateNew, 2 Create, 3 Open, 4 OpenOrCreate, 5 Truncate and 6 Append.
 */
package app.file;

import image.png.util.BitFlags;

public final class FileOption extends BitFlags
{
	static
	{
		BitFlags.register(new Values(FileOption.class, Integer.class));
	}

	private static final class Values extends BitFlags.SingleBitFlags
	{
		Values(Class valueType, Class numberType)
		{
			super(valueType, numberType);
			addEntry("CreateNew", 1L);
			addEntry("Create", 2L);
			addEntry("Open", 3L);
			addEntry("OpenOrCreate", 4L);
			addEntry("Truncate", 5L);
			addEntry("Append", 6L);
		}
	}
}
