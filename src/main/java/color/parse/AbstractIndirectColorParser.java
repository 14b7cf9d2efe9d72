/*
 * Maps type-12 terms to the shared ColorConstants.INHERIT and resolves type-35 terms through a table
 * the subclass supplies. All other term types are handed to the superclass's parse.
 */
package color.parse;

import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import tables.StringKeyedTable;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;

public abstract class AbstractIndirectColorParser extends EndOfStreamException {

    public abstract StringKeyedTable<CodedItem> table();

    @Override
    public CodedItem parse(final Term term, final StyleSheet info) {
        switch (term.getType()) {
            case 12:
                return ColorConstants.INHERIT;
            case 35:
                final CodedItem item = table().get(term.getText());
                // Unknown names throw instead of reaching the superclass, so the table must hold
                // every accepted identifier.
                if (item == null) {
                    throw ParseErrors.invalidIdentifier(term.getText());
                }
                return item;
            default:
                return super.parse(term, info);
        }
    }
}
