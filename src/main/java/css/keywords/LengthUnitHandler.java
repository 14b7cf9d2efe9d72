/*
 * Maps unit suffixes, covering lengths, angles, times, frequencies, resolutions, percent and a
 * no-unit entry, to LengthUnitKind constants and back to text. tryParse lowercases the suffix,
 * takes its position in the table and switches on that position. format switches on getIndex and
 * returns its own literals, so its case numbers and the table's positions are separate lists that
 * each have to be kept in order when a unit is added.
 */
package css.keywords;

import app.drawing.options.LengthUnitKind;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class LengthUnitHandler extends KeywordHandler {
	/**
	 * The last entry, position 19, is the one that yields NO_UNIT; any unit inserted before it
	 * shifts its case number as well.
	 */
	private static final KeywordTable keywords = new KeywordTable(
		"em", // 0
		"ex", // 1
		"px", // 2
		"cm", // 3
		"mm", // 4
		"in", // 5
		"pt", // 6
		"pc", // 7
		"deg", // 8
		"rad", // 9
		"grad", // 10
		"ms", // 11
		"s", // 12
		"hz", // 13
		"khz", // 14
		"dpi", // 15
		"dpcm", // 16
		"dppx", // 17
		"%", // 18
		"" // 19
	);

	@Override
	public final boolean tryParse(String Parse, CssValue[] Return) {
		// For example "PX" lowercases to "px", position 2, giving PX; "%" sits at position 18 and
		// reaches case 18, PERCENT.
		int index = keywords.indexOf(StringUtils2.toLower(Parse));
		switch (index) {
		case 0:
			Return[0] = LengthUnitKind.EM;
			break;
		case 1:
			Return[0] = LengthUnitKind.EX;
			break;
		case 2:
			Return[0] = LengthUnitKind.PX;
			break;
		case 3:
			Return[0] = LengthUnitKind.CM;
			break;
		case 4:
			Return[0] = LengthUnitKind.MM;
			break;
		case 5:
			Return[0] = LengthUnitKind.IN;
			break;
		case 6:
			Return[0] = LengthUnitKind.PT;
			break;
		case 7:
			Return[0] = LengthUnitKind.PC;
			break;
		case 8:
			Return[0] = LengthUnitKind.DEG;
			break;
		case 9:
			Return[0] = LengthUnitKind.RAD;
			break;
		case 10:
			Return[0] = LengthUnitKind.GRAD;
			break;
		case 11:
			Return[0] = LengthUnitKind.MS;
			break;
		case 12:
			Return[0] = LengthUnitKind.S;
			break;
		case 13:
			Return[0] = LengthUnitKind.HZ;
			break;
		case 14:
			Return[0] = LengthUnitKind.KHZ;
			break;
		case 15:
			Return[0] = LengthUnitKind.DPI;
			break;
		case 16:
			Return[0] = LengthUnitKind.DPCM;
			break;
		case 17:
			Return[0] = LengthUnitKind.DPPX;
			break;
		case 18:
			Return[0] = LengthUnitKind.PERCENT;
			break;
		case 19:
			Return[0] = LengthUnitKind.NO_UNIT;
			break;
		default: throw new ArgumentException("token");
		}
		return true;
	}

	/**
	 * Case 0 returns StringUtils2.Empty and the rest return fixed literals; a non-LengthUnitKind
	 * argument fails at the cast, and an index outside 0 to 19 throws ArgumentException.
	 */
	@Override
	public final String format(CssValue input) {
		String str;
		int index = ((LengthUnitKind)input).getIndex();
		switch (index) {
		case 0:
			str = StringUtils2.Empty;
			break;
		case 1:
			str = "%";
			break;
		case 2:
			str = "em";
			break;
		case 3:
			str = "ex";
			break;
		case 4:
			str = "px";
			break;
		case 5:
			str = "cm";
			break;
		case 6:
			str = "mm";
			break;
		case 7:
			str = "in";
			break;
		case 8:
			str = "pt";
			break;
		case 9:
			str = "pc";
			break;
		case 10:
			str = "deg";
			break;
		case 11:
			str = "rad";
			break;
		case 12:
			str = "grad";
			break;
		case 13:
			str = "ms";
			break;
		case 14:
			str = "s";
			break;
		case 15:
			str = "Hz";
			break;
		case 16:
			str = "kHz";
			break;
		case 17:
			str = "dpi";
			break;
		case 18:
			str = "dpcm";
			break;
		case 19:
			str = "dppx";
			break;
		default: throw new ArgumentException("value");
		}
		return str;
	}

}
