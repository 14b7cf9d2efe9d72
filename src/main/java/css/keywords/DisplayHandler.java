/*
 * Maps the CSS display keywords to DisplayValue constants and back to keyword text, as one
 * KeywordHandler. tryParse lowercases the input, finds its position in the shared static keyword
 * table and turns that position into a constant through a switch. format instead switches on the
 * value's getIndex and returns a literal of its own, without reading the table. Both methods throw
 * ArgumentException rather than returning a fallback, so callers must be ready for that on unknown
 * input.
 */
package css.keywords;

import app.drawing.options.DisplayValue;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class DisplayHandler extends KeywordHandler {
	/**
	 * Entry order is the contract with tryParse: each keyword's position is the case number it is
	 * read under, so inserting or reordering entries changes which DisplayValue a keyword yields.
	 */
	private static final KeywordTable keywords = new KeywordTable(
		"inline", // 0
		"block", // 1
		"list-item", // 2
		"inline-block", // 3
		"run-in", // 4
		"compact", // 5
		"table", // 6
		"inline-table", // 7
		"table-row-group", // 8
		"table-header-group", // 9
		"table-footer-group", // 10
		"table-row", // 11
		"table-column-group", // 12
		"table-column", // 13
		"table-cell", // 14
		"table-caption", // 15
		"ruby", // 16
		"ruby-base", // 17
		"ruby-text", // 18
		"ruby-base-group", // 19
		"ruby-text-group", // 20
		"grid", // 21
		"inline-grid", // 22
		"none" // 23
	);

	/**
	 * Writes the match into Return[0] only, so the caller must pass an array with at least one
	 * slot; it never returns false, because every unmatched index falls to the default branch and
	 * throws.
	 */
	@Override
	public final boolean tryParse(String Parse, CssValue[] Return) {
		// Lowercasing first lets mixed-case input match the lowercase table, e.g. "Inline-Block"
		// becomes "inline-block", position 3, which case 3 turns into INLINE_BLOCK.
		int index = keywords.indexOf(StringUtils2.toLower(Parse));
		switch (index) {
		case 0:
			Return[0] = DisplayValue.INLINE;
			break;
		case 1:
			Return[0] = DisplayValue.BLOCK;
			break;
		case 2:
			Return[0] = DisplayValue.LIST_ITEM;
			break;
		case 3:
			Return[0] = DisplayValue.INLINE_BLOCK;
			break;
		case 4:
			Return[0] = DisplayValue.RUN_IN;
			break;
		case 5:
			Return[0] = DisplayValue.COMPACT;
			break;
		case 6:
			Return[0] = DisplayValue.TABLE;
			break;
		case 7:
			Return[0] = DisplayValue.INLINE_TABLE;
			break;
		case 8:
			Return[0] = DisplayValue.TABLE_ROW_GROUP;
			break;
		case 9:
			Return[0] = DisplayValue.TABLE_HEADER_GROUP;
			break;
		case 10:
			Return[0] = DisplayValue.TABLE_FOOTER_GROUP;
			break;
		case 11:
			Return[0] = DisplayValue.TABLE_ROW;
			break;
		case 12:
			Return[0] = DisplayValue.TABLE_COLUMN_GROUP;
			break;
		case 13:
			Return[0] = DisplayValue.TABLE_COLUMN;
			break;
		case 14:
			Return[0] = DisplayValue.TABLE_CELL;
			break;
		case 15:
			Return[0] = DisplayValue.TABLE_CAPTION;
			break;
		case 16:
			Return[0] = DisplayValue.RUBY;
			break;
		case 17:
			Return[0] = DisplayValue.RUBY_BASE;
			break;
		case 18:
			Return[0] = DisplayValue.RUBY_TEXT;
			break;
		case 19:
			Return[0] = DisplayValue.RUBY_BASE_GROUP;
			break;
		case 20:
			Return[0] = DisplayValue.RUBY_TEXT_GROUP;
			break;
		case 21:
			Return[0] = DisplayValue.GRID;
			break;
		case 22:
			Return[0] = DisplayValue.INLINE_GRID;
			break;
		case 23:
			Return[0] = DisplayValue.NONE;
			break;
		default: throw new ArgumentException("token");
		}
		return true;
	}

	/**
	 * Casting to DisplayValue means any other CssValue subtype fails with ClassCastException
	 * before the switch; the returned text comes from the literals below, keyed by getIndex, not
	 * from the keywords table, and an index outside 0 to 23 throws ArgumentException.
	 */
	@Override
	public final String format(CssValue input) {
		String str;
		int index = ((DisplayValue)input).getIndex();
		switch (index) {
		case 0:
			str = "inline";
			break;
		case 1:
			str = "block";
			break;
		case 2:
			str = "list-item";
			break;
		case 3:
			str = "inline-block";
			break;
		case 4:
			str = "run-in";
			break;
		case 5:
			str = "compact";
			break;
		case 6:
			str = "table";
			break;
		case 7:
			str = "inline-table";
			break;
		case 8:
			str = "table-row-group";
			break;
		case 9:
			str = "table-header-group";
			break;
		case 10:
			str = "table-footer-group";
			break;
		case 11:
			str = "table-row";
			break;
		case 12:
			str = "table-column-group";
			break;
		case 13:
			str = "table-column";
			break;
		case 14:
			str = "table-cell";
			break;
		case 15:
			str = "table-caption";
			break;
		case 16:
			str = "ruby";
			break;
		case 17:
			str = "ruby-base";
			break;
		case 18:
			str = "ruby-text";
			break;
		case 19:
			str = "ruby-base-group";
			break;
		case 20:
			str = "ruby-text-group";
			break;
		case 21:
			str = "grid";
			break;
		case 22:
			str = "inline-grid";
			break;
		case 23:
			str = "none";
			break;
		default: throw new ArgumentException("value");
		}
		return str;
	}

}
