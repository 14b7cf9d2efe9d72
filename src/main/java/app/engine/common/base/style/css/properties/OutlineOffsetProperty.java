/*
 * Defines outline-offset, which takes a number, with or without a unit, as ParsedPropertyBase reads
 * it; results are tagged OUTLINE_OFFSET.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import color.parse.ParsedPropertyBase;

public class OutlineOffsetProperty extends ParsedPropertyBase {

	@Override
	public String getName() {
		return "outline-offset";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.OUTLINE_OFFSET;
	}
}
