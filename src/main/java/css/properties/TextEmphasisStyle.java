/*
 * Parses text-emphasis-style from a single term. A quoted string becomes a StringValue, and a
 * keyword becomes the matching shape or fill constant from its table. Any other input raises a
 * parse error.
 */
package css.properties;

import app.css.value.StringValue;
import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.KeywordValueParser;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import tables.StringKeyedTable;
import java.util.Locale;

public class TextEmphasisStyle extends KeywordValueParser {
    /**
     * The same table serves parse and getKeywords, so a keyword added here is accepted by
     * both.
     */
    private static StringKeyedTable<CodedItem> NAMED_VALUES;
    static {
        NAMED_VALUES = new StringKeyedTable<>();
        NAMED_VALUES.put("none", ColorConstants.NONE);
        NAMED_VALUES.put("filled", ColorConstants.FILLED);
        NAMED_VALUES.put("open", ColorConstants.OPEN);
        NAMED_VALUES.put("dot", ColorConstants.DOT);
        NAMED_VALUES.put("circle", ColorConstants.CIRCLE);
        NAMED_VALUES.put("double-circle", ColorConstants.DOUBLE_CIRCLE);
        NAMED_VALUES.put("triangle", ColorConstants.TRIANGLE);
        NAMED_VALUES.put("sesame", ColorConstants.SESAME);
    }

    @Override
    public String getName() {
        return "text-emphasis-style";
    }

    @Override
    public CodedItem parse(Term value, StyleSheet styleSheet) {
        switch (value.getType()) {
            // Type 12 maps straight to ColorConstants.INHERIT, before any table lookup.
            case 12:
                return ColorConstants.INHERIT;

            case 36: // string
                // The string's raw text is kept, not checked against the keyword table.
                return StringValue.of(value.getText());

            case 35: // identifier
                // As in TargetProperty, the identifier is lowercased before lookup, so its
                // case does not matter.
                CodedItem item = NAMED_VALUES.get(value.getText().toLowerCase(Locale.ROOT));
                if (item == null) {
                    // The error names the unmatched text, for example "star", which is not a key
                    // in the table.
                    throw ParseErrors.invalidIdentifier(value.getText());
                }
                return item;
        }
        // Reached for every term type not handled above, including numbers.
        throw ParseErrors.unsupportedUnit(value.getType());
    }

    @Override
    public StringKeyedTable<CodedItem> getKeywords() {
        return NAMED_VALUES;
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.TEXT_EMPHASIS_STYLE;
    }
}
