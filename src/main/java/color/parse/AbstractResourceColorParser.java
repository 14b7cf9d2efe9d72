/*
 * Handles type 12 and type-35 identifiers like AbstractColorParser, but sends other types to
 * AbstractDeviceColorParser. Types 44 to 46 therefore become NodeHandle wrappers, and anything
 * else is rejected.
 */
package color.parse;

import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import tables.StringKeyedTable;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;

public abstract class AbstractResourceColorParser extends AbstractDeviceColorParser {

    /**
     * The lookup key is the term text exactly as given; no case folding happens in this class.
     */
    public abstract StringKeyedTable<CodedItem> table();

    @Override
    public CodedItem parse(final Term term, final StyleSheet info) {
        switch (term.getType()) {
            case 12:
                return ColorConstants.INHERIT;
            case 35:
                final CodedItem item = table().get(term.getText());
                if (item == null) {
                    throw ParseErrors.invalidIdentifier(term.getText());
                }
                return item;
            // Types 44, 45 and 46 become NodeHandle values in the superclass, and every other type
            // throws there.
            default:
                return super.parse(term, info);
        }
    }
}
