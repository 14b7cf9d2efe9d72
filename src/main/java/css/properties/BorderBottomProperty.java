/*
 * Expands the border-bottom shorthand into its color, style and width longhands. apply reads the
 * keyword tables of the three longhand rules from the style sheet and sorts each term of the value
 * into one or more lists by token type and table membership. It then fills any empty list with
 * "initial" and hands each list to the style under its longhand name.
 */
package css.properties;

import app.array2.StringUtils2;
import app.collections2.ResizableList;
import app.layout.model.PropertyId;
import color.parse.CollectingValueParser;
import color.parse.IdentifierValueParser;
import color.parse.KeywordValueParser;
import css.parse.property.PropertyHandler;
import css.parse.property.Term;
import css.parse.property.ValueNode;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import java.util.Iterator;
import tables.KeyedMap;

public class BorderBottomProperty extends CollectingValueParser {
   @Override
	public String getName() {
        return "border-bottom";
    }

   @Override
	public void apply(StyleSheet sheet, PropertyHandler style, Term value, boolean important) {
        // The sheet must already hold the three longhand rules with exactly these parser types or
        // the casts fail, and their maps decide which keywords each longhand accepts.
        IdentifierValueParser colorRule = (IdentifierValueParser)sheet.getRuleByKey(PropertyId.BORDER_BOTTOM_COLOR);
        KeyedMap colors = colorRule.getKeywords();
        IdentifierValueParser styleRule = (IdentifierValueParser)sheet.getRuleByKey(PropertyId.BORDER_BOTTOM_STYLE);
        KeyedMap borderStyles = styleRule.getKeywords();
        KeywordValueParser widthRule = (KeywordValueParser)sheet.getRuleByKey(PropertyId.BORDER_BOTTOM_WIDTH);
        KeyedMap borderWidths = widthRule.getKeywords();
        ResizableList<Term> colorList = new ResizableList<>();
        ResizableList<Term> borderStyleList = new ResizableList<>();
        ResizableList<Term> borderWidthList = new ResizableList<>();
        
        // Sorting walks the value's terms in order, so each longhand list keeps the terms in their
        // original order.
        Iterator iterator = ValueNode.detachToList(value).iterator();
        
        // Distribute each term to the longhand lists according to its token type
        while(iterator.hasNext()) {
            Term color = (Term)iterator.next();

            int type = color.getType();
            switch(type) {
                case 27:
                 colorList.add(color);
                break;
                
                // The lower-cased text is checked against all three tables independently, so a
                // keyword found in more than one table is appended to each matching list, and one
                // found in none is dropped.
                case 35: {
                 String ident = StringUtils2.toLowerInvariant(color.getText());
                 if(colors.get(ident) != null)
                    colorList.add(color);
                 if(borderStyles.get(ident) != null)
                    borderStyleList.add(color);
                 if(borderWidths.get(ident) != null)
                    borderWidthList.add(color);
                }
                break;

                // A type 12 term is copied to all three longhands.
                case 12:
                 colorList.add(color);
                 borderStyleList.add(color);
                 borderWidthList.add(color);
                break;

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
                 borderWidthList.add(color);
                 break;
                 
                // Terms of any other type are ignored without raising an error.
                default:
                 break;
                 
            }
        }

        // Every longhand always receives at least one term. For example, a value whose only term
        // is type 27 gives color that term and gives style and width an "initial" identifier each.
        if(colorList.isEmpty())
            colorList.add(ValueNode.ident(null, "initial"));                    
        if(borderStyleList.isEmpty())
            borderStyleList.add(ValueNode.ident(null, "initial"));            
        if(borderWidthList.isEmpty())
            borderWidthList.add(ValueNode.ident(null, "initial"));
                    
        CollectingValueParser.addValues(style, "border-bottom-color", colorList, important);
        CollectingValueParser.addValues(style, "border-bottom-style", borderStyleList, important);
        CollectingValueParser.addValues(style, "border-bottom-width", borderWidthList, important);
        
    }

   @Override
	public PropertyId getResultType()
    {
        return PropertyId.BORDER_BOTTOM;
    }
}
