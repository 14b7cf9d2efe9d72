/*
 * Defines tab-size, which takes a number, with or without a unit, as ParsedPropertyBase reads it;
 * results are tagged TAB_SIZE.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import color.parse.ParsedPropertyBase;

public class TabSizeProperty extends ParsedPropertyBase {

	@Override
	public String getName() {
		return "tab-size";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.TAB_SIZE;
	}
}
