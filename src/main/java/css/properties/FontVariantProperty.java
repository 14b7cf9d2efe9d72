/*
 * Expands the font-variant shorthand into its six longhands. apply detaches the value's terms and
 * sorts each one into a per-longhand list. It does this using the keyword tables of the longhand
 * parsers registered in the style sheet. It then passes every list to
 * CollectingValueParser.addValues with the same important flag. The style sheet must already hold
 * an IdentifierValueParser rule for each longhand, or the casts fail.
 */
package css.properties;

import app.collections2.ResizableList;
import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.array2.StringUtils2;
import color.parse.CollectingValueParser;
import color.parse.IdentifierValueParser;
import css.parse.property.ParseErrors;
import css.parse.property.PropertyHandler;
import css.parse.property.Term;
import css.parse.property.ValueNode;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import java.util.Iterator;
import tables.KeyedMap;

public class FontVariantProperty extends CollectingValueParser
{


	@Override
	public String getName()
	{
		return "font-variant";
	}


	@Override
	public void apply(final StyleSheet base, final PropertyHandler target, final Term t, final boolean important)
	{
		// Each longhand's own keyword table decides where a keyword belongs, so a keyword added to
		// a longhand parser is routed here with no change to this class.
		KeyedMap<String, CodedItem> alternatesKeywords = ((IdentifierValueParser) base.getRuleByKey(PropertyId.FONT_VARIANT_ALTERNATES)).getKeywords();
		KeyedMap<String, CodedItem> capsKeywords = ((IdentifierValueParser) base.getRuleByKey(PropertyId.FONT_VARIANT_CAPS)).getKeywords();
		KeyedMap<String, CodedItem> eastAsianKeywords = ((IdentifierValueParser) base.getRuleByKey(PropertyId.FONT_VARIANT_EAST_ASIAN)).getKeywords();
		KeyedMap<String, CodedItem> ligaturesKeywords = ((IdentifierValueParser) base.getRuleByKey(PropertyId.FONT_VARIANT_LIGATURES)).getKeywords();
		KeyedMap<String, CodedItem> numericKeywords = ((IdentifierValueParser) base.getRuleByKey(PropertyId.FONT_VARIANT_NUMERIC)).getKeywords();
		KeyedMap<String, CodedItem> positionKeywords = ((IdentifierValueParser) base.getRuleByKey(PropertyId.FONT_VARIANT_POSITION)).getKeywords();
		ResizableList<Term> alternates = new ResizableList<>();
		ResizableList<Term> caps = new ResizableList<>();
		ResizableList<Term> eastAsian = new ResizableList<>();
		ResizableList<Term> ligatures = new ResizableList<>();
		ResizableList<Term> numeric = new ResizableList<>();
		ResizableList<Term> position = new ResizableList<>();

		Iterator<Term> iter = ValueNode.detachToList(t).iterator();
		while (iter.hasNext())
		{
			Term temp = iter.next();

			switch (temp.getType())
			{
				case 35:
					// Lower-cased so matching ignores case, and "NORMAL" is handled like "normal".
					String value = StringUtils2.toLowerInvariant(temp.getText());
					if ("normal".equals(value) || "initial".equals(value))
					{
						// Both keywords become one fresh "normal" node shared by all the lists. It
						// also reaches position through the add after the if-else, so all six
						// longhands get it.
						temp = ValueNode.ident(null, "normal");
						alternates.add(temp);
						caps.add(temp);
						eastAsian.add(temp);
						ligatures.add(temp);
						numeric.add(temp);
					}
					else
					{
						// a keyword goes only to the first sub-property that knows it
						if (alternatesKeywords.get(value) != null)
						{
							// Lookup order is alternates, caps, east-asian, ligatures, numeric,
							// then position, so a keyword known to two tables goes to the earlier
							// one. Each break leaves the switch, not the loop, and the next term
							// is read.
							alternates.add(temp);
							break;
						}
						if (capsKeywords.get(value) != null)
						{
							caps.add(temp);
							break;
						}
						if (eastAsianKeywords.get(value) != null)
						{
							eastAsian.add(temp);
							break;
						}
						if (ligaturesKeywords.get(value) != null)
						{
							ligatures.add(temp);
							break;
						}
						if (numericKeywords.get(value) != null)
						{
							numeric.add(temp);
							break;
						}
						// A keyword that none of the six tables knows stops the whole shorthand
						// with an invalid-value error. One known only to position falls through to
						// the add below.
						if (positionKeywords.get(value) == null)
							throw ParseErrors.invalidPropertyValue(value);
					}
					position.add(temp);
					break;

				// Type 12 terms are copied into all six lists, the same node in each.
				case 12:
					alternates.add(temp);
					caps.add(temp);
					eastAsian.add(temp);
					ligatures.add(temp);
					numeric.add(temp);
					position.add(temp);
					break;

				// Any other term type rejects the whole declaration, and nothing reaches target,
				// because the addValues calls run only after the loop.
				default:
					throw ParseErrors.unsupportedUnit(temp.getType());
			}
		}

		// All six lists are passed in this fixed order, including any that stayed empty.
		CollectingValueParser.addValues(target, "font-variant-alternates", alternates, important);
		CollectingValueParser.addValues(target, "font-variant-caps", caps, important);
		CollectingValueParser.addValues(target, "font-variant-east-asian", eastAsian, important);
		CollectingValueParser.addValues(target, "font-variant-ligatures", ligatures, important);
		CollectingValueParser.addValues(target, "font-variant-numeric", numeric, important);
		CollectingValueParser.addValues(target, "font-variant-position", position, important);
	}


	@Override
	public PropertyId getResultType()
	{
		return PropertyId.FONT_VARIANT;
	}

}
