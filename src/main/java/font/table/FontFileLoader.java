/*
 * Turns the files of one directory into FontEntry objects, choosing a parser by file extension.
 * For otf/ttf and pfa/pfb files, each file is wrapped in a FontPathSource and passed to a
 * single-font parser. A ttc file is opened by path and can add several entries. Files with any
 * other extension add nothing. Results collect in a growable list sized to the file count and are
 * returned as an array. A FontFormatException leaves unchanged, and any other runtime failure is
 * wrapped in one.
 */
package font.table;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.Directory;
import app.arrays.StringHelper;
import app.collections.generic.GrowableList;

public class FontFileLoader implements TableProvider
{
	private String fontPath;
	
	public FontFileLoader(String fontPath)
	{
		this.fontPath = fontPath;
	}
	
	@Override
	public FontEntry[] getTables()
	{
		try
		{
			String[] list = Directory.listAll(fontPath);
			// An empty listing returns an empty array before the list is allocated.
			if (list.length <= 0)
				return new FontEntry[0];
			
			GrowableList<FontEntry> listEntries = new GrowableList<FontEntry>(list.length);
			for (int i = 0; i < list.length; i++)
			{
				try
				{
					FontEntry table;
					FontPathSource source;
					FontEntry[] tables;
					
					String ext = "";
					
					// The extension is everything after the last dot, e.g. "a.ttf": length 5,
					// index 1, so 3 characters from position 2 give "ttf"; a name ending in a dot
					// keeps the empty extension and is skipped.
					int index = StringHelper.lastIndexOfChar(list[i], '.');
					if (index < (list[i].length() - 1))
						ext = StringHelper.substring(list[i], index + 1, list[i].length() - index - 1);
					
					if (StringHelper.compareIgnoreCase(ext, "otf", true) == 0 ||
						StringHelper.compareIgnoreCase(ext, "ttf", true) == 0)
					{
							source = new FontPathSource(list[i]);
							table = (new TrueTypeFontParser()).parse(source);
							if (table != null)
								listEntries.add((table));
					}
					else if (StringHelper.compareIgnoreCase(ext, "ttc", true) == 0)
					{
						tables = (new LongHexCodec(list[i])).getTables();
						for (FontEntry item : tables)
						{
							listEntries.add(item);
						}
					}
					else if (StringHelper.compareIgnoreCase(ext, "pfa", true) == 0 ||
						StringHelper.compareIgnoreCase(ext, "pfb", true) == 0)
					{
						source = new FontPathSource(list[i]);
						table = (new Type1FontParser()).parse(source);
						if (table != null)
							listEntries.add((table));
					}
				}
				catch (RuntimeException rte)
				{
					// a file that fails to parse is skipped only on platform kind 1
					if (Platform.getInstance().getMode() != 1)
					{
						throw rte;
					}
				}
			}
			
			return listEntries.toArray(new FontEntry[0]);
		}
		catch (FontFormatException ppex)
		{
			throw ppex;
		}
		catch (RuntimeException ex)
		{
			throw new FontFormatException("Unexpected font parsing exception", ex);
		}
	}
}
