/*
 * Maps the keywords running and paused to OptionSetD.ITEM_0 and ITEM_1 and back. parse resolves
 * the lower-cased token through the keyword table and writes result[0]; serialize returns the
 * keyword for getValue() 0 or 1 and throws ArgumentException otherwise.
 */
package css.keywords;

import app.drawing.options.OptionSetD;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class PdfFont extends KeywordParser {
	
	private static final KeywordTable keywords = new KeywordTable("running", "paused");

	@Override
	public final boolean parse(String token, CssValue[] result) {
		OptionSetD[] valueSet = (OptionSetD[])result;
		switch (keywords.indexOf(StringUtils2.toLower(token))) {
			case 0:
				valueSet[0] = OptionSetD.ITEM_0;
				break;
			case 1:
				valueSet[0] = OptionSetD.ITEM_1;
				break;
			default:
				throw new ArgumentException("token");
		}
		return true;
	}

	@Override
	public final String serialize(CssValue value) {
		switch (((OptionSetD)value).getValue()) {
			case 0:
				return "running";
			case 1:
				return "paused";
			default:
				throw new ArgumentException("value");
		}
	}
}
