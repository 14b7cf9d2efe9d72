/*
 * Defines opacity, which takes a number, with or without a unit, as ParsedPropertyBase reads it;
 * results are tagged OPACITY.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import color.parse.ParsedPropertyBase;

public class OpacityProperty extends ParsedPropertyBase {

	@Override
	public String getName() {
		return "opacity";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.OPACITY;
	}
}
