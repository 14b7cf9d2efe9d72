/*
 * Expands the background shorthand into five longhands: attachment, color, image, position and
 * repeat. collectValues takes the keyword tables of those longhands' parsers from the stylesheet
 * and sorts each separated term into one or more per-longhand lists. The sorting uses the term's
 * type code or, for identifiers, the table that knows the word. Each list then goes to addValues
 * with the same priority flag. The stylesheet must already hold those rules under the parser types
 * cast to, or the casts fail.
 */
package css.properties;

import app.collections2.ResizableList;
import app.layout.model.PropertyId;
import app.array2.StringUtils;
import color.parse.CollectingValueParser;
import color.parse.GradientParser;
import color.parse.IdentifierValueParser;
import color.parse.KeywordValueParser;
import css.parse.property.ParseErrors;
import css.parse.property.PropertyHandler;
import css.parse.property.Term;
import css.parse.property.ValueNode;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import tables.KeyedMap;

public class BackgroundProperty extends CollectingValueParser
{
	@Override
	public String getName()
	{
		return "background";
	}

	@Override
	public void apply(StyleSheet stylesheet, PropertyHandler handler, Term term, boolean priority)
	{
		// Phase 1. Get rules for these properties
		KeyedMap bga = ((IdentifierValueParser) stylesheet.getRuleByKey(PropertyId.BACKGROUND_ATTACHMENT)).getKeywords();
		KeyedMap bgColor = ((IdentifierValueParser) stylesheet.getRuleByKey(PropertyId.BACKGROUND_COLOR)).getKeywords();
		KeyedMap bgImage = ((GradientParser) stylesheet.getRuleByKey(PropertyId.BACKGROUND_IMAGE)).getKeywords();
		KeyedMap bgPosition = ((KeywordValueParser) stylesheet.getRuleByKey(PropertyId.BACKGROUND_POSITION)).getKeywords();
		KeyedMap bgRepeat = ((IdentifierValueParser) stylesheet.getRuleByKey(PropertyId.BACKGROUND_REPEAT)).getKeywords();
		// Start building the list of values
		ResizableList<Term> itemsAttachment = new ResizableList<>();
		ResizableList<Term> itemsColor = new ResizableList<>();
		ResizableList<Term> itemsImage = new ResizableList<>();
		ResizableList<Term> itemsPosition = new ResizableList<>();
		ResizableList<Term> itemsRepeat = new ResizableList<>();
		// Terms are routed one by one. A thrown parse error leaves the loop before any addValues
		// call, so a rejected term drops the whole shorthand.
		for (Term t : ValueNode.detachToList(term)) // separated items
		{
			switch (t.getType())
			{
			case 4:
				// Ignored
				break;
			case 12:
				// Applies to every background property
				itemsAttachment.add(t);
				itemsColor.add(t);
				itemsImage.add(t);
				itemsPosition.add(t);
				itemsRepeat.add(t);
				break;
			case 35:
				// Lower-casing makes matching ignore case. The tables are tried in fixed order and
				// the first hit wins, so a word known to several longhands goes only to the
				// earliest one. For example, NO-REPEAT becomes no-repeat and lands in the repeat
				// list only if none of the four earlier tables holds it.
				String ident = StringUtils.toLowerInvariant(t.getText());
				if (bga.get(ident) != null)
				{
					// Possible value for attachment
					itemsAttachment.add(t);
				}
				else if (bgColor.get(ident) != null)
				{
					// Possible value for background color
					itemsColor.add(t);
				}
				else if (bgImage.get(ident) != null)
				{
					// Possible identifier for image
					itemsImage.add(t);
				}
				else if (bgPosition.get(ident) != null)
				{
					// Possible identifier for position
					itemsPosition.add(t);
				}
				else if (bgRepeat.get(ident) != null)
				{
					// Possible identifier for repeat
					itemsRepeat.add(t);
				}
				else if (! "auto".equals(ident))
				{
					// The word auto falls through without being added to any list, so it is
					// dropped silently. Any other unknown word rejects the shorthand.
					throw ParseErrors.unsupportedUnit(t.getType());
				}
				break;
			case 24:
			case 41:
				itemsImage.add(t);
				break;
			case 27:
				itemsColor.add(t);
				break;
			// Every type code in this run goes only to the position list.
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
				itemsPosition.add(t);
				break;
			default:
				throw ParseErrors.unsupportedUnit(t.getType());
			}
		}
		
		// If we didn't receive a color, add a default
		if (itemsColor.size() == 0)
			itemsColor.add(ValueNode.ident(null, "initial"));
		
		// Add these values as separate rules
		addValues(handler, "background-attachment", itemsAttachment, priority);
		// Color is never empty here because of the fallback above, but the other lists may reach
		// addValues empty.
		addValues(handler, "background-color", itemsColor, priority);
		addValues(handler, "background-image", itemsImage, priority);
		addValues(handler, "background-position", itemsPosition, priority);
		addValues(handler, "background-repeat", itemsRepeat, priority);
	}

	@Override
	public PropertyId getResultType()
	{
		return PropertyId.BACKGROUND;
	}
}
