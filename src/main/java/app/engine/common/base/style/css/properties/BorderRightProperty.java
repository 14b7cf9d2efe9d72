/*
 * Defines the border-right shorthand: its terms are sorted into border-right-color,
 * border-right-style and border-right-width by SideShorthand.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;

public class BorderRightProperty extends SideShorthand {

	public BorderRightProperty() {
		super(PropertyId.BORDER_RIGHT_COLOR, PropertyId.BORDER_RIGHT_STYLE, PropertyId.BORDER_RIGHT_WIDTH, "border-right-color", "border-right-style", "border-right-width");
	}

	@Override
	public String getName() {
		return "border-right";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BORDER_RIGHT;
	}
}
