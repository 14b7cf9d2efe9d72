/*
 * Converts between four compress-mode keywords and CompressMode values. tryParse finds a token's
 * position in a fixed keyword table and writes the matching constant into the caller's one-element
 * array, and format turns a value's integer code back into keyword text.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.CompressMode;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

final class CompressModeHandler extends KeywordParser
{
	/**
	 * Entry order sets the index that tryParse tests, so reordering entries changes which constant
	 * each keyword yields.
	 */
	private static final KeywordTable keywords = new KeywordTable("auto", "compress", "use-glyphs",
		"no-compress");

	@Override
	public final boolean tryParse(String token, CssValue[] value)
	{
		final CompressMode[] result = (CompressMode[])value;
		final int index = keywords.indexOf(
			StringUtils2.toLower(token));
		if (index == 0)
		{
			result[0] = CompressMode.AUTO;
			return true;
		}
		if (index == 1)
		{
			result[0] = CompressMode.COMPRESS;
			return true;
		}
		if (index == 2)
		{
			result[0] = CompressMode.USE_GLYPHS;
			return true;
		}
		if (index == 3)
		{
			result[0] = CompressMode.NO_COMPRESS;
			return true;
		}
		// Every token that is not in the table ends here, so tryParse never returns false.
		throw new ArgumentException("value");
	}

	@Override
	public final String format(CssValue value)
	{
		final int index = ((CompressMode)value).getValue();
		if (index == 0)
		{
			return "auto";
		}
		if (index == 1)
		{
			return "compress";
		}
		if (index == 2)
		{
			return "use-glyphs";
		}
		if (index == 3)
		{
			return "no-compress";
		}
		throw new ArgumentException("value");
	}
}
