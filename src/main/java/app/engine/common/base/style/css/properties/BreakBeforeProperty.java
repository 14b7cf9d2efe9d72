/*
 * Defines break-before with the parsing of BreakAfterProperty, under its own name and with results
 * tagged BREAK_BEFORE.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import css.properties.BreakAfterProperty;

public class BreakBeforeProperty extends BreakAfterProperty {

	@Override
	public String getName() {
		return "break-before";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BREAK_BEFORE;
	}
}
