/*
 * Parses a font-family value by walking the chain of terms from the first one and turning each
 * family name into a quoted identifier. The names are returned in order in an ElementList.
 * Consecutive type 35 terms are joined with single spaces into one pending name. That name is
 * closed by a type 0 term or by the end of the chain.
 */
package css.properties;

import app.collections2.ResizableList;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;
import app.layout.model.PropertyId;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import app.encoding.TextBuilder;
import app.css.value.IdentValue;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import app.model.node.ElementList;

public class FontFamilyProperty extends IdentifierValueParser
{
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName()
	{
		return("font-family");
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public CodedItem parse(Term term, StyleSheet ctx)
	{
		ResizableList<CodedItem> value = new ResizableList<CodedItem>();
		TextBuilder output = new TextBuilder();

		// The do-while reads term before any null check, so term must not be null on entry.
		do
		{
			switch(term.getType())
			{
				// A type 36 term becomes a family entry on its own and leaves any pending type 35
				// name untouched.
				case 36:
					value.add(IdentValue.ofQuoted(term.getText()));
					break;
				// Example: three type 35 terms Times, New and Roman build "Times New Roman", which
				// is stored as one entry.
				case 35:
					if(output.length()!=0)
						output.append(" ").append(term.getText());
					else
						output.append(term.getText());
					break;
				case 0:
					// a separator ends the family name collected so far
					if(output.length()!=0)
					{
						value.add(IdentValue.ofQuoted(output.toString()));
						output = new TextBuilder();
					}
					break;
				// A type 12 term returns INITIAL at once, dropping every entry collected so far.
				case 12:
					return(ColorConstants.INITIAL);
				default:
					throw ParseErrors.unsupportedUnit(term.getType());
			}
			term = term.getNext();
		}while(term!=null);

		// Stores the last pending name, since the chain need not end with a separator term.
		if(output.length()!=0)
			value.add(IdentValue.ofQuoted(output.toString()));

		return(new ElementList(value));
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public StringKeyedTable<CodedItem> getKeywords()
	{
		return(null);
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public PropertyId getResultType()
	{
		return(PropertyId.FONT_FAMILY);
	}
}
