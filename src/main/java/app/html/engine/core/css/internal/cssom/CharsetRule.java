/*
 * Represents a charset at-rule that holds one encoding name and prints it as a rule. It uses type
 * code 2, the same code ValueFactory maps to this class.
 */
package app.html.engine.core.css.internal.cssom;

import app.array2.StringUtils2;
import app.model.node.Labeled;
import app.model.node.Writable;

final class CharsetRule extends RuleBase implements Writable {

	private String charset;
	public CharsetRule(StyleSheet2 sheet,
		Labeled parent) 
	{
		super(sheet, parent, (short) 2);
		this.charset = StringUtils2.Empty;
	}


	@Override
	public final void setName(String value) {
		this.charset = value;
	}

	@Override
	public final String getLabel() {
		// For example, after setName("UTF-8") the label is @charset "UTF-8";.
		return StringUtils2.formatInvariant("@charset \"{0}\";", charset);
	}
}
