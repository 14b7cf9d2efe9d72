/*
 * Defines richness, which takes a number, with or without a unit, as ParsedPropertyBase reads it;
 * results are tagged RICHNESS.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import color.parse.ParsedPropertyBase;

public class RichnessProperty extends ParsedPropertyBase {

	@Override
	public String getName() {
		return "richness";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.RICHNESS;
	}
}
