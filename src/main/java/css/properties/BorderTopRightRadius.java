/*
 * Computes border-top-right-radius by running each chained term through the inherited parse
 * and gathering the results, in source order, into one ElementList.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ElementList;
import color.parse.ParsedPropertyBase;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;

public class BorderTopRightRadius extends ParsedPropertyBase {

    @Override
    public String getName() {
        return "border-top-right-radius";
    }

    @Override
    public CodedItem parse(Term term, StyleSheet styleSheet) {
        ElementList result = new ElementList();
        // Stops when getNext returns null, so a null first term gives an empty list and two
        // chained terms give two elements.
        while (term != null) {
            result.add(super.parse(term, styleSheet));
            term = term.getNext();
        }
        return result;
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.BORDER_TOP_RIGHT_RADIUS;
    }

}
