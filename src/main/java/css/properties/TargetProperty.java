/*
 * Expands the target shorthand into the target-name, target-new and target-position longhands. It
 * reads the keyword tables of the three longhand parsers registered in the stylesheet and sorts
 * each term into one, several or none of three lists. Each list is then handed to addValues under
 * its longhand name, so sorting must finish before any longhand is set.
 */
package css.properties;

import app.array2.StringUtils2;
import app.collections2.List2;
import app.collections2.ResizableList;
import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import color.parse.CollectingValueParser;
import color.parse.IdentifierValueParser;
import css.parse.property.PropertyHandler;
import css.parse.property.Term;
import css.parse.property.ValueNode;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import java.util.Iterator;
import tables.KeyedMap;

public class TargetProperty extends CollectingValueParser {
    @Override
    public String getName() {
        return "target";
    }

    @Override
    public void apply(StyleSheet stylesheet, PropertyHandler propertyHandler, Term value, boolean important) {
        // The rules registered for these three ids must be IdentifierValueParser instances, or
        // these casts throw ClassCastException.
        KeyedMap<String, CodedItem> names = ((IdentifierValueParser) stylesheet.getRuleByKey(PropertyId.TARGET_NAME)).getKeywords();
        KeyedMap<String, CodedItem> news = ((IdentifierValueParser) stylesheet.getRuleByKey(PropertyId.TARGET_NEW)).getKeywords();
        KeyedMap<String, CodedItem> positions = ((IdentifierValueParser) stylesheet.getRuleByKey(PropertyId.TARGET_POSITION)).getKeywords();

        List2<Term> targets = ValueNode.detachToList(value);

        ResizableList<Term> targetNames = new ResizableList<>();
        ResizableList<Term> targetNews = new ResizableList<>();
        ResizableList<Term> targetPositions = new ResizableList<>();

        // Terms are sorted in their written order, so each list keeps the order the terms had in
        // the value.
        for (Iterator<Term> i = targets.iterator(); i.hasNext();) {
            Term term = i.next();
            // Any term type other than string or identifier is skipped without an error.
            switch (term.getType()) {
                // A quoted string can only be a target name, so it skips the keyword tables.
                case 36: // string
                    targetNames.add(term);
                    break;

                case 35: // identifier
                    // Keywords are lowercased before lookup, so "NEW" and "new" match alike.
                    String val = StringUtils2.toLowerInvariant(term.getText());
                    // These checks are independent rather than else-if, so a keyword found in two
                    // tables is added to both lists, and one found in none is dropped.
                    if (names.get(val) != null) {
                        targetNames.add(term);
                    }
                    if (news.get(val) != null) {
                        targetNews.add(term);
                    }
                    if (positions.get(val) != null) {
                        targetPositions.add(term);
                    }
                    break;

            }
        }

        addValues(propertyHandler, "target-name", targetNames, important);
        addValues(propertyHandler, "target-new", targetNews, important);
        addValues(propertyHandler, "target-position", targetPositions, important);
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.TARGET;
    }
}
