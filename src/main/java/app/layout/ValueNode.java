/*
 * Maps the S name of a border style dictionary to the style code used by the annotation
 * appearances and back: S solid 0, D dashed 1, B beveled 2, I inset 3, U underline 4. An unknown
 * name gives solid, and an unknown code writes S.
 */
package app.layout;

import app.collect.StringIndex;

final class ValueNode
{
	private static final StringIndex table;

	static 
	{
		table = new StringIndex("S", "D", "B", "I", "U");
	}

	public static int fromName(String name)
	{
		int id = table.indexOf(name);
		return id < 0 ? 0 : id;
	}

	public static String toName(int style)
	{
		switch (style)
		{
			case 1:
				return "D";
			case 2:
				return "B";
			case 3:
				return "I";
			case 4:
				return "U";
			default:
				return "S";
		}
	}
}
