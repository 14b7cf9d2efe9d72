/*
 * Defines the outline shorthand: its terms are sorted into outline-color, outline-style and
 * outline-width by SideShorthand.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;

public class OutlineProperty extends SideShorthand {

	public OutlineProperty() {
		super(PropertyId.OUTLINE_COLOR, PropertyId.OUTLINE_STYLE, PropertyId.OUTLINE_WIDTH, "outline-color", "outline-style", "outline-width");
	}

	@Override
	public String getName() {
		return "outline";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.OUTLINE;
	}
}
