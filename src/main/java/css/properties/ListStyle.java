/*
 * Expands the list-style shorthand into list-style-type, list-style-position and list-style-image.
 * collectValues borrows each longhand's keyword table from the style sheet's registered rules and
 * sorts every term of the value into per-longhand lists by term type and keyword membership. It
 * gives the image list a none default when that list is empty, then hands the three lists to
 * addValues in a fixed order with the same important flag.
 */
package css.properties;

import app.collections2.ResizableList;
import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import color.parse.CollectingValueParser;
import color.parse.GradientParser;
import color.parse.IdentifierValueParser;
import css.parse.property.PropertyHandler;
import css.parse.property.Term;
import css.parse.property.ValueNode;
import app.array2.StringUtils2;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import java.util.Iterator;
import tables.KeyedMap;

public class ListStyle extends CollectingValueParser {

    @Override
    public String getName() {
        return "list-style";
    }

    // Explode combination values into related sub properties.
    @Override
    public void apply(StyleSheet styleSheet,
            PropertyHandler propertyHandler, Term term, boolean important) {
        // Retrieve keywords.
        KeyedMap<String, CodedItem> typeKeywords = ((IdentifierValueParser) styleSheet
                .getRuleByKey(PropertyId.LIST_STYLE_TYPE)).getKeywords();
        // The casts assume the rules registered for these ids are IdentifierValueParser and
        // GradientParser instances; any other class makes the cast throw ClassCastException.
        KeyedMap<String, CodedItem> positionKeywords = ((IdentifierValueParser) styleSheet
                .getRuleByKey(PropertyId.LIST_STYLE_POSITION)).getKeywords();
        KeyedMap<String, CodedItem> imageKeywords = ((GradientParser) styleSheet
                .getRuleByKey(PropertyId.LIST_STYLE_IMAGE)).getKeywords();

        ResizableList<Term> typeValues = new ResizableList<Term>();
        ResizableList<Term> positionValues = new ResizableList<Term>();
        ResizableList<Term> imageValues = new ResizableList<Term>();
        // The term chain is detached into a list before iteration; terms whose type matches no
        // case are dropped without error.
        Iterator iterator = ValueNode.detachToList(term).iterator();
        while (iterator.hasNext()) {
            Term value = (Term) iterator.next();
            short valueType = value.getType();
            switch (valueType) {
            case 12:
                // Goes to every sub property.
                typeValues.add(value);
                positionValues.add(value);
                imageValues.add(value);
                break;
            case 24:
            case 36:
            case 41:
                // Only meaningful for the image.
                imageValues.add(value);
                break;
            case 35:
                // Lowercasing first lets the lookups match mixed-case input; an identifier found
                // in several tables goes to each of them, and one found in none is dropped.
                String ident = StringUtils2.toLowerInvariant(value.getText());

                if (typeKeywords.get(ident) != null) {
                    typeValues.add(value);
                }
                if (positionKeywords.get(ident) != null) {
                    positionValues.add(value);
                }
                if (imageKeywords.get(ident) != null) {
                    imageValues.add(value);
                }
                break;
            }
        }
        // Ok, we're done collecting. We never got a value for the list-style-image
        // parameter. We need to set it to 'none'.
        if (imageValues.size() == 0) {
            imageValues.add(ValueNode.ident(null, "none"));
        }

        // Type and position get no default, so they may be passed empty lists.
        addValues(propertyHandler, "list-style-type", typeValues,
                important);
        addValues(propertyHandler, "list-style-position",
                positionValues, important);
        addValues(propertyHandler, "list-style-image", imageValues,
                important);
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.LIST_STYLE;
    }

}
