/*
 * Maps a style string to 1 when its index in the fixed table is 2 or 3, otherwise 0.
 */
package app.layout;

import app.collect.StringIndex;

final class StyleTable
{
	private static final StringIndex table;

	static 
	{
		table = new StringIndex("S", "solid", "C", "cloudy");
	}

	public static int isRecognized(String item)
	{
		int id = table.indexOf(item);
		if ((id == 2) || (id == 3))
		{
			return 1;
		}
		return 0;
	}
}
