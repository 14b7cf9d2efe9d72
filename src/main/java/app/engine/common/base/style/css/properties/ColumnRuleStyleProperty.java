/*
 * Defines column-rule-style with the parsing of BorderLeftStyle, under its own name and with
 * results tagged COLUMN_RULE_STYLE.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import css.properties.BorderLeftStyle;

public class ColumnRuleStyleProperty extends BorderLeftStyle {

	@Override
	public String getName() {
		return "column-rule-style";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.COLUMN_RULE_STYLE;
	}
}
