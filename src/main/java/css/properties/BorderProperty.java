/*
 * Expands the border shorthand by detaching its value terms into one list and handing that list to
 * each of the four side shorthands.
 */
package css.properties;

import app.collections2.List2;
import app.layout.model.PropertyId;
import color.parse.CollectingValueParser;
import css.parse.property.PropertyHandler;
import css.parse.property.Term;
import css.parse.property.ValueNode;
import app.html.engine.core.css.internal.cssom.StyleSheet;

public class BorderProperty extends CollectingValueParser {
    @Override
    public String getName() { return "border"; }
     
    @Override
    public void apply(StyleSheet ss, PropertyHandler ph, Term t, boolean ihl) {
        // The same list goes to all four sides in top, right, bottom, left order, with the ihl
        // flag passed through unchanged.
        List2<Term> rest = ValueNode.detachToList(t);
        
        addValues(ph, "border-top", rest, ihl);
        addValues(ph, "border-right", rest, ihl);
        addValues(ph, "border-bottom", rest, ihl);
        addValues(ph, "border-left", rest, ihl);
    }
    
    @Override
    public PropertyId getResultType() { return PropertyId.BORDER; }
}
