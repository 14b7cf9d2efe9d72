/*
 * Resolves a parsed CSS term to a coded value. Type 12 gives the shared ColorConstants.INHERIT, type 35
 * is looked up by its text in the table the subclass supplies, and every other type is passed on
 * to PercentageParser.
 */
package color.parse;

import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import tables.StringKeyedTable;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;

public abstract class AbstractColorParser extends PercentageParser {

    public abstract StringKeyedTable<CodedItem> table();

    @Override
    public CodedItem parse(final Term term, final StyleSheet info) {
        switch (term.getType()) {
            case 12:
                return ColorConstants.INHERIT;
            case 35:
                final CodedItem item = table().get(term.getText());
                // An identifier missing from the table throws an invalid-identifier error, so a
                // type-35 term never falls through to the superclass.
                if (item == null) {
                    throw ParseErrors.invalidIdentifier(term.getText());
                }
                return item;
            default:
                return super.parse(term, info);
        }
    }
}
