/*
 * Defines right with the parsing of LeftProperty, under its own name and with results tagged RIGHT.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import css.properties.LeftProperty;

public class RightProperty extends LeftProperty {

	@Override
	public String getName() {
		return "right";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.RIGHT;
	}
}
