/*
 * Sorts each term of a column-rule value into lists for its three longhands and passes them on.
 * apply borrows the keyword tables of the registered color, style and width rules and walks the
 * term list once. Each term goes into zero or more of present (color), absent (style) and effects
 * (width), and all three lists then go to addValues with the same override flag.
 */
package css.properties;

import color.parse.KeywordValueParser;

import java.util.Iterator;

import app.collections2.ResizableList;
import app.layout.model.PropertyId;
import css.parse.property.PropertyHandler;
import css.parse.property.Term;
import css.parse.property.ValueNode;
import color.parse.CollectingValueParser;
import color.parse.IdentifierValueParser;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import tables.KeyedMap;
import app.array2.StringUtils2;

// Splits the column-rule shorthand into its color, style and width values.
public class ColumnRuleProperty extends CollectingValueParser {
    @Override
    public String getName() {
        return "column-rule";
    }

    @Override
    public void apply(StyleSheet ss, PropertyHandler ph,
            Term value, boolean override) {
        // The rules under these ids must be an IdentifierValueParser, an IdentifierValueParser and
        // a KeywordValueParser, or the casts throw ClassCastException; reading their tables lets
        // the shorthand accept the same keywords as each longhand.
        KeyedMap colorTable = ((IdentifierValueParser)ss.getRuleByKey(PropertyId.COLUMN_RULE_COLOR)).getKeywords();
        KeyedMap styleTable = ((IdentifierValueParser)ss.getRuleByKey(PropertyId.COLUMN_RULE_STYLE)).getKeywords();
        KeyedMap widthTable = ((KeywordValueParser)ss.getRuleByKey(PropertyId.COLUMN_RULE_WIDTH)).getKeywords();

        ResizableList<Term> present = new ResizableList<Term>();
        ResizableList<Term> absent = new ResizableList<Term>();
        ResizableList<Term> effects = new ResizableList<Term>();

        // Each list keeps input order and a term may land in several, so a type-12 term t1 then an
        // identifier t2 found only in the style table gives present [t1], absent [t1, t2], effects
        // [t1].
        for (Iterator<Term> i = ValueNode.detachToList(value).iterator(); i.hasNext(); ) {
            Term unit = i.next();
            switch (unit.getType()) {
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                    // these value types only describe the width
                    effects.add(unit);
                    break;
                case 12:
                    // this value type goes to all three parts
                    effects.add(unit);
                    present.add(unit);
                    absent.add(unit);
                    break;
                // Type 27 counts toward the color only.
                case 27:
                    present.add(unit);
                    break;
                case 35:
                    // identifiers are looked up in the keyword tables of each part
                    String key = StringUtils2.toLowerInvariant(unit.getText());
                    Object found = colorTable.get(key);
                    if (found != null)
                        present.add(unit);
                    found = styleTable.get(key);
                    if (found != null)
                        absent.add(unit);
                    found = widthTable.get(key);
                    if (found != null)
                        effects.add(unit);
                    break;
                // Other term types are ignored, not rejected.
                default:
                    break;
            }
        }

        // All three longhands are always passed on, even with an empty list.
        addValues(ph, "column-rule-color", present, override);
        addValues(ph, "column-rule-style", absent, override);
        addValues(ph, "column-rule-width", effects, override);
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.COLUMN_RULE;
    }
}
