/*
 * Splits a border-left shorthand into color, style and width lists and emits each through
 * addValues. Keyword tokens are matched by lowercase text against the keyword tables of the three
 * longhand parsers in the style sheet, and other tokens are placed by type. Any list left empty
 * receives an initial keyword, so all three longhands are always written.
 */
package css.properties;

import app.collections2.ResizableList;
import app.layout.model.PropertyId;
import tables.KeyedMap;
import color.parse.CollectingValueParser;
import color.parse.IdentifierValueParser;
import color.parse.KeywordValueParser;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import css.parse.property.PropertyHandler;
import css.parse.property.Term;
import css.parse.property.ValueNode;
import app.array2.StringUtils2;

import java.util.Iterator;

public class BorderLeftProperty extends CollectingValueParser {
    @Override
    public String getName() {
        return "border-left";
    }

    @Override
    public void apply(final StyleSheet rules, final PropertyHandler output, final Term value, final boolean important) {
        final KeyedMap colorKeywords = ((IdentifierValueParser) rules.getRuleByKey(PropertyId.BORDER_LEFT_COLOR)).getKeywords();
        final KeyedMap styleKeywords = ((IdentifierValueParser) rules.getRuleByKey(PropertyId.BORDER_LEFT_STYLE)).getKeywords();
        final KeyedMap widthKeywords = ((KeywordValueParser) rules.getRuleByKey(PropertyId.BORDER_LEFT_WIDTH)).getKeywords();

        final ResizableList<Term> borderLeftColors = new ResizableList<>();
        final ResizableList<Term> borderLeftStyles = new ResizableList<>();
        final ResizableList<Term> borderLeftWidths = new ResizableList<>();

        Term temp;

        Iterator<Term> it = ValueNode.detachToList(value).iterator_2();
        while (it.hasNext()) {
            temp = it.next();

            // The switch has no default, so types other than those listed are skipped rather than
            // rejected, unlike in border-image.
            switch (temp.getType()) {
                case 35: {
                    final String source = StringUtils2.toLowerInvariant(temp.getText());

                    // The three checks are independent, so a keyword present in more than one
                    // table is added to each matching list. A keyword found in none of them is
                    // dropped without error.
                    if (colorKeywords.get(source) != null) {
                        borderLeftColors.add(temp);
                    }

                    if (styleKeywords.get(source) != null) {
                        borderLeftStyles.add(temp);
                    }

                    if (widthKeywords.get(source) != null) {
                        borderLeftWidths.add(temp);
                    }
                }
                break;

                // A type 12 token must reach all three lists: styles and widths are added here,
                // and colors by the case below.
                case 12: {
                    borderLeftStyles.add(temp);
                    borderLeftWidths.add(temp);
                }
                // falls through to add the color as well
                case 27: {
                    borderLeftColors.add(temp);
                }
                break;

                case 23:
                case 17:
                case 14:
                case 22:
                case 19:
                case 15:
                case 16:
                case 21:
                case 20:
                case 18:
                case 13: {
                    // Tokens of codes 13 to 23 always count as widths, whatever their position.
                    borderLeftWidths.add(temp);
                }
                break;
            }
        }

        // Filling in an initial ident keeps every longhand present in the output. Example: if the
        // only token is a keyword found just in the style table, color and width each get initial.
        if (borderLeftColors.isEmpty()) {
            borderLeftColors.add(ValueNode.ident(null, "initial"));
        }

        if (borderLeftStyles.isEmpty()) {
            borderLeftStyles.add(ValueNode.ident(null, "initial"));
        }

        if (borderLeftWidths.isEmpty()) {
            borderLeftWidths.add(ValueNode.ident(null, "initial"));
        }

        addValues(output, "border-left-color", borderLeftColors, important);
        addValues(output, "border-left-style", borderLeftStyles, important);
        addValues(output, "border-left-width", borderLeftWidths, important);
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.BORDER_LEFT;
    }
}
