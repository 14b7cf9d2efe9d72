/*
 * Breaks a text-decoration shorthand into its color, style and line sub-properties. expand reads
 * the keyword tables of the three sub-property rules registered in the style sheet and sorts each
 * detached value term into a list for one sub-property. It then passes each list to addValues
 * under that sub-property's name.
 */
package css.properties;

import app.array2.StringUtils2;
import app.layout.model.PropertyId;
import color.parse.CollectingValueParser;
import color.parse.IdentifierValueParser;
import app.collections2.ResizableList;
import app.collections2.List2;
import css.parse.property.ParseErrors;
import css.parse.property.PropertyHandler;
import css.parse.property.Term;
import css.parse.property.ValueNode;
import tables.KeyedMap;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import java.util.Iterator;

public class TextDecorationProperty extends CollectingValueParser {
    @Override
    public String getName() {
        return "text-decoration"; //$NON-NLS-1$
    }

    /**
     * Splits the value into the text-decoration-color, text-decoration-style
     * and text-decoration-line sub-properties.
     */
    @Override
    public void apply(StyleSheet ctx, PropertyHandler h, Term pv, boolean important)
    {
        // The rules registered for the three sub-property ids must be IdentifierValueParser
        // instances, or these casts throw ClassCastException.
        KeyedMap tdcKeywords = ((IdentifierValueParser) ctx.getRuleByKey(PropertyId.TEXT_DECORATION_COLOR)).getKeywords();
        KeyedMap tdsKeywords = ((IdentifierValueParser) ctx.getRuleByKey(PropertyId.TEXT_DECORATION_STYLE)).getKeywords();
        KeyedMap tdlKeywords = ((IdentifierValueParser) ctx.getRuleByKey(PropertyId.TEXT_DECORATION_LINE)).getKeywords();

        ResizableList<Term> tdcList = new ResizableList<Term>();
        ResizableList<Term> tdsList = new ResizableList<Term>();
        ResizableList<Term> tdlList = new ResizableList<Term>();

        List2<Term> values = ValueNode.detachToList(pv);

        // divide the given values among the color, style and line lists
        Iterator iterator = values.iterator();
        while (iterator.hasNext()) {
            Term t = (Term) iterator.next();
            switch (t.getType()) {
            case 35:
                // a keyword goes to the sub-property that knows it
                String key = StringUtils2.toLowerInvariant(t.getText());

                // The tables are tried in the order color, style, line, and the first hit wins, so
                // a keyword known to both the color and style tables goes only to color.
                if (tdcKeywords.get(key) != null) {
                    tdcList.add(t);
                }
                else if (tdsKeywords.get(key) != null) {
                    tdsList.add(t);
                }
                else if (tdlKeywords.get(key) != null) {
                    tdlList.add(t);
                }
                else {
                    // A keyword that no table knows aborts the whole expansion before any
                    // addValues call.
                    throw ParseErrors.invalidIdentifier(key);
                }
                break;

            case 12:
                // A type 12 term is copied into all three lists, so it reaches every sub-property.
                tdcList.add(t);
                tdsList.add(t);
                tdlList.add(t);
                break;

            case 27:
                tdcList.add(t);
                break;

            // Terms of any other type are dropped without an error.
            default:
                break;
            }
        }

        addValues(h, "text-decoration-color", tdcList, important); //$NON-NLS-1$
        addValues(h, "text-decoration-style", tdsList, important); //$NON-NLS-1$
        addValues(h, "text-decoration-line", tdlList, important); //$NON-NLS-1$
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.TEXT_DECORATION;
    }
}
