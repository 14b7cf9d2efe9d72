/*
 * Defines overflow-x with the parsing of OverflowY, under its own name and with results tagged
 * OVERFLOW_X.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import css.properties.OverflowY;

public class OverflowXProperty extends OverflowY {

	@Override
	public String getName() {
		return "overflow-x";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.OVERFLOW_X;
	}
}
