/*
 * Defines orphans with the parsing of WidowsProperty, under its own name and with results tagged
 * ORPHANS.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import css.properties.WidowsProperty;

public class OrphansProperty extends WidowsProperty {

	@Override
	public String getName() {
		return "orphans";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.ORPHANS;
	}
}
