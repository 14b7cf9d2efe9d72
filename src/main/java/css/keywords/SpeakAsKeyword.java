/*
 * Converts the five speak-as keywords between text and Stage5 constants. parse finds the keyword's
 * slot in the static table and stores Stage5.VALUE_n for slot n in element 0 of the caller's
 * array. format switches on getIndex to return the text, listing the keywords in the same order as
 * the table.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.values.CssValue;
import css.keywords.KeywordTable;
import app.array2.StringUtils2;
import app.drawing.options.Stage5;

final class SpeakAsKeyword extends KeywordParser
{
	@Override
	public final boolean parse(final String keyword, final CssValue[] value)
	{
		// The cast throws ClassCastException if the caller passes an array of some other CssValue
		// type.
		Stage5[] speakAsValue = (Stage5[]) value;

		// normal, spell-out, digits, literal-punctuation, no-punctuation
		int index = keywords.find(StringUtils2.toLower(keyword));
		switch (index)
		{
			case 0:
				speakAsValue[0] = Stage5.VALUE_0;
				return true;

			case 1:
				speakAsValue[0] = Stage5.VALUE_1;
				return true;

			case 2:
				speakAsValue[0] = Stage5.VALUE_2;
				return true;

			case 3:
				speakAsValue[0] = Stage5.VALUE_3;
				return true;

			case 4:
				speakAsValue[0] = Stage5.VALUE_4;
				return true;

			default:
				throw new ArgumentException("token");
		}
	}

	@Override
	public final String format(final CssValue value)
	{
		int index = ((Stage5) value).getIndex();
		switch (index)
		{
			case 0:
				return "normal";

			case 1:
				return "spell-out";

			case 2:
				return "digits";

			case 3:
				return "literal-punctuation";

			case 4:
				return "no-punctuation";

			default:
				throw new ArgumentException("value");
		}
	}

	private static final KeywordTable keywords = new KeywordTable("normal", "spell-out", "digits", "literal-punctuation", "no-punctuation");
}
